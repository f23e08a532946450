/*
 * A plain class, so list removal matches this exact instance, while the id stays unique per
 * overlay state.
 */
package com.app.mobile.common.viewer

import androidx.compose.ui.geometry.Offset

class LikeHeartBurst(
    internal val id: Long,
    internal val center: Offset,
    internal val rotationDegrees: Float,
    internal val heartOnly: Boolean
)
