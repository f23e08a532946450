package com.app.mobile.common.viewer

import androidx.compose.ui.MotionDurationScale

/**
 * A [MotionDurationScale] that always runs animations at real-time speed.
 */
internal object RealTimeMotionDurationScale : MotionDurationScale {
    /**
     * Fixed at 1, so animation durations are never stretched or shortened.
     */
    override val scaleFactor: Float
        get() = 1f
}
