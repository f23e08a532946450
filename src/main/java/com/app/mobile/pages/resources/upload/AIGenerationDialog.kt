/*
 * Turns an AI generation UI event into either a cost confirmation alert or a blocked-state
 * message, with wording chosen by the region flag App.isCom. A Confirm event shows an alert whose
 * title, body and buttons come from region-specific strings, and the request reaches onConfirmed
 * only when the dialog result contains the "action" key. A Blocked event is routed on
 * access.notAllowedReason to a quota alert, a pixel-shortfall alert that can open membership
 * purchase, or an error toast. Pixel amounts are printed through formatPixel.
 */
package com.app.mobile.pages.resources.upload

import androidx.fragment.app.FragmentManager

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.pages.user.membership.MembershipProductMapping
import com.app.mobile.pages.user.membership.MembershipPurchasePlans
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.models.AIGenerationAccess

object AIGenerationDialog {
    fun show(
        fragmentManager: FragmentManager,
        event: AIGenerationUiEvent,
        onConfirmed: (AIGenerationRequest) -> Unit
    ) {
        when (event) {
            is AIGenerationUiEvent.Confirm -> {
                showConfirmation(fragmentManager, event, onConfirmed)
            }
            is AIGenerationUiEvent.Blocked -> {
                showBlocked(fragmentManager, event.access)
            }
        }
    }

    private fun showConfirmation(
        fragmentManager: FragmentManager,
        event: AIGenerationUiEvent.Confirm,
        onConfirmed: (AIGenerationRequest) -> Unit
    ) {
        val app = App.instance
        // On isCom, the body is built from a PluralRes entry, and the total pixel cost is passed
        // both to pick that entry and as the format argument; a null cost counts as 0. Otherwise
        // the text reports the daily allowance, with a null remainingToday shown as 0.
        val content = if (App.isCom) {
            app.getLanguageString(
                PluralRes.aiGenerationDeductDescription((event.access.totalCostPixel ?: 0).toLong()),
                event.access.totalCostPixel ?: 0
            )
        } else {
            // Group title and group description requests use a string that takes only the
            // remaining daily count. The single-photo types also pass access.count ahead of it.
            when (event.request.type) {
                AIGenerationRequestType.PHOTO_GROUP_TITLE,
                AIGenerationRequestType.PHOTO_GROUP_DESCRIPTION ->
                    app.getLanguageString(
                        R.string.photoedit_aigeneration_cn_deduct_description2,
                        event.access.remainingToday ?: 0
                    )

                else ->
                    app.getLanguageString(
                        R.string.photoedit_aigeneration_cn_deduct_description,
                        event.access.count,
                        event.access.remainingToday ?: 0
                    )
            }
        }

        // detailCost and detailBalance are set only on isCom and are null elsewhere. For example,
        // a cost of 5 shows "- 5 " followed by the plural pixel unit, and the balance shows
        // currentPixel in the same format.
        BaseDialogFragment.show(
            fragmentManager = fragmentManager,
            fragment = AlertDialog.newInstance(
                title = app.getLanguageString(
                    if (App.isCom) R.string.photoedit_aigeneration_com_deduct_title
                    else R.string.photoedit_aigeneration_cn_deduct_title
                ),
                body = content,
                button = app.getLanguageString(
                    if (App.isCom) R.string.photoedit_aigeneration_com_deduct_confirm
                    else R.string.photoedit_aigeneration_cn_deduct_confirm
                ),
                secondaryButtonText = app.getLanguageString(
                    if (App.isCom) R.string.photoedit_aigeneration_com_deduct_cancel
                    else R.string.photoedit_aigeneration_cn_deduct_cancel
                ),
                closeable = true,
                detailCost = if (App.isCom)
                    "- ${formatPixel((event.access.totalCostPixel ?: 0).toLong())}"
                else
                    null,
                detailBalance = if (App.isCom)
                    formatPixel(event.access.currentPixel)
                else
                    null
            )
        ) { result ->
            if (result.containsKey("action")) {
                // A result without the "action" key ends the flow without starting generation, so
                // onConfirmed runs at most once per dialog.
                onConfirmed(event.request)
            }
        }
    }

