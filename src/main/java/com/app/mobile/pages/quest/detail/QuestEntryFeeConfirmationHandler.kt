/*
 * Decides whether entering a quest first needs a confirmation for a positive PIXEL fee. It either
 * shows an Alert built from string resources, whose confirm action is the caller's onAllowed, or
 * calls onAllowed at once. needsEntryFee answers the same question without building anything.
 */
package com.app.mobile.pages.quest.detail

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.services.models.QuestEntryAccess

object QuestEntryFeeConfirmationHandler {
    data class Alert(
        val title: String,
        val body: String,
        val confirmText: String,
        val secondaryText: String,
        val onConfirm: () -> Unit,
    )

    fun showEntryFeeIfNeeded(
        info: QuestEntryAccess,
        showAlert: (Alert) -> Unit,
        onAllowed: () -> Unit,
    ) {
        /**
         * Only the first PIXEL fee is considered; a zero or missing fee skips the alert.
         */
        val fee = info.fees.firstOrNull { it.type == "PIXEL" }
        if (fee != null && fee.value > 0) {
            showAlert(
                Alert(
                    title = text(R.string.questdetail_entry_allowed_title),
                    body = text(R.string.questdetail_entry_allowed_subtitle, fee.userValue) + "\n" +
                        text(PluralRes.questEntryAllowedDescription(fee.value.toLong()), fee.value),
                    confirmText = text(R.string.questdetail_entry_allowed_confirm),
                    secondaryText = text(R.string.questdetail_entry_allowed_cancel),
                    onConfirm = onAllowed,
                )
            )
            // Returning here leaves onAllowed to the alert's confirm action, so it is not also
            // called straight away.
            return
        }

        onAllowed()
    }

    private fun text(resId: Int, vararg args: Any): String =
        App.instance.getString(resId, *args)

    fun needsEntryFee(info: QuestEntryAccess): Boolean =
        info.fees.any { it.type == "PIXEL" && it.value > 0 }
}
