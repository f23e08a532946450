package com.app.mobile.services.interaction

import com.app.mobile.services.tracker.PXTracker

/** Follows [userId]. Thin wrapper over the shared [InteractionManager.callFollowApi]. */
internal suspend fun followFlow(
    entry: PXTracker.BusinessEventContext, userId: String,
    onStateChanged: (isFollowing: Boolean, phase: String) -> Unit,
    onResult: (success: Boolean, isFollowing: Boolean) -> Unit
) = InteractionManager.callFollowApi(entry, userId, currentlyFollowed = false, onStateChanged, onResult)