    private fun showBlocked(
        fragmentManager: FragmentManager,
        access: AIGenerationAccess
    ) {
        val app = App.instance
        // Reasons are matched as plain strings. A null or unrecognised reason falls to the else
        // branch and gets the same server-error toast as "SERVER_ERROR". Both daily-quota reasons
        // share one alert, which uses only cn strings and has an empty result handler.
        when (access.notAllowedReason) {
            "DAILY_QUOTA_EXHAUSTED", "DAILY_QUOTA_BATCH_EXCEEDED" ->
                BaseDialogFragment.show(
                    fragmentManager = fragmentManager,
                    fragment = AlertDialog.newInstance(
                        title = app.getLanguageString(R.string.photoedit_aigeneration_cn_exceeded_title),
                        body = app.getLanguageString(R.string.photoedit_aigeneration_cn_exceeded_description),
                        button = app.getLanguageString(R.string.photoedit_aigeneration_cn_exceeded_confirm),
                        closeable = true
                    )
                ) {}
            "INSUFFICIENT_PIXEL" -> {
                // Only the literal "PRO" counts as PRO. Any other membership value, including
                // null, gets the not-PRO wording, a secondary cancel button and the upgrade path
                // below.
                val isPro = access.membership == "PRO"
                BaseDialogFragment.show(
                    fragmentManager = fragmentManager,
                    fragment = AlertDialog.newInstance(
                        title = app.getLanguageString(
                            if (isPro) R.string.photoedit_aigeneration_com_prooutofpixel_title
                            else R.string.photoedit_aigeneration_com_notprooutofpixel_title
                        ),
                        body = app.getLanguageString(
                            if (isPro) R.string.photoedit_aigeneration_com_prooutofpixel_description
                            else R.string.photoedit_aigeneration_com_notprooutofpixel_description
                        ),
                        button = app.getLanguageString(
                            if (isPro) R.string.photoedit_aigeneration_com_prooutofpixel_confirm
                            else R.string.photoedit_aigeneration_com_notprooutofpixel_confirm
                        ),
                        secondaryButtonText = if (!isPro) {
                            app.getLanguageString(R.string.photoedit_aigeneration_com_notprooutofpixel_cancel)
                        } else {
                            null
                        },
                        closeable = true
                    )
                ) { result ->
                    // Non-PRO members are offered an upgrade to a higher tier
                    if (!isPro && result.containsKey("action")) {
                        InteractionManager.openMembership(
                            MembershipPurchasePlans.forTiers(
                                if (access.membership == "PLUS") {
                                    setOf(MembershipProductMapping.MembershipTier.PRO)
                                } else {
                                    setOf(
                                        MembershipProductMapping.MembershipTier.AWESOME,
                                        MembershipProductMapping.MembershipTier.PRO
                                    )
                                }
                            )
                        )
                    }
                }
            }
            "PRICE_NOT_CONFIGURED" ->
                app.showErrorToast(
                    app.getLanguageString(R.string.photoedit_aigeneration_notconfigured_title)
                )
            "SERVER_ERROR" ->
                app.showErrorToast(
                    app.getLanguageString(R.string.photoedit_aigeneration_servererror_title)
                )
            else ->
                app.showErrorToast(
                    app.getLanguageString(R.string.photoedit_aigeneration_servererror_title)
                )
        }
    }

    /**
     * Joins the number and a unit string, using app_pixel only for exactly 1. So 1 reads as "1 "
     * plus the singular text, while 0 and 2 both take app_pixels.
     */
    private fun formatPixel(value: Long): String {
        val app = App.instance
        return "$value ${app.getLanguageString(if (value == 1L) R.string.app_pixel else R.string.app_pixels)}"
    }
}
