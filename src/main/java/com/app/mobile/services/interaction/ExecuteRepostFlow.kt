/*
 * Runs a repost request on the IO dispatcher behind a loading indicator, then turns the response
 * into toasts, tracker events, a cross-platform notification and an InteractionResult. A
 * successful response whose data reports success is split into two cases. An already-reposted
 * resource gets an info toast and a duplicate-failure event. A new repost gets a success event, a
 * success toast and a notification. Both cases report success to onResult. Any other response
 * records a server-reject event and reports failure.
 */
package com.app.mobile.services.interaction

import com.app.mobile.App
import com.app.mobile.services.api.services.RepostResourceType
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shared repost execution (duplicate / success / error), driven by the
 * texts in [InteractionManager.RepostStrings].
 */
internal suspend fun executeRepostFlow(
    strings: InteractionManager.RepostStrings,
    entry: PXTracker.BusinessEventContext,
    resourceId: String,
    resourceType: RepostResourceType,
    onResult: (InteractionResult) -> Unit
) {
    App.getInstance().showLoading()
    try {
        val response = withContext(Dispatchers.IO) {
            executeRepostResponse(resourceId, resourceType)
        }
        // The loading indicator is dismissed here and again in the catch, so it is cleared whether
        // the request returns or throws.
        App.getInstance().dismissLoading()
        val data = response.data
        // All three checks must pass. A successful response with null data, or with data.success
        // false, falls through to the server-reject branch.
        if (response.isSuccess() && data != null && data.success) {
            if (data.alreadyReposted) {
                App.getInstance().showToast(App.getInstance().getLanguageString(strings.alreadyReposted))
                PXTracker.addContentRepostEvent(
                    entry, resourceId, InteractionManager.toTrackerContentType(resourceType),
                    isSuccess = false, failCode = PXTracker.FailCode.DUPLICATE, failReason = "duplicate"
                )
            } else {
                PXTracker.addContentRepostEvent(
                    entry, resourceId, InteractionManager.toTrackerContentType(resourceType),
                    isSuccess = true
                )
                App.getInstance().showSuccessToast(App.getInstance().getLanguageString(strings.success))
                val payload = mapOf("id" to resourceId, "isRepostedByMe" to true)
                PXCallCoordinator.postNotification(PXCallApp.Source.App, strings.notificationName, payload)
            }
            // The duplicate and new-repost cases deliver the same payload, so the caller marks the
            // resource as reposted either way.
            onResult(InteractionResult.success(mapOf("id" to resourceId, "isRepostedByMe" to true)))
        } else {
            PXTracker.addContentRepostEvent(
                entry, resourceId, InteractionManager.toTrackerContentType(resourceType),
                isSuccess = false, failCode = PXTracker.FailCode.SERVER_REJECT, failReason = "server_reject"
            )
            response.showErrorToast()
            onResult(InteractionResult.failure())
        }
    } catch (_: Exception) {
        // A thrown exception reports failure without a tracker event or an error toast, unlike the
        // server-reject branch.
        App.getInstance().dismissLoading()
        onResult(InteractionResult.failure())
    }
}
