/*
 * Sends one report, either for a resource or for a quest vote item, and turns the reply into a
 * toast. On success it calls onSuccess and leaves submitting untouched. Every other path,
 * including thrown exceptions, sets submitting back to false.
 */
package com.app.mobile.pages.activity.report

import androidx.compose.runtime.MutableState

import com.app.mobile.App
import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.api.services.QuestService
import com.app.mobile.services.api.services.ReportItemType
import com.app.mobile.services.models.ReportOption

import java.util.concurrent.CancellationException

internal suspend fun submitReport(
    submission: ReportResourceDialog.Submission,
    resourceId: String,
    option: ReportOption,
    detail: String,
    successMessage: String,
    onSuccess: () -> Unit,
    resourceType: ReportItemType,
    submitting: MutableState<Boolean>,
) {
    try {
        val model = when (submission) {
            ReportResourceDialog.Submission.RESOURCE -> {
                // reasonDetail is added only when detail is non-empty, so a blank detail is left
                // out of the request.
                val params = mutableMapOf(
                    "resourceId" to resourceId,
                    "resourceType" to resourceType.name,
                    "reason" to option.value,
                )
                if (detail.isNotEmpty()) {
                    params["reasonDetail"] = detail
                }
                ActivityService.reportResource(params)
            }

            // Unlike the resource path, this path passes detail even when it is empty.
            ReportResourceDialog.Submission.QUEST_VOTE -> {
                QuestService.reportQuestVoteItem(
                    resourceId,
                    option.value,
                    detail,
                )
            }
        }

        // The report counts as sent only when data is exactly true. A successful call with false
        // or null data falls to the unknown-error branch.
        if (model.isSuccess() && model.data == true) {
            App.instance.showSuccessToast(successMessage)
            onSuccess()
        } else if (model.isSuccess()) {
            App.instance.toastUnknownError()
            submitting.value = false
        } else {
            model.showErrorToast()
            submitting.value = false
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        App.instance.toastUnknownError()
        submitting.value = false
    }
}
