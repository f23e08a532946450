/*
 * Runs a dislike request on the IO dispatcher while a loading indicator is shown, and reports the
 * outcome through onResult. On success it records a tracker event if the resource type maps to a
 * tracker content type. It also posts the optional notification and shows the optional toast.
 * Otherwise it shows the response's error toast.
 */
package com.app.mobile.services.interaction

import com.app.mobile.App
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Execute a content dislike request.
 */
private suspend fun executeDislike(
    resourceId: String,
    resourceType: LikeResourceType,
    trackingContext: PXTracker.BusinessEventContext,
    notificationName: String?,
    successMessageRes: Int?,
    onResult: (InteractionResult) -> Unit
) {
    App.instance.showLoading()
    try {
        // Only the network call is moved to Dispatchers.IO, and the UI calls after it run back on
        // the caller's dispatcher.
        val response: GraphqlResponse<Boolean> = withContext(Dispatchers.IO) {
            executeDislikeResponse(
                resourceId = resourceId,
                resourceType = resourceType
            )
        }
        App.instance.dismissLoading()

        // Success needs a successful response whose data is exactly true, so false data goes to
        // the error branch.
        if (response.isSuccess && response.data == true) {
            InteractionManager.toTrackerContentType(resourceType)?.let { contentType ->
                PXTracker.addContentDislikeEvent(
                    context = trackingContext,
                    contentID = resourceId,
                    contentType = contentType
                )
            }
            if (notificationName != null) {
                PXCallCoordinator.postNotification(PXCallApp.Source.App, notificationName, mapOf("id" to resourceId))
            }
            if (successMessageRes != null) {
                App.instance.showSuccessToast(App.instance.getLanguageString(successMessageRes))
            }
            onResult(InteractionResult.success(mapOf("id" to resourceId)))
        } else {
            response.showErrorToast()
            onResult(InteractionResult.failure())
        }
    } catch (e: Exception) {
        // Loading is dismissed here as well because the thrown call skips the earlier dismissal,
        // and no error toast is shown on this path.
        App.instance.dismissLoading()
        onResult(InteractionResult.failure())
    }
}
