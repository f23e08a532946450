/*
 * Turns a quest-entry rejection from the server into something to show the user, then shows it.
 * presentationOf is a pure mapping: it parses the rejection-type string into UserRejectEntryType
 * and picks a toast or a dialog model, falling back to the generic error toast. showRejectEntry
 * calls it, resolves every string through App.instance, and either shows the toast itself or
 * builds an Alert and hands it to the caller's showAlert callback. So App.instance must already be
 * set up before showRejectEntry runs.
 */
package com.app.mobile.pages.quest.detail

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.pages.quest.detail.QuestEntryRejectHandler.Presentation.ErrorToast
import com.app.mobile.pages.quest.detail.QuestEntryRejectHandler.Presentation.NotEnoughAssetsDialog
import com.app.mobile.pages.quest.detail.QuestEntryRejectHandler.Presentation.SkillLevelDialog
import com.app.mobile.services.api.services.UserRejectEntryType
import com.app.mobile.services.models.QuestEntryAccess

object QuestEntryRejectHandler {

    /**
     * Sealed, so the when in showRejectEntry must cover every subtype; adding a subtype means
     * adding a branch there.
     */
    sealed interface Presentation {
        /**
         * formatArgs are spread in list order into the string resource's placeholders, so their
         * order must match the placeholders.
         */
        data class ErrorToast(val resId: Int, val formatArgs: List<Any> = emptyList()) : Presentation
        // tooHigh == true  -> Dialog "Skill-Level zu hoch"; false -> Dialog "Skill-Level nicht erreicht"
        data class SkillLevelDialog(val tooHigh: Boolean) : Presentation
        // Body = Untertitel mit Guthaben + "\n" + Beschreibung mit GebÃžhr.
        data class NotEnoughAssetsDialog(val userValue: Int, val feeValue: Int) : Presentation
    }

    /**
     * Zuordnung von Erfassungsabweisung -> Darstellung (reine Funktion).
     * Unbekannte oder nicht behandelte Typen liefern den generischen Fehler-Toast.
     */
    fun presentationOf(info: QuestEntryAccess, photoGroupMin: Int, photoGroupMax: Int): Presentation {
        // The "UNKNOWN__" sentinel skips parsing. valueOf throws IllegalArgumentException for any
        // name that is not an enum constant, and that is caught as null, so a type such as "FOO"
        // ends in the else branch as app_error_unknown.
        val type = if (info.notAllowedEntryType != "UNKNOWN__") {
            try {
                UserRejectEntryType.valueOf(info.notAllowedEntryType)
            } catch (e: IllegalArgumentException) {
                null
            }
        } else {
            null
        }
        // type is nullable; else handles both null and any enum constant not listed below.
        return when (type) {
            UserRejectEntryType.QUEST_FROZEN -> ErrorToast(R.string.questdetail_entry_questfrozen_title)
            UserRejectEntryType.SUBMISSION_ENDED -> ErrorToast(R.string.questdetail_entry_submissionended_title)
            // One format argument: the per-user submission limit taken from info.
            UserRejectEntryType.SUBMISSION_LIMIT_REACHED -> ErrorToast(
                R.string.questdetail_entry_submissionlimitreached_title,
                listOf(info.maxSubmissionsPerUser),
            )
            UserRejectEntryType.GEO_FENCED -> ErrorToast(R.string.questdetail_entry_geofenced_title)
            UserRejectEntryType.INVALID_INVITATION_CODE -> ErrorToast(R.string.questdetail_entry_invalidinvitationcode_title)
            UserRejectEntryType.PARTICIPANTS_FULL -> ErrorToast(R.string.questdetail_entry_participantsfull_title)
            UserRejectEntryType.DUPLICATE_RESOURCE -> ErrorToast(R.string.questdetail_entry_duplicateresource_title)
            // The bounds come from the caller, not from info, and are passed min first, then max.
            UserRejectEntryType.INVALID_NUMBER_IN_PHOTO_GROUP -> ErrorToast(
                R.string.questdetail_entry_invalidnumberinphotogroup_title,
                listOf(photoGroupMin, photoGroupMax),
            )
            UserRejectEntryType.LICENSING_MISSING -> ErrorToast(R.string.questdetail_entry_licensingmissing_title)
            UserRejectEntryType.AIGC_NOT_ALLOWED -> ErrorToast(R.string.questdetail_entry_aigcnotallowed_title)
            UserRejectEntryType.USER_STATUS_NOT_ACTIVE -> ErrorToast(R.string.questdetail_entry_userstatusnotactive_title)
            UserRejectEntryType.NEWCOMER_ONLY -> ErrorToast(R.string.questdetail_entry_newcomeronly_title)
            UserRejectEntryType.INVALID_RESOURCE -> ErrorToast(R.string.questdetail_entry_invalidresource_title)
            // `userSkillLevelCompareResult == 1` -> zu hoch, sonst unter dem Minimum.
            UserRejectEntryType.SKILL_LEVEL_NOT_MEET -> SkillLevelDialog(tooHigh = info.userSkillLevelCompareResult == 1)
            // Assets-Fee (PIXEL): Guthaben vs. GebÃžhr.
            UserRejectEntryType.NOT_ENOUGH_ASSETS -> {
                // Only the first fee of type "PIXEL" counts; if there is none, both values fall
                // back to 0.
                val pixel = info.fees.firstOrNull { it.type == "PIXEL" }
                NotEnoughAssetsDialog(userValue = pixel?.userValue ?: 0, feeValue = pixel?.value ?: 0)
            }
            else -> ErrorToast(R.string.app_error_unknown)
        }
    }

