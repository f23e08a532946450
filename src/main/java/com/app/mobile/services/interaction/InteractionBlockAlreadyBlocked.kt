/*
 * Calls InteractionManager.callBlockApi with currentlyBlocked fixed to true, marking the user as
 * already blocked. All other arguments, including the two-flag callback, pass through unchanged.
 */
package com.app.mobile.services.interaction

import com.app.mobile.services.tracker.PXTracker

private suspend fun interactionBlockAlreadyBlocked(
    userId: String,
    userDisplayName: String,
    trackingContext: PXTracker.BusinessEventContext,
    onResult: (Boolean, Boolean) -> Unit
) = InteractionManager.callBlockApi(
    trackingContext = trackingContext,
    userId = userId,
    userDisplayName = userDisplayName,
    currentlyBlocked = true,
    onResult = onResult
)
