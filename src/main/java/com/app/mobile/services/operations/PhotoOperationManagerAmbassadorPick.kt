/*
 * Recommends a photo as an ambassador, or withdraws that recommendation, through a resource
 * service call chosen by the pick state. A loading indicator surrounds the call, and the finally
 * block dismisses it on every path. On success it updates the cached weekly photo quota, posts a
 * notification with the photo id, shows a toast and reports success. A failed response or an
 * exception reports failure through the same completion callback.
 */
package com.app.mobile.services.operations

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.Photo
import com.app.mobile.services.usercenter.Account

internal suspend fun ambassadorPick(
    resource: Photo,
    state: PhotoOperationManager.AmbassadorPickState,
    completion: (ResourceOperationCallback) -> Unit,
) {
    val app = App.getInstance()
    app.showLoading()
    try {
        val variables = mapOf(
            "resources" to mapOf(
                "resourceId" to resource.id,
                "resourceType" to "PHOTO",
            )
        )
        // Only CANCEL selects the cancel endpoint; every other status recommends.
        val isCancel = state.status == PhotoOperationManager.AmbassadorPickStatus.CANCEL
        val response = if (isCancel) {
            ResourceService.ambassadorCancelRecommendResource(variables)
        } else {
            ResourceService.ambassadorRecommendResource(variables)
        }
        if (response.isSuccess) {
            // This starts as the removal message, and only a recommendation with a matching photo
            // quota replaces it.
            var toast = PhotoOperationManager.appStr(R.string.photo_operation_ambassadorpick_remove_success)
            if (!isCancel) {
                // Count this pick against the weekly photo quota and show what is left.
                val quota = Account.ambassadorWeeklyQuotasStateFlow.value
                    ?.find { it.resourceType.equals("PHOTO", true) }
                if (quota != null) {
                    // This changes the quota object held in the account state flow in place; no
                    // new value is set on the flow.
                    quota.used = quota.used + 1
                    // With limit 5 and used 4 before the pick, used becomes 5 and remaining is 0;
                    // the clamp keeps it at 0 if used already exceeds limit.
                    val remaining = (quota.limit - quota.used).coerceAtLeast(0)
                    toast = app.getLanguageString(
                        R.string.photo_operation_ambassadorpick_success,
                        remaining,
                    )
                }
            }
            PXCallCoordinator.postNotification(
                PXCallApp.Source.App,
                if (isCancel) {
                    "PHOTO_RECOMMENDATION_REMOVED_BY_AMBASSADOR"
                } else {
                    "PHOTO_RECOMMENDED_BY_AMBASSADOR"
                },
                mapOf("id" to resource.id),
            )
            app.showSuccessToast(toast)
            completion(ResourceOperationCallback.succeeded("ambassadorPick", true))
        } else {
            response.showErrorToast()
            completion(ResourceOperationCallback.failed("ambassadorPick"))
        }
    } catch (_: Exception) {
        // An exception reports failure but shows no error toast.
        completion(ResourceOperationCallback.failed("ambassadorPick"))
    } finally {
        app.dismissLoading()
    }
}