    /**
     * Spreads args into getString so they fill the resource's format placeholders.
     */
    private fun rejectString(resId: Int, vararg args: Any): String = App.instance.getString(resId, *args)

    fun showRejectEntry(info: QuestEntryAccess, photoGroupMin: Int, photoGroupMax: Int, showAlert: (Alert) -> Unit) {
        when (val p = presentationOf(info, photoGroupMin, photoGroupMax)) {
            is Presentation.ErrorToast ->
                App.instance.showErrorToast(rejectString(p.resId, *p.formatArgs.toTypedArray()))
            is Presentation.SkillLevelDialog ->
                if (p.tooHigh) {
                    // The too-high and not-met alerts differ only in their string resources;
                    // neither sets secondaryText or onConfirm.
                    showAlert(
                        Alert(
                            title = rejectString(R.string.questdetail_entry_skillleveltoohigh_title),
                            body = rejectString(R.string.questdetail_entry_skillleveltoohigh_description),
                            confirmText = rejectString(R.string.questdetail_entry_skillleveltoohigh_confirm),
                        ),
                    )
                } else {
                    showAlert(
                        Alert(
                            title = rejectString(R.string.questdetail_entry_skilllevelnotmeet_title),
                            body = rejectString(R.string.questdetail_entry_skilllevelnotmeet_description),
                            confirmText = rejectString(R.string.questdetail_entry_skilllevelnotmeet_confirm),
                        ),
                    )
                }
            is Presentation.NotEnoughAssetsDialog -> {
                val title = rejectString(R.string.questdetail_entry_notenoughassets_title)
                // The subtitle is formatted with the user's balance; the description's plural form
                // is chosen by feeValue and also formatted with it. For example, userValue 3 and
                // feeValue 5 give the subtitle with 3, a newline, then the plural form for 5
                // containing 5.
                val message = rejectString(R.string.questdetail_entry_notenoughassets_subtitle, p.userValue) +
                    "\n" +
                    rejectString(PluralRes.questEntryNotEnoughAssetsDescription(p.feeValue.toLong()), p.feeValue)
                showAlert(
                    Alert(
                        title = title,
                        body = message,
                        confirmText = rejectString(R.string.questdetail_entry_notenoughassets_confirm),
                    ),
                )
            }
        }
    }

    /**
     * A UI-agnostic dialog model. secondaryText defaults to null and onConfirm to a no-op, and
     * showRejectEntry leaves both at their defaults.
     */
    data class Alert(
        val title: String,
        val body: String,
        val confirmText: String,
        val secondaryText: String? = null,
        val onConfirm: () -> Unit = {},
    )
}
