/*
 * Checks on the IO dispatcher whether a quest invite submission may go ahead, then answers the
 * handler with one of three maps: refused with entry info, allowed with a fee flag, or failed
 * after an error toast.
 */
package com.app.mobile.services.crossplatform

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.pages.quest.detail.QuestEntryFeeConfirmationHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkQuestInviteSubmitPreflight(
    handler: PXCallApp.Handler,
    data: Map<String, Any?>
) {
    val response = withContext(Dispatchers.IO) {
        fetchQuestEntryAccess(data)
    }
    val entryInfo = response.data
    if (response.isSuccess && entryInfo != null) {
        // A non-empty notAllowedEntryType means entry is refused, so the reject screen is shown
        // and isSuccess is false, though the handler still receives success.
        if (entryInfo.notAllowedEntryType.isNotEmpty()) {
            PXCallApp.showQuestInviteSubmitReject(entryInfo, 0, 0)
            handler.success(
                mapOf(
                    "isSuccess" to false,
                    "isCancelled" to false,
                    "entryInfo" to PXCallApp.rawEntryInfo(entryInfo)
                )
            )
        } else {
            handler.success(
                mapOf(
                    "isSuccess" to true,
                    "isCancelled" to false,
                    "needsFee" to QuestEntryFeeConfirmationHandler.needsEntryFee(entryInfo),
                    "entryInfo" to PXCallApp.rawEntryInfo(entryInfo)
                )
            )
        }
    } else {
        // An empty server message falls back to the generic unknown-error string.
        App.instance.showErrorToast(response.errorMessage.ifEmpty {
            App.instance.getString(R.string.app_error_unknown)
        })
        handler.success(mapOf("isSuccess" to false, "isCancelled" to false))
    }
}
