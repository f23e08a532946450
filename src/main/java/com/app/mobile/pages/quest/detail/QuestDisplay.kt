/*
 * Turns a Quest's raw fields into display values for the quest detail screen: a parsed time
 * schedule, skill and difficulty labels, mode names, category hashtags, a countdown sentence and
 * status chips. schedule produces the QuestSchedule that countdownText reads, while the window
 * phases taken by countdownText and phaseChips are passed in by the caller rather than derived
 * here. The Composable helpers read labels through stringResource and so must be called from
 * composition; countdownText and phaseChips read strings from App.instance instead. The label
 * helpers map any unrecognised code to an empty string.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.models.Quest

object QuestDisplay {
    /**
     * Each of the six phase boundaries is parsed separately by QuestTimeUtils.parseMillis, which
     * decides how a missing or malformed time is represented.
     */
    fun schedule(quest: Quest): QuestSchedule {
        return QuestSchedule(
            submissionStart = QuestTimeUtils.parseMillis(quest.submissionStartTime),
            submissionEnd = QuestTimeUtils.parseMillis(quest.submissionEndTime),
            votingStart = QuestTimeUtils.parseMillis(quest.votingStartTime),
            votingEnd = QuestTimeUtils.parseMillis(quest.votingEndTime),
            announcementStart = QuestTimeUtils.parseMillis(quest.announcementStartTime),
            announcementEnd = QuestTimeUtils.parseMillis(quest.announcementEndTime)
        )
    }

    /**
     * Matching is exact, so any other value, including a different casing, gives an empty badge.
     */
    fun skillBadge(skillLevel: String): String =
        when (skillLevel) {
            "BEGINNER" -> "B+"
            "AMATEUR" -> "B"
            "PRO" -> "A"
            else -> ""
        }

    @Composable
    fun skillName(skillLevel: String): String =
        when (skillLevel) {
            "BEGINNER" -> stringResource(R.string.quest_difficulty_lv1)
            "AMATEUR" -> stringResource(R.string.quest_difficulty_lv2)
            "PRO" -> stringResource(R.string.quest_difficulty_lv3)
            else -> ""
        }

    /**
     * Letters run opposite to level numbers: "A" gets the lv3 label and "C" the lv1 label, the
     * same labels skillName gives PRO and BEGINNER.
     */
    @Composable
    fun difficultyName(difficulty: String): String =
        when (difficulty) {
            "A" -> stringResource(R.string.quest_difficulty_lv3)
            "B" -> stringResource(R.string.quest_difficulty_lv2)
            "C" -> stringResource(R.string.quest_difficulty_lv1)
            else -> ""
        }

    /**
     * nowMs defaults to the current wall clock and can be fixed for repeatable output; every
     * branch passes it to QuestTimeUtils.countdownDescription with the target boundary and a
     * label.
     */
    fun countdownText(
        schedule: QuestSchedule,
        submit: QuestTimeWindowPhase,
        vote: QuestTimeWindowPhase,
        announcement: QuestTimeWindowPhase,
        contestMode: String,
        nowMs: Long = System.currentTimeMillis()
    ): String {
        // Branches are tried top to bottom and the first match wins, so a pending or open
        // submission window hides any voting or announcement countdown. Voting branches apply only
        // in "PK" mode. For example, submit AFTER, vote DURING, mode "JUDGE" and announcement
        // BEFORE give the announcement-start countdown. If nothing matches, the result is empty.
        return when {
            submit == QuestTimeWindowPhase.BEFORE ->
                QuestTimeUtils.countdownDescription(schedule.submissionStart, App.instance.getString(R.string.quest_countdown_submissionstart), nowMs)
            submit == QuestTimeWindowPhase.DURING ->
                QuestTimeUtils.countdownDescription(schedule.submissionEnd, App.instance.getString(R.string.quest_countdown_submissionend), nowMs)
            contestMode == "PK" && vote == QuestTimeWindowPhase.BEFORE ->
                QuestTimeUtils.countdownDescription(schedule.votingStart, App.instance.getString(R.string.quest_countdown_votingstart), nowMs)
            contestMode == "PK" && vote == QuestTimeWindowPhase.DURING ->
                QuestTimeUtils.countdownDescription(schedule.votingEnd, App.instance.getString(R.string.quest_countdown_votingend), nowMs)
            announcement == QuestTimeWindowPhase.BEFORE ->
                QuestTimeUtils.countdownDescription(schedule.announcementStart, App.instance.getString(R.string.quest_countdown_announcementstart), nowMs)
            announcement == QuestTimeWindowPhase.DURING ->
                QuestTimeUtils.countdownDescription(schedule.announcementEnd, App.instance.getString(R.string.quest_countdown_announcementend), nowMs)
            else -> ""
        }
    }

    /**
     * The result is empty only when no submission or voting chip was added and the announcement
     * window is UNKNOWN; otherwise the announcement step adds one. Up to three chips can appear, for example submitting, voting and announcing
     * together.
     */
    fun phaseChips(
        submit: QuestTimeWindowPhase,
        vote: QuestTimeWindowPhase,
        announcement: QuestTimeWindowPhase,
        contestMode: String
    ): List<QuestPhaseChip> {
        val chips = mutableListOf<QuestPhaseChip>()
        when (submit) {
            QuestTimeWindowPhase.BEFORE ->
                chips += QuestPhaseChip(App.instance.getString(R.string.quest_status_notstarted), R.drawable.icon_loding)
            QuestTimeWindowPhase.DURING ->
                chips += QuestPhaseChip(App.instance.getString(R.string.quest_status_submitting), R.drawable.icon_arrow_up)
            QuestTimeWindowPhase.AFTER, QuestTimeWindowPhase.UNKNOWN -> Unit
        }

        // The pending-vote chip is added only when there is no submission chip, but the
        // in-progress vote chip is added regardless, so submit DURING with vote DURING in "PK"
        // mode yields both the submitting and voting chips.
        if (contestMode == "PK" && chips.isEmpty() && vote == QuestTimeWindowPhase.BEFORE) {
            chips += QuestPhaseChip(App.instance.getString(R.string.quest_status_votingpending), R.drawable.icon_aperture)
        } else if (contestMode == "PK" && vote == QuestTimeWindowPhase.DURING) {
            chips += QuestPhaseChip(App.instance.getString(R.string.quest_status_voting), R.drawable.icon_aperture)
        }

        // A pending-announcement chip appears only when nothing else was added, while an ongoing
        // or ended announcement is appended after other chips. For example, submit DURING, vote
        // BEFORE in "PK" mode and announcement BEFORE yield only the submitting chip.
        if (chips.isEmpty()) {
            when (announcement) {
                QuestTimeWindowPhase.BEFORE -> {
                    // Judge mode uses a separate wording for the pending announcement.
                    val res = if (contestMode == "JUDGE") R.string.quest_status_announcementpending2 else R.string.quest_status_announcementpending
                    chips += QuestPhaseChip(App.instance.getString(res), R.drawable.icon_align_justify)
                }
                QuestTimeWindowPhase.DURING ->
                    chips += QuestPhaseChip(App.instance.getString(R.string.quest_status_announcing), R.drawable.icon_ascending)
                QuestTimeWindowPhase.AFTER ->
                    chips += QuestPhaseChip(App.instance.getString(R.string.quest_status_ended), R.drawable.icon_clock)
                QuestTimeWindowPhase.UNKNOWN -> Unit
            }
        } else {
            when (announcement) {
                QuestTimeWindowPhase.DURING ->
                    chips += QuestPhaseChip(App.instance.getString(R.string.quest_status_announcing), R.drawable.icon_ascending)
                QuestTimeWindowPhase.AFTER ->
                    chips += QuestPhaseChip(App.instance.getString(R.string.quest_status_ended), R.drawable.icon_clock)
                QuestTimeWindowPhase.BEFORE, QuestTimeWindowPhase.UNKNOWN -> Unit
            }
        }

        return chips
    }

    @Composable
    fun modeName(contestMode: String): String =
        when (contestMode) {
            "JUDGE" -> stringResource(R.string.quest_mode_judge)
            "PK" -> stringResource(R.string.quest_mode_pk)
            else -> ""
        }

    @Composable
    fun categoriesHashtags(categories: List<String>): String {
        // Built on each call from stringResource labels, so this function can only run inside
        // composition.
        val map = mapOf(
            "LANDSCAPE" to stringResource(R.string.quest_category_landscape),
            "URBAN" to stringResource(R.string.quest_category_urban),
            "PEOPLE" to stringResource(R.string.quest_category_people),
            "NATURE" to stringResource(R.string.quest_category_nature),
            "STILL_LIFE" to stringResource(R.string.quest_category_stilllife),
            "LIVING" to stringResource(R.string.quest_category_living),
            "SPORT" to stringResource(R.string.quest_category_sport),
            "FINE_ART" to stringResource(R.string.quest_category_fineart)
        )
        // Unknown categories are dropped, and each label is prefixed with "#" and joined by two
        // spaces; ["URBAN", "X", "SPORT"] gives "#<urban>  #<sport>", and an empty list gives an
        // empty string.
        return categories
            .mapNotNull { category -> map[category] }
            .joinToString(separator = "  ") { "#$it" }
    }
}
