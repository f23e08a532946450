/*
 * Sends a like or unlike request for one resource on the IO dispatcher, then settles the caller's
 * optimistic UI state based on the outcome. If the call throws or the response is unsuccessful, it
 * restores the original liked flag and count through onStateChanged with the REVERTED phase, shows
 * an error toast, and reports false to onApiSettled. On success it may record a tracker like
 * event, then reports true with the requested state.
 */
package com.app.mobile.services.interaction

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fire the like or unlike API, then either confirm (fire tracking) or revert the optimistic
 * button/count (and emit an error toast). Generic over resource type.
 */
internal suspend fun applyLikeChange(
    entry: PXTracker.BusinessEventContext,
    resourceId: String, resourceType: LikeResourceType,
    isLiking: Boolean, originalIsLiked: Boolean, originalLikeCount: Int, newLikeCount: Int,
    onStateChanged: (isLiked: Boolean, likeCount: Int, phase: String) -> Unit,
    onApiSettled: ((Boolean, Boolean, Int) -> Unit)?
) {
    val response = try {
        withContext(Dispatchers.IO) {
            val body = mapOf("resourceId" to resourceId, "resourceType" to resourceType.name)
            if (isLiking) ActivityService.likeResource(body) else ActivityService.unlikeResource(body)
        }
    } catch (e: CancellationException) {
        // A cancellation is rethrown before the generic catch, so a cancelled job skips the
        // revert, the toast and the settle callback.
        throw e
    } catch (_: Exception) {
        onStateChanged(originalIsLiked, originalLikeCount, InteractionPhase.REVERTED)
        App.getInstance().showErrorToast(App.getInstance().getLanguageString(R.string.app_error_unknown))
        onApiSettled?.invoke(false, originalIsLiked, originalLikeCount)
        return
    }

    if (!response.isSuccess()) {
        onStateChanged(originalIsLiked, originalLikeCount, InteractionPhase.REVERTED)
        response.showErrorToast()
        onApiSettled?.invoke(false, originalIsLiked, originalLikeCount)
        return
    }

    // Tracking depends on the resource type mapping to a tracker content type. A null mapping
    // skips the event but still settles.
    InteractionManager.toTrackerContentType(resourceType)?.let { ct ->
        PXTracker.addContentLikeEvent(entry, resourceId, ct, !isLiking)
    }
    // onStateChanged is not called on success, so the optimistic state stays as it is. For
    // example, liking with newLikeCount 5 settles as (true, true, 5).
    onApiSettled?.invoke(true, isLiking, newLikeCount)
}
