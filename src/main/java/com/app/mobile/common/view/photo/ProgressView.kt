/*
 * Draws progress indicators in Compose from a fraction that a lambda supplies. ProgressWipeView
 * animates the fraction and covers the unfinished right-hand part of its canvas with translucent
 * white. ProgressView draws a ring, a clockwise arc and a whole-percent label. Both clamp the
 * value to 0..1, so values out of range show as empty or full. A preview stacks a half-done ring
 * above sample boxes.
 */
package com.app.mobile.common.view.photo

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.R

@Composable
fun ProgressWipeView(
    modifier: Modifier = Modifier,
    progressProvider: () -> Float,
) {

    // The lambda is read during composition, so a new value takes effect on recomposition. Each
    // new clamped target then runs a 300 ms linear tween from the current animated value.
    val progress by animateFloatAsState(
        targetValue = progressProvider().coerceIn(0f, 1f),
        animationSpec = tween(
            durationMillis = 300,
            easing = LinearEasing
        ), label = "uploadWipe"
    )

    val progressColor = colorResource(R.color.whiteColor).copy(alpha = .6f)

    Canvas(modifier) {
        // For a width of 200 px at progress 0.25, wipeX is 50 and the cover spans x 50..200. At
        // progress 1 its width is 0, so nothing is drawn.
        val wipeX = size.width * progress

        // Cover the part that is not done yet, from current progress to the right edge
        drawRect(
            color = progressColor,
            topLeft = Offset(wipeX, 0f),
            size = androidx.compose.ui.geometry.Size(
                width = size.width - wipeX,
                height = size.height
            )
        )
    }
}

@Composable
fun ProgressView(
    modifier: Modifier = Modifier,
    progressProvider: () -> Float,
) {

    val progress = progressProvider().coerceIn(0f, 1f)
    val percent = '%';
    // toInt truncates, so 0.999 shows as "99%" and only exactly 1 gives "100%".
    val percentage = (progress * 100).toInt().toString() + percent

    val strokeWidth = with(LocalDensity.current) { 4.dp.toPx() }
    val red5Color = colorResource(R.color.textTertiaryColor)
    val progressColor = colorResource(R.color.whiteColor)

    // A size already set in the caller's modifier comes first and wins, as in the preview, where
    // the ring measures 40 dp.
    val boxSize = 48.dp

    Box(
        modifier = modifier.size(boxSize)
    ) {

        Canvas(
            modifier = Modifier.fillMaxSize()
        ) {
            // The stroke is centred on the path, so the diameter is shrunk by one stroke width to
            // keep it inside the canvas. In a 48 dp box with a 4 dp stroke, the diameter is 44 dp,
            // inset 2 dp. The centre uses only the width, so this assumes a square canvas.
            val diameter = size.width - strokeWidth
            val center = size.width / 2f

            drawCircle(
                color = red5Color,
                radius = diameter / 2,
                center = Offset(center, center),
                style = Stroke(strokeWidth)
            )

            // The arc starts at 12 o'clock and sweeps clockwise, so 0.5 gives a 180° half ring.
            drawArc(
                color = progressColor,
                startAngle = -90f,
                sweepAngle = (360f * progress),
                useCenter = false,
                topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
                size = androidx.compose.ui.geometry.Size(diameter, diameter),
                style = Stroke(strokeWidth)
            )
        }

        Text(
            text = percentage,
            modifier = Modifier.align(alignment = Alignment.Center),
            color = colorResource(id = R.color.whiteColor),
            style = MobileTextStyle.body_sm()
        )
    }

}

@Preview(showBackground = true)
@Composable
fun Test() {
    Column {
        ProgressView(
            modifier = Modifier.size(40.dp),
            progressProvider = {
                .5f
            })

        Box(
            modifier = Modifier.size(40.dp)
                .background(colorResource(R.color.red5Color))
                .border(width = 10.dp,
                    color = colorResource(R.color.blue3Color))
        )

        Box(
            modifier = Modifier.size(40.dp)
                .background(colorResource(R.color.red5Color))
        )

        // This box uses the same modifiers as the first bordered box but in a different order, to
        // compare how chain order affects the result.
        Box(
            modifier = Modifier
                .border(width = 10.dp,
                    color = colorResource(R.color.blue3Color))
                .size(40.dp)
                .background(colorResource(R.color.red5Color))
        )

    }

}
