/*
 * Draws a thin horizontal seek track on a Canvas and turns presses and horizontal drags into seek
 * fractions between 0 and 1. The caller owns progress: this composable only renders it and reports
 * positions through onSeek. onSeekStart runs before the first onSeek of a gesture, and
 * onSeekFinished runs after the drag loop.
 */
package com.app.mobile.common.video

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.R

@Composable
fun VideoProgressBar(
    progress: Float,
    onSeek: (Float) -> Unit,
    modifier: Modifier = Modifier,
    onSeekStart: () -> Unit = {},
    onSeekFinished: () -> Unit = {},
) {
    val density = LocalDensity.current
    val trackHeight = with(density) { 4.dp.toPx() }
    val thumbRadius = with(density) { 6.dp.toPx() }
    val activeColor = colorResource(id = R.color.whiteColor)
    val inactiveColor = Color(0xFF6A6A6A)

    // The gesture handler is keyed on Unit, so it reads the latest callbacks through these states.
    val currentOnSeek by rememberUpdatedState(onSeek)
    val currentOnSeekStart by rememberUpdatedState(onSeekStart)
    val currentOnSeekFinished by rememberUpdatedState(onSeekFinished)

    Canvas(
        modifier = modifier
            .height(20.dp)
            .pointerInput(Unit) {
                awaitEachGesture {
                    // With requireUnconsumed set to false, a press already consumed by another
                    // handler still starts a seek.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    down.consume()

                    currentOnSeekStart()
                    // The x position divided by the width gives the fraction. For example, x = 150
                    // on a 300 px bar gives 0.5, and touches past either edge clamp to 0 or 1.
                    currentOnSeek((down.position.x / size.width).coerceIn(0f, 1f))

                    horizontalDrag(down.id) { change ->
                        change.consume()
                        currentOnSeek((change.position.x / size.width).coerceIn(0f, 1f))
                    }

                    // This runs once horizontalDrag returns, whether the pointer lifted or the
                    // drag stopped for another reason.
                    currentOnSeekFinished()
                }
            },
    ) {
        val centerY = size.height / 2f
        // The track is centred vertically within the 20 dp canvas height.
        val top = centerY - trackHeight / 2f
        // Clamping keeps out-of-range progress inside the bar, so 1.3 draws the full width.
        val progressWidth = size.width * progress.coerceIn(0f, 1f)

        drawRect(
            color = inactiveColor,
            topLeft = Offset(0f, top),
            size = Size(size.width, trackHeight),
        )
        drawRect(
            color = activeColor,
            topLeft = Offset(0f, top),
            size = Size(progressWidth, trackHeight),
        )
        // The thumb is centred on the progress edge, so at 0 or 1 half of it lies outside the
        // canvas width.
        drawCircle(
            color = activeColor,
            radius = thumbRadius,
            center = Offset(progressWidth, centerY),
        )
    }
}
