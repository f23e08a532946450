/*
 * Draws a heart-burst overlay: each burst in the state gets a keyed composable that runs a
 * one-shot coroutine animation and then removes the burst through onFinished. The animation values
 * are Animatables read inside drawWithCache's onDrawBehind, so each frame triggers a redraw rather
 * than a recomposition. In normal mode the big heart springs in, fades in, and later rises,
 * shrinks and fades out, optionally with a glow and three mini hearts. In reduced-motion mode only
 * the heart's alpha fades in and out. Each draw helper saves the canvas, moves the origin to the
 * burst center, transforms around it, and restores.
 */
package com.app.mobile.common.viewer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// === Sizing & palette ===

internal val HEART_SIZE = 96.dp
/**
 * Fills the big heart and tints the glow's center stop.
 */
private val HEART_COLOR = Color(0xFFF95757)
private const val HEART_SHADOW_ALPHA = 0.25f
/**
 * Added to the shadow bitmap's y offset, so the shadow sits this far below the heart.
 */
private val HEART_SHADOW_OFFSET_Y = 8.dp
/**
 * The shadow bitmap's top-left is placed this far above and to the left of the heart's box.
 */
internal val HEART_SHADOW_BLUR = 18.dp

// === Big heart choreography ===

// Rotations: tilt left, level, tilt right.
internal val HEART_ROTATIONS_DEGREES = floatArrayOf(-14f, 0f, 12f)

// Exit: rise + fade.
private const val HEART_EXIT_DELAY_MS = 600
/**
 * The exit begins 600 ms after launch and ends at 1000 ms, but the burst only finishes when its
 * slowest animation does: the last mini heart ends at 240 + 900 = 1140 ms.
 */
private const val HEART_EXIT_DURATION_MS = 400
private val HEART_EXIT_RISE = 80.dp
/**
 * At the end of the exit the heart is drawn at 0.8 of its popped scale, interpolated by
 * exitProgress.
 */
private const val HEART_EXIT_SCALE = 0.8f
private val HEART_EXIT_EASING = CubicBezierEasing(0.4f, 0f, 0.6f, 1f)

/**
 * In reduced motion this is subtracted from the exit delay, so the fade-out still starts 600 ms
 * after launch.
 */
private const val HEART_FADE_IN_MS = 100

// Bouncy entry spring.
private const val HEART_POP_STIFFNESS = 246.7f

/**
 * A damping ratio below 1 lets the scale overshoot past 1 before it settles, which gives the
 * bounce.
 */
private const val HEART_POP_DAMPING_RATIO = 0.6f
/**
 * The starting scale applies only in normal mode, because reduced motion begins at 1.
 */
private const val HEART_POP_FROM_SCALE = 0.2f

// === Glow ===

private val GLOW_SIZE = 140.dp
/**
 * The gradient runs from 0.55 alpha at the center to transparent at 70% of the radius. Outside
 * that stop it is fully clear.
 */
private const val GLOW_CENTER_ALPHA = 0.55f
private const val GLOW_TRANSPARENT_STOP = 0.7f
/**
 * Glow alpha is 1 - progress while its scale grows from 0.5 to 1.5. At progress 0.5 the glow is
 * drawn at scale 1.0 with alpha 0.5.
 */
private const val GLOW_DURATION_MS = 600
private const val GLOW_FROM_SCALE = 0.5f
private const val GLOW_TO_SCALE = 1.5f
private val GLOW_EASING = CubicBezierEasing(0.2f, 0.8f, 0.2f, 1f)

// === Mini hearts ===

private const val MINI_DURATION_MS = 900
/**
 * Mini heart alpha rises over time 0 to 0.15, holds at 1, then falls from 0.6 to 1. At t = 0.8
 * this gives (1 - 0.8) / 0.4 = 0.5.
 */
private const val MINI_FADE_IN_END = 0.15f
private const val MINI_FADE_OUT_START = 0.6f
private const val MINI_FROM_SCALE = 0.3f
private const val MINI_TO_SCALE = 0.9f
private val MINI_EASING = CubicBezierEasing(0f, 0f, 0.2f, 1f)

/**
 * The index order here must match miniTimes and miniPaths, which are built by mapping this list.
 * dx and dy are the final displacement from the burst center, reached when the eased time is 1.
 */
