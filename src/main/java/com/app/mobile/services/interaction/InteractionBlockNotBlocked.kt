/*
 * Calls InteractionManager.callBlockApi with currentlyBlocked fixed to false, marking the user as
 * not yet blocked. All other arguments, including the two-flag callback, pass through unchanged.
 */
package com.app.mobile.services.interaction

import com.app.mobile.services.tracker.PXTracker

private suspend fun interactionBlockNotBlocked(
    userId: String,
    userDisplayName: String,
    trackingContext: PXTracker.BusinessEventContext,
    onResult: (Boolean, Boolean) -> Unit
) = InteractionManager.callBlockApi(
    trackingContext = trackingContext,
    userId = userId,
    userDisplayName = userDisplayName,
    currentlyBlocked = false,
    onResult = onResult
)
