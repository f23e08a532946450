/*
 * A horizontal list that can be dragged past its right end, drawing its content shifted and then
 * easing it back when the finger lifts. dispatchTouchEvent keeps the parent from stealing
 * horizontal drags. onInterceptTouchEvent resets per-gesture flags on ACTION_DOWN and can resume a
 * stretch that is bouncing back. onTouchEvent adds finger movement into nowOffset while state is
 * STATE_OVER_SIDE. draw reads nowOffset to translate the canvas. Listeners fire when the stretch
 * crosses threshold and when it is released.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.Transformation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.cos

/**
 * 横向可拉伸的RecyclerView
 */
class ElasticRecyclerView : RecyclerView {

    companion object {

        /**
         * The bounce-back length, in milliseconds.
         */
        private const val ANIMATION_DURATION = 300L

        private const val STATE_NORMAL = 0
        private const val STATE_OVER_SIDE = 1
        private const val STATE_BOUNCING_BACK = 2

    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // The layout is always horizontal, because the edge test below uses only horizontal scroll
        // metrics.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        overScrollMode = OVER_SCROLL_ALWAYS
        // The Animation is never used to transform the view. Each frame only scales nowOffset and
        // redraws, and the last frame clears the offset and state.
        bounceBackAnimation =
            object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    nowOffset = maxOffset * interpolatedTime
                    if (hasEnded()) {
                        nowOffset = 0f
                        state =
                            STATE_NORMAL
                    }
                    invalidate()
                }
            }
        // Runs from 1 at the start down to 0, so nowOffset = maxOffset × value shrinks to zero. At
        // input 0.5, cos(π/4) ≈ 0.707, so a release at −400 px is drawn from −283 px. The end is
        // forced to exactly 0 because cos(π/2) is not exactly zero in floating point.
        bounceBackInterpolator = Interpolator {
            if (it >= 1f) 0f else cos(it * Math.PI / 2).toFloat()
        }
        bounceBackAnimation.interpolator = bounceBackInterpolator
        bounceBackAnimation.duration = ANIMATION_DURATION
    }

    // 状态：初始状态、越界状态或者回弹状态
    private var state = STATE_NORMAL

    // 上一个触摸事件的坐标值
    private var preX = 0f

    // 当前滑动的偏移量
    private var nowOffset = 0f

    // 最大的滑动偏移量
    private var maxOffset = 0f

    // 回弹动画
    private val bounceBackAnimation: Animation

    // 回弹插值器
    private val bounceBackInterpolator: Interpolator

    /**
     * Stretching stays off until setOpenOverScroll(true) is called.
     */
    private var openOverMove = false

    private var lastX = 0
    private var lastY = 0


    /**
     * These two flags make their listeners fire at most once per gesture. Both are reset on
     * ACTION_DOWN.
     */
    private var consumerOverThreshold = false
    private var consumerRelease = false
    /**
     * Compared against accumulated finger movement in pixels, not against the smaller drawn shift.
     */
    private var threshold = 300
    private var overThresholdListener: Runnable? = null
    private var overThresholdReleaseListener: Runnable? = null
    private var scrollReleaseListener: Runnable? = null


    override fun draw(canvas: Canvas) {
        // 正常状态，绘制原来的样子
        if (state == STATE_NORMAL) {
            super.draw(canvas)
        } else {
            // 滑动越界，绘制平移变换后的样子
            //先保存，再平移，再绘制，这样就可以保证绘制的时候，内容是平移的
            val saveCount = canvas.save()
            // The content moves only 45% of the finger distance. A −400 px drag draws the list 180
            // px to the left.
            canvas.translate((nowOffset * 0.45).toFloat(), 0f)
            super.draw(canvas)
            canvas.restoreToCount(saveCount)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = x
                lastY = y
                // Claims the gesture on touch-down. Control goes back to the parent only when a
                // move is more vertical than horizontal.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = x - lastX
                val deltaY = y - lastY
                if (abs(deltaX) < abs(deltaY)) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // The internal check runs first, so an active stretch is intercepted even when
        // RecyclerView would not intercept.
        return onInterceptTouchEventInternal(e) || super.onInterceptTouchEvent(e)
    }

    private fun onInterceptTouchEventInternal(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                consumerOverThreshold = false
                consumerRelease = false
                preX = event.x
                when (state) {
                    // A touch during bounce-back either finishes the reset, if the offset has
                    // already reached zero, or freezes the offset where it is and continues the
                    // stretch from there.
                    STATE_BOUNCING_BACK ->
                        // 假若正在回弹，停止回弹，并标记拦截事件
                        if (nowOffset == 0f) {
                            state = STATE_NORMAL
                            invalidate()
                            return false
                        } else {
                            clearAnimation()
                            state =
                                STATE_OVER_SIDE
                            invalidate()
                        }
                }
            }
        }
        // Returns true while stretching, so child views stop receiving the rest of the gesture.
        return isStretching
    }


    override fun onTouchEvent(e: MotionEvent): Boolean {
        return onTouchEventInternal(e) || super.onTouchEvent(e)
    }

    private fun onTouchEventInternal(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val x: Float = event.x
                val offsetX: Float = x - preX
                preX = x
                // A stretch can only start when the list is scrolled to its right end, stretching
                // is enabled, and the finger is moving left (negative offsetX).
                if (!isStretching) {
                    // 假若没有越界，判断一下越界情况和越界方向
                    val range =
                        computeHorizontalScrollRange() - computeHorizontalScrollExtent()
                    // A range of 0 means there is nothing to scroll, so such a list never
                    // stretches.
                    val overSide = (range != 0 && computeHorizontalScrollOffset() >= range)
                    if (!overSide) {
                        // 未滑到末端，不处理
                        return false
                    } else {
                        // 发生了越界
                        if (openOverMove) {
                            if (overSide && offsetX < 0) {
                                state =
                                    STATE_OVER_SIDE
                            }
                        }
                    }
                }
                // 处理越界滑动
                if (isStretching) {
                    nowOffset += offsetX
                    val distance = nowOffset
                    // For example, after 310 px of leftward drag, |−310| > 300, so the
                    // over-threshold listener runs once for this gesture.
                    if (!consumerOverThreshold && abs(distance) > threshold) {
                        consumerOverThreshold = true
                        overThresholdListener?.run()
                    }
                    // 左越界
                    if (state == STATE_OVER_SIDE) {
                        // nowOffset only grows negative during a stretch. Dragging back past zero
                        // ends the stretch at once and counts as the release.
                        if (nowOffset > 0) {
                            // 假若偏移量已经大于0，恢复至初始状态
                            state =
                                STATE_NORMAL
                            nowOffset = 0f
                            if (!consumerRelease) {
                                consumerRelease = true
                                scrollReleaseListener?.run()
                            }
                        }
                    }
                    invalidate()
                }
                return isStretching
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Only a gesture that leaves a nonzero offset triggers the bounce-back and the
                // release listeners.
                if (nowOffset != 0f) {
                    // 处理离开屏幕之后的回弹
                    maxOffset = nowOffset
                    if (abs(nowOffset) > threshold) {
                        overThresholdReleaseListener?.run()
                    }
                    if (!consumerRelease) {
                        consumerRelease = true
                        scrollReleaseListener?.run()
                    }
                    startAnimation(bounceBackAnimation)
                    state =
                        STATE_BOUNCING_BACK
                }
        }
    }
    return isStretching
}

/**
 * Enables or disables stretching for later drags. It does not stop a stretch already in progress.
 */
fun setOpenOverScroll(canOverScroll: Boolean) {
    openOverMove = canOverScroll
}

// 是否正在越界滑动
private val isStretching: Boolean
    get() = state == STATE_OVER_SIDE

/**
 * Runs while dragging, the first time the stretch goes past threshold in a gesture.
 */
fun setOverScrollListener(overScrollListener: Runnable?) {
    overThresholdListener = overScrollListener
}

/**
 * Runs on lift only if the stretch is still past threshold at that moment.
 */
fun setOverThresholdReleaseListener(overThresholdReleaseListener: Runnable?) {
    this.overThresholdReleaseListener = overThresholdReleaseListener
}


/**
 * Runs at most once per gesture, either when the finger lifts from a stretch or when dragging back
 * clears it.
 */
fun setScrollReleaseListener(scrollReleaseListener: Runnable?) {
    this.scrollReleaseListener = scrollReleaseListener
}

}
