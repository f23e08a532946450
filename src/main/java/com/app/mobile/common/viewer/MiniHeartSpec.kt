/*
 * Describes one small heart by its size, color, dx/dy shift, rotation and start delay in
 * milliseconds.
 */
package com.app.mobile.common.viewer

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

internal class MiniHeartSpec(
    val size: Dp,
    val color: Color,
    val dx: Dp,
    val dy: Dp,
    val rotationDegrees: Float,
    val delayMs: Int
)
