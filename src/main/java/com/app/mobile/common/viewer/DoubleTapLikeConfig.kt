package com.app.mobile.common.viewer

import com.app.mobile.services.tracker.PXTracker

/**
 * Shared double-tap-like wiring.
 *
 * [target] is read lazily.
 */
class DoubleTapLikeConfig(
    val target: () -> DoubleTapLikeTarget?,
    val likeState: LikeStateTracker,
    val trackingContext: () -> PXTracker.BusinessEventContext,
    val blocked: () -> Boolean = { false },
    val onBlocked: () -> Unit = {},
)