internal val MINI_HEARTS: List<MiniHeartSpec> = listOf(
    MiniHeartSpec(
        size = 18.dp,
        color = Color(0xFFF95757),
        dx = (-48).dp,
        dy = (-112).dp,
        rotationDegrees = -18f,
        delayMs = 80,
    ),
    MiniHeartSpec(
        size = 14.dp,
        color = Color(0xFFFA7873),
        dx = 44.dp,
        dy = (-98).dp,
        rotationDegrees = 16f,
        delayMs = 160,
    ),
    MiniHeartSpec(
        size = 12.dp,
        color = Color(0xFFFB9790),
        dx = (-4).dp,
        dy = (-146).dp,
        rotationDegrees = 0f,
        delayMs = 240,
    ),
)

// === Public overlay ===

/**
 * Renders the heart-burst overlay for [state].
 */
@Composable
fun LikeHeartOverlay(
    state: LikeHeartOverlayState,
    modifier: Modifier = Modifier,
) {
    val reducedMotion = rememberReducedMotion()

    Box(modifier = modifier) {
        // key ties each burst's remembered Animatables and effect to its id, so removing an
        // earlier burst does not hand its running state to a later one.
        for (burst in state.bursts) {
            key(burst.id) {
                LikeHeartBurstView(
                    burst = burst,
                    reducedMotion = reducedMotion,
                    onFinished = { state.remove(burst) },
                )
            }
        }
    }
}

/**
 * Skip per-overlay glow and mini heart Canvas work whenever it would not be drawn, including reduced-motion mode and when [LikeHeartBurst.heartOnly] is true.
 */
fun LikeHeartBurst.showsGlowAndMiniHearts(reducedMotion: Boolean): Boolean = !reducedMotion && !heartOnly

