package com.app.mobile.services.interaction

import com.app.mobile.services.tracker.PXTracker

/** Unfollows [userId]. Thin wrapper over the shared [InteractionManager.callFollowApi]. */
internal suspend fun unfollowFlow(
    entry: PXTracker.BusinessEventContext, userId: String,
    onStateChanged: (isFollowing: Boolean, phase: String) -> Unit,
    onResult: (success: Boolean, isFollowing: Boolean) -> Unit
) = InteractionManager.callFollowApi(entry, userId, currentlyFollowed = true, onStateChanged, onResult)
