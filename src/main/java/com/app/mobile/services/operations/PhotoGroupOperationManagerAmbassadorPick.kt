/*
 * Sends a photo group to either the ambassador recommend endpoint or the cancel-recommend
 * endpoint, chosen by the state's status, while a loading indicator is shown. A successful
 * response picks a toast text, posts a cross-platform notification carrying the resource id, shows
 * the toast and reports success. A failed response shows its own error toast and reports failure.
 * A thrown exception reports failure without any toast. The finally block dismisses the loading
 * indicator on every path.
 */
package com.app.mobile.services.operations

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.usercenter.Account

internal suspend fun PhotoGroupOperationManager.ambassadorPickOperation(
    resource: PhotoGroup,
    state: PhotoGroupOperationManager.AmbassadorPickState,
    completion: (ResourceOperationCallback) -> Unit
) {
    val app = App.getInstance()
    app.showLoading()
    try {
        // Both endpoints receive this same payload, which nests the resource id and the fixed type
        // PHOTO_GROUP under resources.
        val payload = mapOf(
            "resources" to mapOf(
                "resourceId" to resource.id,
                "resourceType" to "PHOTO_GROUP"
            )
        )
        // Only the CANCEL status sends a cancel request; every other status sends a recommend
        // request.
        val isCancel = state.status == PhotoGroupOperationManager.AmbassadorPickStatus.CANCEL
        val response = if (isCancel) {
            ResourceService.ambassadorCancelRecommendResource(payload)
        } else {
            ResourceService.ambassadorRecommendResource(payload)
        }
        if (response.isSuccess()) {
            val successToast = if (isCancel) {
                appStr(R.string.photogroup_operation_ambassadorpick_remove_success)
            } else {
                // Takes the first cached quota whose resourceType matches PHOTO_GROUP in any
                // letter case; a null cached list or no match gives null.
                val quota = Account.ambassadorWeeklyQuotasStateFlow.value?.firstOrNull {
                    it.resourceType.equals("PHOTO_GROUP", ignoreCase = true)
                }
                if (quota != null) {
                    // Count the pick against the weekly quota and report what remains
                    quota.used += 1
                    // Example: with limit 5 and used 2, used becomes 3 and remaining is 2. The
                    // increment changes the cached quota object in place. A quota already at or
                    // past its limit shows 0 rather than a negative count.
                    val remaining = (quota.limit - quota.used).coerceAtLeast(0)
                    App.getInstance().getLanguageString(
                        R.string.photogroup_operation_ambassadorpick_success,
                        remaining
                    )
                } else {
                    appStr(R.string.photogroup_operation_ambassadorpick_remove_success)
                }
            }
            PXCallCoordinator.postNotification(
                PXCallApp.Source.App,
                if (isCancel) {
                    "PHOTO_GROUP_RECOMMENDATION_REMOVED_BY_AMBASSADOR"
                } else {
                    "PHOTO_GROUP_RECOMMENDED_BY_AMBASSADOR"
                },
                mapOf("id" to resource.id)
            )
            App.getInstance().showSuccessToast(successToast)
            completion(ResourceOperationCallback.succeeded("ambassadorPick", true))
        } else {
            response.showErrorToast()
            completion(ResourceOperationCallback.failed("ambassadorPick"))
        }
    } catch (ignored: Exception) {
        completion(ResourceOperationCallback.failed("ambassadorPick"))
    } finally {
        app.dismissLoading()
    }
}
