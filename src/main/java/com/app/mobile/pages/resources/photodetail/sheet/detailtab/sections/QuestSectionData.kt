package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

import com.app.mobile.pages.quest.detail.QuestValueFormat
import com.app.mobile.services.models.Quest
import com.app.mobile.services.models.QuestEntryHistory

/** Most ranking rows the detail sheet's quest table displays. */
const val MAX_RANKING_ROWS = 3

/**
 * Builds the [QuestCardData] rendered by [QuestCard], with all values resolved up front.
 * Prefers the card cover photo over the regular cover photo; the start date uses the
 * submission start time.
 */
fun Quest.toQuestCardData(): QuestCardData = QuestCardData(
    questId = id,
    questStatus = status,
    title = title,
    coverUrl = cardCoverPhotoURL.ifEmpty { coverPhotoURL },
    startDateText = QuestValueFormat.formatSlashDate(submissionStartTime),
    prizeValueText =
        if (prizeTotalValue > 0) QuestValueFormat.descriptionOfValue(prizeTotalValue) else "",
    isDynamicPrize = isDynamicPrize,
)

/**
 * Maps contest entry history entries into the rows backing [QuestRankingTable],
 * one row per entry. A quest without an id is treated as missing; the row then
 * uses the entry's archived [QuestEntryHistory.questTitle] and
 * [QuestEntryHistory.questEndTime]. Entries with neither a quest nor an archived
 * title are dropped.
 */
fun List<QuestEntryHistory>.toRankingRows(): List<QuestRankingRow> = mapNotNull { entry ->
    val quest = entry.quest?.takeIf { it.id.isNotEmpty() }
    // A loaded quest's title wins even when it is empty; the archived title is used only when the
    // quest is missing or has no id.
    val title = quest?.title ?: entry.questTitle
    // Only rows with neither a usable quest nor an archived title are dropped, so a loaded quest
    // with an empty title still yields a row.
    if (quest == null && title.isEmpty()) return@mapNotNull null
    // resolvedEndTimeIso never returns null, so the archived questEndTime applies only when the
    // quest is missing.
    QuestRankingRow(
        questId = quest?.id.orEmpty(),
        questTitle = title,
        rankName = entry.rankName,
        endDateText = quest?.resolvedEndTimeIso()?.let(QuestValueFormat::formatSlashDate)
            ?: QuestValueFormat.formatSlashDate(entry.questEndTime),
        questStatus = quest?.status.orEmpty(),
    )
}

/**
 * The quest's end date as an ISO-8601 string: announcement end wins, then voting end,
 * then submission end, skipping values that can't be formatted. Empty when none can.
 */
private fun Quest.resolvedEndTimeIso(): String =
    listOf(announcementEndTime, votingEndTime, submissionEndTime)
        .firstOrNull { QuestValueFormat.formatSlashDate(it).isNotEmpty() }
        .orEmpty()