@Composable
private fun LikeHeartBurstView(
    burst: LikeHeartBurst,
    reducedMotion: Boolean,
    onFinished: () -> Unit,
) {
    // The same flag gates both launching and drawing of the glow and mini hearts, so their
    // Animatables stay at 0 when hidden.
    val showsGlowAndMiniHearts = burst.showsGlowAndMiniHearts(reducedMotion)

    // Reduced motion never animates the scale, so it must start at full size.
    val heartScale = remember { Animatable(if (reducedMotion) 1f else HEART_POP_FROM_SCALE) }
    val heartAlpha = remember { Animatable(0f) }
    val exitProgress = remember { Animatable(0f) }
    val glowProgress = remember { Animatable(0f) }
    // One progress value per mini heart spec, indexed in parallel with MINI_HEARTS.
    val miniTimes = remember { MINI_HEARTS.map { Animatable(0f) } }

    // The effect is keyed on burst.id alone, so recompositions, including a change in
    // reducedMotion, do not restart a running burst.
    LaunchedEffect(burst.id) {
        if (reducedMotion) {
            withContext(RealTimeMotionDurationScale) {
                // The reduced timeline fades in over 0–100 ms, waits until 600 ms, then fades out
                // until 1000 ms. Scale and exitProgress stay untouched, so the heart never rises
                // or shrinks.
                heartAlpha.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(durationMillis = HEART_FADE_IN_MS, delayMillis = 0, easing = LinearEasing),
                )
                // The fade-in already used part of the exit delay.
                heartAlpha.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(
                        durationMillis = HEART_EXIT_DURATION_MS,
                        delayMillis = HEART_EXIT_DELAY_MS - HEART_FADE_IN_MS,
                        easing = HEART_EXIT_EASING,
                    ),
                )
            }
        } else {
            // coroutineScope suspends until every launched child completes, so onFinished waits
            // for the slowest of the spring, the exit, the glow and the mini hearts.
            coroutineScope {
                launch {
                    heartScale.animateTo(
                        targetValue = 1f,
                        animationSpec = spring(
                            dampingRatio = HEART_POP_DAMPING_RATIO,
                            stiffness = HEART_POP_STIFFNESS,
                        ),
                    )
                }
                launch {
                    heartAlpha.animateTo(
                        targetValue = 1f,
                        animationSpec = tween(durationMillis = HEART_FADE_IN_MS, delayMillis = 0, easing = LinearEasing),
                    )
                }
                launch {
                    exitProgress.animateTo(
                        targetValue = 1f,
                        animationSpec = tween(
                            durationMillis = HEART_EXIT_DURATION_MS,
                            delayMillis = HEART_EXIT_DELAY_MS,
                            easing = HEART_EXIT_EASING,
                        ),
                    )
                }
                if (showsGlowAndMiniHearts) {
                    launch {
                        glowProgress.animateTo(
                            targetValue = 1f,
                            animationSpec = tween(
                                durationMillis = GLOW_DURATION_MS,
                                delayMillis = 0,
                                easing = GLOW_EASING,
                            ),
                        )
                    }
                    // Each mini heart runs its own linear 0→1 timer, offset by its delayMs, and
                    // the draw code derives easing and alpha from it.
                    MINI_HEARTS.forEachIndexed { index, spec ->
                        launch {
                            miniTimes[index].animateTo(
                                targetValue = 1f,
                                animationSpec = tween(
                                    durationMillis = MINI_DURATION_MS,
                                    delayMillis = spec.delayMs,
                                    easing = LinearEasing,
                                ),
                            )
                        }
                    }
                }
            }
        }
        // This is reached only after the animations complete. If the burst leaves composition
        // first, cancellation skips the call.
        onFinished()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .drawWithCache {
                // This block reruns only when the draw size or state read here changes. Paths,
                // shadow and brush are built once per cache, not once per frame.
                val heartSizePx = HEART_SIZE.toPx()
                val heartPathCache = heartPath(heartSizePx)
                val heartShadow = HeartShadowCache.get(this)
                val heartShadowBlurPx = HEART_SHADOW_BLUR.toPx()
                val miniPaths = MINI_HEARTS.map { heartPath(it.size.toPx()) }
                val glowRadiusPx = GLOW_SIZE.toPx() / 2f
                // The gradient is centered at Offset.Zero because drawGlow moves the origin to the
                // burst center before drawing.
                val glowBrush = Brush.radialGradient(
                    colorStops = *arrayOf(
                        0f to HEART_COLOR.copy(alpha = GLOW_CENTER_ALPHA),
                        GLOW_TRANSPARENT_STOP to Color.Transparent,
                    ),
                    center = Offset.Zero,
                    radius = glowRadiusPx,
                )
                // The Animatable values are read here, in the draw phase, so each frame only
                // invalidates drawing.
                onDrawBehind {
                    val center = burst.center

                    // Draw order is glow, then big heart, then mini hearts, so later layers paint
                    // on top.
                    if (showsGlowAndMiniHearts) {
                        drawGlow(center, glowProgress.value, glowBrush, glowRadiusPx)
                    }

                    val heartExit = exitProgress.value
                    val heartRotationDegrees = burst.rotationDegrees
                    // The pop scale is multiplied by the exit shrink. With the pop settled at 1
                    // and heartExit at 0.5, the scale is lerp(1, 0.8, 0.5) = 0.9 and the heart has
                    // risen 40dp.
                    val heartScaleValue = heartScale.value * lerp(1f, HEART_EXIT_SCALE, heartExit)
                    val heartTranslationY = -HEART_EXIT_RISE.toPx() * heartExit
                    val baseAlpha = heartAlpha.value
                    // In reduced motion heartAlpha itself animates the fade-out, and exitProgress
                    // stays 0.
                    val heartAlphaValue = if (reducedMotion) {
                        baseAlpha
                    } else {
                        baseAlpha * (1f - heartExit)
                    }
                    drawBigHeart(
                        center = center,
                        path = heartPathCache,
                        sizePx = heartSizePx,
                        shadow = heartShadow,
                        shadowBlurPx = heartShadowBlurPx,
                        heartRotationDegrees = heartRotationDegrees,
                        heartScaleValue = heartScaleValue,
                        heartTranslationY = heartTranslationY,
                        heartAlpha = heartAlphaValue,
                    )
                    if (showsGlowAndMiniHearts) {
                        MINI_HEARTS.forEachIndexed { index, spec ->
                            drawMiniHeart(center, spec, miniPaths[index], miniTimes[index].value)
                        }
                    }
                }
            },
    )
}

// === DrawScope helpers ===

private fun DrawScope.drawGlow(
    center: Offset,
    progress: Float,
    brush: Brush,
    radiusPx: Float,
) {
    val alpha = 1f - progress
    // Once the glow has fully faded, the transform work is skipped.
    if (alpha <= 0f) return

    val scale = lerp(GLOW_FROM_SCALE, GLOW_TO_SCALE, progress)

    // The size is captured and restored along with the canvas save/restore, so the draw context
    // leaves this helper as it entered.
    val previousSize = drawContext.size
    drawContext.canvas.save()
    try {
        drawContext.transform.translate(center.x, center.y)
        // After the translate, Offset.Zero is the burst center, so the glow grows around it.
        drawContext.transform.scale(scale, scale, Offset.Zero)
        drawCircle(
            brush = brush,
            radius = radiusPx,
            alpha = alpha,
            center = Offset.Zero,
        )
    } finally {
        drawContext.canvas.restore()
        drawContext.size = previousSize
    }
}

/**
 * The heart is translated to the center plus the rise, then rotated, then scaled. Rotation and
 * scale therefore pivot on the heart's center, and the shadow is drawn first so it sits
 * underneath.
 */
