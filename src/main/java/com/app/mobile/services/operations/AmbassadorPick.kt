/*
 * Recommends a gallery as an ambassador, or withdraws that recommendation when the state's status
 * is CANCEL, through the resource service. A loading overlay stays up for the whole call. On
 * success it adjusts the local weekly gallery quota (only for new picks), posts a cross-platform
 * notification carrying the gallery id, shows a toast and passes a success result to the
 * completion callback. On failure it shows the response's error toast and reports failure.
 */
package com.app.mobile.services.operations

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.Gallery
import com.app.mobile.services.usercenter.Account

internal suspend fun ambassadorPick(
    resource: Gallery,
    state: GalleryOperationManager.AmbassadorPickState,
    completion: (ResourceOperationCallback) -> Unit,
) {
    val app = App.getInstance()
    app.showLoading()

    try {
        val requestData = mapOf("resources" to mapOf("resourceId" to resource.id, "resourceType" to "GALLERY"))
        // Only the CANCEL status withdraws a pick; every other status sends a new recommendation.
        val cancel = state.status == GalleryOperationManager.AmbassadorPickStatus.CANCEL
        val response = if (cancel) {
            ResourceService.ambassadorCancelRecommendResource(requestData)
        } else {
            ResourceService.ambassadorRecommendResource(requestData)
        }

        if (response.isSuccess) {
            // The removal text stays the message unless a new pick succeeds and a GALLERY quota
            // entry is found.
            var successMessage = GalleryOperationManager.appStr(R.string.gallery_operation_ambassadorpick_remove_success)

            if (!cancel) {
                // Count the pick against the local weekly gallery quota and report what is left
                val quota = Account.ambassadorWeeklyQuotasStateFlow.value
                    ?.firstOrNull { it.resourceType.equals("GALLERY", ignoreCase = true) }
                if (quota != null) {
                    // This changes the existing quota object in place without assigning a new flow
                    // value, so the StateFlow does not emit.
                    quota.used += 1
                    // For example, limit 5 and used going from 4 to 5 reports 0 left; if used
                    // reaches 6, the negative remainder is clamped to 0.
                    successMessage = app.getLanguageString(
                        R.string.gallery_operation_ambassadorpick_success,
                        ((quota.limit - quota.used).coerceAtLeast(0)),
                    )
                }
            }

            PXCallCoordinator.postNotification(
                PXCallApp.Source.App,
                if (cancel) "GALLERY_RECOMMENDATION_REMOVED_BY_AMBASSADOR" else "GALLERY_RECOMMENDED_BY_AMBASSADOR",
                mapOf("id" to resource.id),
            )
            app.showSuccessToast(successMessage)
            completion(ResourceOperationCallback.succeeded("ambassadorPick", true))
        } else {
            response.showErrorToast()
            completion(ResourceOperationCallback.failed("ambassadorPick"))
        }
    } catch (_: Exception) {
        completion(ResourceOperationCallback.failed("ambassadorPick"))
    } finally {
        // Runs on every path, including a thrown exception, so the loading overlay is always
        // dismissed.
        app.dismissLoading()
    }
}
