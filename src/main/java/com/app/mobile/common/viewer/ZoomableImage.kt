/*
 * Shows an image in a box that can be pinch-zoomed, panned, flung and double-tapped, with all
 * transforms kept in a shared ZoomableImageState. On size change the image's fitted rectangle is
 * worked out from the two aspect ratios. On placement that rectangle is centred in the container's
 * screen rectangle, and the state is re-centred when the container size changes. The pointer
 * handler turns touch events into postScale and postTranslate calls on the state, which
 * InternalImage reads back in a graphics layer. A standard image is shown first, and a high-res
 * one loads invisibly and replaces it once the state reports it ready.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.app.mobile.common.viewer

import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.splineBasedDecay
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.dp
import com.app.mobile.common.view.LoadingView
import com.app.mobile.services.glide.CappedCenterOutsideStrategy
import com.app.mobile.services.glide.PhotoGlideUrl
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

private const val FOUR_K_ZOOM_THRESHOLD = 1.1f

/**
 * Supports double tap, multi-touch, etc.
 */
@Composable
fun ZoomableImage(
    modifier: Modifier,
    key: String,
    state: ZoomableImageState,
    imageWidth: Int,
    imageHeight: Int,
    doubleTapLikeConfig: DoubleTapLikeConfig? = null,
    doubleTapAsSingleTap: Boolean = false
) {
    // Fling jobs are launched in this scope, tied to the composition rather than to the pointer
    // coroutine, so a fling keeps running after the gesture block returns.
    val scope = rememberCoroutineScope()

    // Keyed on key so velocity samples from a previous image are not carried into a fling on a new
    // one.
    val velocityTracker = remember(key) { VelocityTracker() }
    val density = LocalDensity.current
    // Only used to compute the total distance a fling would travel from its release velocity; the
    // animation itself is stepped by hand below.
    val decayAnimationSpec = splineBasedDecay<Offset>(density)
    val easing = remember(key) { LinearOutSlowInEasing }
    val touchSlop = LocalViewConfiguration.current.touchSlop
    // Holds the ContentScale chosen in onSizeChanged; it stays null until the first measure, and
    // no image is composed before then.
    val internalImage = remember(key) { mutableStateOf<ContentScale?>(null) }

    val doubleTapLikeEnabled = doubleTapLikeConfig != null
    // The config is read through this updated state. A new config reaches the double tap handler
    // without restarting the pointerInput, which is keyed only on the two flags, the key and the
    // state.
    val doubleTapLikeConfigState = rememberUpdatedState(doubleTapLikeConfig)
    // One heart overlay state per key, so an animation started for one image does not continue on
    // another.
    val heartOverlayState = remember(key) { LikeHeartOverlayState() }
    val view = LocalView.current

    /**
     * 振り切った際に自動で移動を計算するjob
     */
    var flingJob: Job? = null

    /**
     * Cancels a running fling and resets the velocity tracker.
     */
    fun cancelFlingJob() {
        // Cancelling lets a new touch stop a running fling at its next delay, and resetting the
        // tracker means a later fling velocity comes only from the new gesture's samples.
        flingJob?.cancel()
        flingJob = null
        velocityTracker.resetTracking()
    }

    Box(
        modifier = modifier
            .onSizeChanged { newSize ->
                var imgWidth = imageWidth.toFloat()
                var imgHeight = imageHeight.toFloat()

                // A zero dimension would make the ratio divide by zero, so the image is treated as
                // square (1x1) instead.
                if (imgWidth == 0f || imgHeight == 0f) {
                    imgWidth = 1f
                    imgHeight = 1f
                }

                val originImageRatio = imgWidth / imgHeight
                val containerRatio = newSize.width / newSize.height.toFloat()

                // The image fills the dimension in which it is relatively larger; e.g. image
                // 4000x2000 (ratio 2.0) in a 1080x1920 container (ratio 0.5625) gives FillWidth
                // and an image rect of 1080 by 540.
                internalImage.value = if (originImageRatio > containerRatio) {
                    ContentScale.FillWidth
                } else {
                    ContentScale.FillHeight
                }

                if (internalImage.value == ContentScale.FillWidth) {
                    // Fill width
                    val width = newSize.width.toFloat()
                    val height = width * (imgHeight / imgWidth)
                    state.imageRectF.set(0f, 0f, width, height)
                } else {
                    // Fill height
                    val height = newSize.height.toFloat()
                    val width = height * originImageRatio
                    state.imageRectF.set(0f, 0f, width, height)
                }
            }
            // 调整ZoomableContainer位置
            .onGloballyPositioned {
                // Both rectangles are kept in screen coordinates, which is why centroid and tap
                // offsets elsewhere add containerRectF.left and top to get pivots.
                val containerOffset = it.positionOnScreen()
                val containerRectF: RectF = state.containerRectF
                val imageRectF = state.imageRectF
                // True whenever the stored container size differs from the new layout size; a pure
                // move only shifts the rectangles and leaves the current zoom and pan alone.
                val sizeInitiated =
                    containerRectF.width() != it.size.width.toFloat() || containerRectF.height() != it.size.height.toFloat()
                containerRectF.set(
                    containerOffset.x,
                    containerOffset.y,
                    containerOffset.x + it.size.width,
                    containerOffset.y + it.size.height
                )
                // Keeps the width and height last set in onSizeChanged and moves the image rect so
                // its centre matches the container centre.
                imageRectF.set(
                    containerRectF.centerX() - imageRectF.width() / 2,
                    containerRectF.centerY() - imageRectF.height() / 2,
                    containerRectF.centerX() + imageRectF.width() / 2,
                    containerRectF.centerY() + imageRectF.height() / 2
                )
                if (sizeInitiated) { // 尺寸初始化时，那么执行center
                    state.center()
                    state.updateStateFromMatrix()
                }
            }
            .pointerInput(key, state) {
                awaitEachGesture {
                    // zoom and pan accumulate over every event of one gesture, so slow movement
                    // below the touch slop still adds up until it crosses the threshold.
                    var zoom = 1f
                    var pan = Offset.Zero
                    var pastTouchSlop = false
                    // The scale is clamped to 0.8..4.0; going under 1 is allowed while fingers are
                    // down and is undone by reset() when they lift.
                    val lowZoomLevel = 1.0f
                    val highZoomLevel = 4.0f
                    var throughScrolling = false
                    var passToParent = false

                    // requireUnconsumed = false starts tracking even if another handler already
                    // consumed the down event.
                    awaitFirstDown(requireUnconsumed = false)
                    cancelFlingJob()

                    // With gestures disabled the block returns right after the down, leaving the
                    // rest of the gesture unconsumed for outer handlers.
                    if (!state.isGestureEnabled || passToParent) {
                        //会触发外部手势启动
                        return@awaitEachGesture
                    }
                    do {
                        val event = awaitPointerEvent()
                        // 任一事件已被消费则视为取消
                        val canceled = event.changes.any { it.isConsumed }
                        if (!canceled) {
                            var zoomChange = event.calculateZoom()
                            var panChange = event.calculatePan()
                            val centroid = event.calculateCentroid()

                            pan += panChange
                            zoom *= zoomChange

                            // Until the slop is passed nothing is applied; e.g. zoom 1.05 with a
                            // centroid size of 100 px is 5 px of zoom motion, which stays under an
                            // 8 px slop.
                            if (!pastTouchSlop) {
                                val centroidSize = event.calculateCentroidSize(false)
                                val zoomMotion = abs(1 - zoom) * centroidSize
                                val panMotion = pan.getDistance()
                                if (zoomMotion <= touchSlop && panMotion <= touchSlop) {
                                    // 检测到所有手指抬起，退出当前手势监听
                                    if (event.changes.filter { it.pressed }
                                            .isEmpty()) return@awaitEachGesture
                                    continue
                                }
                                // 一旦超过了滑动阈值，把需要变化的因素初始化
                                zoomChange = zoom
                                pastTouchSlop = true
                                panChange = pan
                            }
                            // Any non-unit zoom change takes the scale branch, and that event's
                            // pan is not applied.
                            if (abs(zoomChange - 1) > 0) { // 代表一定有缩放
                                val scale = state.currentScale.floatValue * zoomChange
                                // 限制缩小和放大的
                                val adjustScale =
                                    scale.coerceIn(lowZoomLevel - 0.2f, highZoomLevel)
                                // The ratio is taken from the clamped scale so the result lands
                                // exactly on the limit; e.g. current 3.5 times 1.5 gives 5.25,
                                // clamped to 4, so postScale gets 4/3.5 ≈ 1.143.
                                val adjustZoom = adjustScale / state.currentScale.floatValue
                                state.postScale(
                                    adjustZoom,
                                    pivotX = state.containerRectF.left + centroid.x,
                                    pivotY = state.containerRectF.top + centroid.y
                                )
                                // Consuming the scale events keeps an outer scroller from reacting
                                // to the pinch.
                                event.changes.forEach {
                                    it.consume()
                                }
                            } else {
                                // 可以自定义最小差量
                                val xMotion = abs(panChange.x)
                                val yMotion = abs(panChange.y)
                                val pan = xMotion > 0 || yMotion > 0

                                val changes =
                                    event.changes.filter { it.pressed }
                                // Once every finger is up, the gesture ends here, either with a
                                // reset, a fling or nothing.
                                if (changes.isEmpty()) { // 检测到所有手指抬起，且不缩放，才退出执行惯性
                                    // Releasing while shrunk below 1 snaps back through reset()
                                    // and skips any fling.
                                    if (state.currentScale.floatValue < 1f) {
                                        // 回到初始状态，单位化Matrix
                                        state.reset()
                                        return@awaitEachGesture
                                    }

                                    if (throughScrolling) { // 只有拖动过之后才判断是否需要fling
                                        // 处理fling手势相关
                                        val velocity = velocityTracker.calculateVelocity()
                                        val vX = velocity.x
                                        val vY = velocity.y
                                        // Velocity from VelocityTracker is in pixels per second,
                                        // and a fling starts only when either axis exceeds 50.
                                        if (abs(vX) > 50 || abs(vY) > 50) {
                                            flingJob = scope.launch {
                                                val velocityOffset = Offset(vX, vY)
                                                // 根据速率衰减计算出最终的偏移量
                                                val targetValue =
                                                    decayAnimationSpec.calculateTargetValue(
                                                        Offset.VectorConverter,
                                                        Offset.Zero,
                                                        velocityOffset
                                                    )

                                                var lastX = 0f
                                                var lastY = 0f

                                                // 这里默认为200ms的时长
                                                val duration = 200
                                                val startTime = System.currentTimeMillis()
                                                var fraction = 0.0f
                                                // Each step translates by the eased target minus the
                                                // last target, so the steps add up to targetValue
                                                // when fraction reaches 1; isActive lets
                                                // cancelFlingJob stop it between 16 ms frames.
                                                while (isActive && fraction < 1f) {
                                                    val elapsed =
                                                        System.currentTimeMillis() - startTime
                                                    fraction = (elapsed / duration.toFloat())
                                                        .coerceAtMost(1f)
                                                    val easingValue = easing.transform(fraction)
                                                    val targetX = targetValue.x * easingValue
                                                    val targetY = targetValue.y * easingValue
                                                    state.postTranslate(targetX - lastX, targetY - lastY)

                                                    delay(16)

                                                    lastX = targetX
                                                    lastY = targetY
                                                }

                                            }
                                        }
                                    }

                                    return@awaitEachGesture
                                }

                                // While shrunk below 1, pans are ignored but the gesture keeps
                                // being read, so a later release can still reset.
                                if (state.currentScale.floatValue < 1f) continue

                                // 只有位移时监听才使用
                                if (pan) {
                                    // 需要实时添加每个轨迹事件，用于计算每个点偏移
                                    velocityTracker.addPosition(
                                        changes.first().uptimeMillis,
                                        centroid
                                    )
                                    // 未处于原始缩放时才在内部平移
                                    if (state.currentScale.floatValue != 1f) {
                                        // 如果x方向的偏移占比大，传递父span
                                        if (xMotion > yMotion) {
                                            // 还能在x方向滚动时自己处理，否则交给外部
                                            if (state.canScroll(panChange.x)) {
                                                // A mostly horizontal move pans internally only
                                                // while state.canScroll allows panChange.x;
                                                // otherwise passToParent ends the loop and the rest
                                                // of the gesture stays unconsumed for an outer
                                                // horizontal scroller.
                                                state.postTranslate(
                                                    panChange.x,
                                                    panChange.y
                                                )
                                                changes.forEach {
                                                    it.consume()
                                                }
                                                // 标志为scroll手势
                                                throughScrolling = true
                                            } else {
                                                // 会触发外部scroll手势启动
                                                passToParent = true
                                            }
                                        } else {
                                            // A mostly vertical move always pans internally; no
                                            // scroll bound is checked here.
                                            state.postTranslate(
                                                panChange.x,
                                                panChange.y
                                            )
                                            changes.forEach {
                                                it.consume()
                                            }
                                            // 标志为scroll手势
                                            throughScrolling = true
                                        }
                                    } else {
                                        // Setting passToParent ends the do-while, and the next
                                        // down starts a fresh gesture with the flag cleared.
                                        passToParent = true
                                    }
                                }
                            }
                        }
                    } while (state.isGestureEnabled && !passToParent)
                }
            }
            .pointerInput(doubleTapLikeEnabled, doubleTapAsSingleTap, key, state) {
                // Three tap modes, chosen by the flags in this order: like mode first, then double
                // tap as single tap, then double-tap zoom. Changing a flag restarts this
                // pointerInput.
                if (doubleTapLikeEnabled) {
                    detectDoubleTapLikeGestures(
                        onSingleTap = {
                            state.onSingleClick?.invoke()
                        },
                        onDoubleTap = { offset ->
                            val config = doubleTapLikeConfigState.value
                            if (config != null) {
                                // The lambda returns handleDoubleTapLike's result, or false once
                                // the config read through the updated state has become null.
                                handleDoubleTapLike(
                                    config = config,
                                    position = offset,
                                    playHeart = { playOffset ->
                                        heartOverlayState.play(playOffset)
                                    },
                                    haptic = {
                                        performLikeHapticFeedback(view)
                                    }
                                )
                            } else {
                                false
                            }
                        },
                        onComboTap = { offset ->
                            heartOverlayState.play(center = offset, heartOnly = true)
                        }
                    )
                } else if (doubleTapAsSingleTap) {
                    // Both taps call onSingleClick, so in this mode a double tap never zooms.
                    detectTapGestures(
                        onDoubleTap = {
                            state.onSingleClick?.invoke()
                        },
                        onTap = {
                            state.onSingleClick?.invoke()
                        }
                    )
                } else {
                    // Double tap toggles the zoom: below 4 it jumps to 4, otherwise back to 1;
                    // e.g. at scale 2 the post factor is 4/2 = 2, pivoted on the tapped point in
                    // screen coordinates.
                    detectTapGestures(
                        onDoubleTap = {
                            // 双击图片
                            // 当不为最大放大时双击最大化放大
                            val newScale: Float =
                                if (state.currentScale.floatValue < 4f) {
                                    4f
                                } else { // 否则恢复默认
                                    1f
                                }

                            val px: Float
                            val py: Float

                            // 根据容器位置算出具体点击点
                            px = state.containerRectF.left + it.x
                            py = state.containerRectF.top + it.y

                            // 获取当前state中的scale，根据缩放比利计算实际需要缩放的值
                            val finalScale = newScale / state.currentScale.floatValue
                            // 开始修改具体数据，触发Image刷新变化
                            state.postScale(finalScale, px, py)
                        },
                        onTap = {
                            state.onSingleClick?.invoke()
                        }
                    )
                }
            },
    ) {
        // Nothing is drawn until onSizeChanged has picked a ContentScale.
        val internal = internalImage.value
        if (internal != null) {
            val boxModifier = Modifier.fillMaxSize()
            val internalScope = rememberCoroutineScope()
            val highloaded by state.highReady // 高清图是否已就绪
            // 高清图就绪前以透明度0叠在标清图之上
            state.highMedia.value?.let {
                // The high-res layer is composed while invisible so Glide loads it. Alpha turns it
                // on once highReady becomes true, and the standard layer is then removed from
                // composition.
                Box(modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (highloaded) 1f else 0f)) {
                    InternalImage(
                        it,
                        internal,
                        state,
                        onResourceReady = {
                            internalScope.launch {
                                // The switch to the high-res image happens 50 ms after Glide
                                // reports it ready, in a scope tied to this content block.
                                delay(50)
                                state.highLoadSuccess()
                            }
                        }
                    )
                }
            }
            // The standard image's load callbacks report success or failure to the state, which
            // controls the loading indicator and fallback.
            if (!highloaded) {
                Box(modifier = boxModifier) {
                    InternalImage(
                        state.media,
                        internal,
                        state,
                        onLoadFailed = { state.mediaLoadFailed() },
                        onResourceReady = { state.mediaLoadSuccess() }
                    )
                }
            }
        }
        // The lambda defers the read of showLoading to Loading itself.
        Loading { state.showLoading.value }
        if (doubleTapLikeEnabled) {
            // Added last, so the heart overlay draws above both image layers and the loading view.
            LikeHeartOverlay(
                state = heartOverlayState,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * Loads media through Glide after wrapping it with PhotoGlideUrl.wrap, and applies the state's
 * scale and translation in a graphics layer, so zoom and pan only change drawing, never layout.
 */
@Composable
fun InternalImage(
    media: Any,
    contentScale: ContentScale,
    state: ZoomableImageState,
    onLoadFailed: () -> Unit = {},
    onResourceReady: () -> Unit = {}
) {
    val imageModel = PhotoGlideUrl.wrap(media)
    val finalModifier = Modifier
        .fillMaxSize()
        .graphicsLayer {
            scaleX = state.currentScale.floatValue
            scaleY = state.currentScale.floatValue
            translationX = state.currentTransX.floatValue
            translationY = state.currentTransY.floatValue
        }

    GlideImage(
        model = imageModel,
        contentDescription = "",
        modifier = finalModifier,
        contentScale = contentScale,
        requestBuilderTransform = {
            it.downsample(CappedCenterOutsideStrategy)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        onLoadFailed.invoke()
                        // Returning false from both callbacks lets Glide go on with its normal
                        // handling of the target; the callbacks only notify.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        onResourceReady.invoke()
                        return false
                    }
                })
        }
    )
}

@Composable
fun BoxScope.Loading(showProvider: () -> Boolean) {
    // showProvider is called during composition, so a change to the state it reads recomposes this
    // and shows or hides the centred 40 dp LoadingView.
    if (showProvider()) {
        LoadingView(Modifier.align(Alignment.Center), 40.dp)
    }
}