private fun DrawScope.drawBigHeart(
    center: Offset,
    path: Path,
    sizePx: Float,
    shadow: ImageBitmap,
    shadowBlurPx: Float,
    heartRotationDegrees: Float,
    heartScaleValue: Float,
    heartTranslationY: Float,
    heartAlpha: Float,
) {
    if (heartAlpha <= 0f) return

    val half = sizePx / 2f

    val previousSize = drawContext.size
    drawContext.canvas.save()
    try {
        drawContext.transform.translate(center.x, center.y + heartTranslationY)
        drawContext.transform.rotate(heartRotationDegrees, Offset.Zero)
        drawContext.transform.scale(heartScaleValue, heartScaleValue, Offset.Zero)

        // These coordinates are relative to the heart's center. For a 96dp heart with an 18dp
        // blur, the shadow's top-left lands at (-66dp, -58dp).
        drawImage(
            image = shadow,
            topLeft = Offset(
                x = -half - shadowBlurPx,
                y = -half - shadowBlurPx + HEART_SHADOW_OFFSET_Y.toPx(),
            ),
            alpha = heartAlpha,
        )

        // The path spans 0..size, so shifting by -half centers it on the origin. The finally block
        // undoes the shift.
        drawContext.transform.translate(-half, -half)
        try {
            drawPath(
                path = path,
                color = HEART_COLOR,
                alpha = heartAlpha,
            )
        } finally {
            drawContext.transform.translate(half, half)
        }
    } finally {
        drawContext.canvas.restore()
        drawContext.size = previousSize
    }
}

private fun DrawScope.drawMiniHeart(
    center: Offset,
    spec: MiniHeartSpec,
    path: Path,
    timeProgress: Float,
) {
    // alpha
    val alpha = when {
        timeProgress <= 0f -> 0f
        timeProgress < MINI_FADE_IN_END -> timeProgress / MINI_FADE_IN_END
        // Past 0.6 the alpha falls linearly to 0 at time 1.
        timeProgress > MINI_FADE_OUT_START -> (1f - timeProgress) / (1f - MINI_FADE_OUT_START)
        else -> 1f
    }

    if (alpha <= 0f) return

    // Easing drives position, scale and rotation, while alpha follows linear time. At ease 1 the
    // first mini heart sits at (-48dp, -112dp), rotated -18°, at scale 0.9.
    val ease = MINI_EASING.transform(timeProgress)
    val half = spec.size.toPx() / 2f
    val scale = lerp(MINI_FROM_SCALE, MINI_TO_SCALE, ease)
    val dxPx = spec.dx.toPx() * ease
    val dyPx = spec.dy.toPx() * ease
    val rot = spec.rotationDegrees * ease

    val previousSize = drawContext.size
    drawContext.canvas.save()
    try {
        drawContext.transform.translate(center.x + dxPx, center.y + dyPx)
        drawContext.transform.rotate(rot, Offset.Zero)
        drawContext.transform.scale(scale, scale, Offset.Zero)
        // Centers the mini path on the transformed origin, in the same way as the big heart.
        drawContext.transform.translate(-half, -half)
        try {
            drawPath(path = path, color = spec.color, alpha = alpha)
        } finally {
            drawContext.transform.translate(half, half)
        }
    } finally {
        drawContext.canvas.restore()
        drawContext.size = previousSize
    }
}

/**
 * Builds the heart shape into a [Path] sized to [sizePx].
 */
internal fun heartPath(sizePx: Float): Path {
    // Source artwork is a 24x24 viewbox so scale uniformly to the requested size.
    val s = sizePx / 24f
    // The outline starts at the bottom tip (12, 21), rises through the left lobe to the top notch
    // (12, 6.8), and returns through the mirrored right lobe. It is symmetric about x = 12. For a
    // 96px size, s = 4 and the tip lands at (48, 84).
    return Path().apply {
        moveTo(12f * s, 21f * s)
        cubicTo(12f * s, 21f * s, 4.5f * s, 16.4f * s, 2.4f * s, 11.8f * s)
        cubicTo(0.9f * s, 8.4f * s, 2.9f * s, 4.5f * s, 6.6f * s, 4.1f * s)
        cubicTo(8.7f * s, 3.9f * s, 10.6f * s, 5.0f * s, 12f * s, 6.8f * s)
        cubicTo(13.4f * s, 5.0f * s, 15.3f * s, 3.9f * s, 17.4f * s, 4.1f * s)
        cubicTo(21.1f * s, 4.5f * s, 23.1f * s, 8.4f * s, 21.6f * s, 11.8f * s)
        cubicTo(19.5f * s, 16.4f * s, 12f * s, 21f * s, 12f * s, 21f * s)
        close()
    }
}
