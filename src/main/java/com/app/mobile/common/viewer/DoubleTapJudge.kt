/*
 * Turns presses, releases, timer firings and heart-played events into tap results, using two
 * pieces of shared state: a pending released tap and an optional combo deadline. The caller feeds
 * onTapUp after each release, onDown on each press, onTimeout when the 300 ms timer fires, and
 * onHeartPlayed once a heart plays.
 */
package com.app.mobile.common.viewer

/**
 * 双击之上再叠一层「连击判定」：
 *
 *   - 快速双击（间隔 ≤ [DOUBLE_TAP_TIMEOUT_MS]）→ 只算 **一次** 双击点赞。
 *   - 之后 [COMBO_WINDOW_MS] 窗口内每点一次 → 当作一颗「连击爱心」，立即喷爱心；
 *     若只是手抖多按了一下、并不想连击，也只会多个小心心，不点赞。
 *   - 点赞只来自 [DOUBLE_TAP_TIMEOUT_MS] 判定，不来自「双击后的几下连点」。
 *
 * 动作由调用方执行。纯状态机，零平台依赖，可单测（喂「轻点 UP」与定时器触发）。
 *
 * 时间戳为 [onDown] / [onTapUp] / [onHeartPlayed] 的参数。
 */
class DoubleTapJudge(private val slopPx: Float) {

    /** 一次轻点的结果。[x]/[y] 为该点在视图内的坐标（真正轻点的坐标，连击不沿用坐标）。 */
    sealed interface Result {
        val x: Float
        val y: Float
    }

    /** 本次点击与上次构成一次双击（点赞，一次）。 */
    data class DoubleTap(override val x: Float, override val y: Float) : Result

    /** 连击爱心——双击后连击窗口内的每次轻点。 */
    data class ComboTap(override val x: Float, override val y: Float) : Result

    /** 单次轻点：超时由 [onTimeout] 结算，或下一次按下未构成双击时由 [onDown] 结算。 */
    data class SingleTap(override val x: Float, override val y: Float) : Result

    private class PendingTap(val upTimeMs: Long, val x: Float, val y: Float)
    private var pending: PendingTap? = null
    /** 双击后的连击窗口结束时刻；非 null 表示正处于「再点即放心心」状态。 */
    private var comboWindowEndMs: Long? = null

    /** 新的按下：若落在连击窗口内 → 返回一颗连击爱心；否则尝试与挂起的轻点配成双击。 */
    fun onDown(timeMs: Long, x: Float, y: Float): Result? {
        // Example: a heart played at 1000 sets the deadline to 1400. A press at 1350 is a combo
        // and moves the deadline to 1750. A press at 1800 clears the window and falls through to
        // double-tap matching.
        comboWindowEndMs?.let { end ->
            if (timeMs <= end) {
                comboWindowEndMs = timeMs + COMBO_WINDOW_MS  // 连击滚动窗口
                pending = null
                return ComboTap(x, y)
            }
            comboWindowEndMs = null
        }
        // With nothing pending, such as on the first press, the result is null.
        val p = pending ?: return null
        pending = null
        // Distance is compared squared, so no square root is needed. Example: a slop of 72 px and
        // a release at (100,100), then a press at (150,150), give 5000 ≤ 5184, so the press is
        // near if it comes within 300 ms.
        val near =
            (x - p.x) * (x - p.x) + (y - p.y) * (y - p.y) <= slopPx * slopPx &&
                timeMs - p.upTimeMs <= DOUBLE_TAP_TIMEOUT_MS
        if (near) return DoubleTap(x, y)  // 只点赞一次；连击到下一次按下才放心心
        // 太远或太晚：上一下按单击结算。
        return SingleTap(p.x, p.y)
    }

    /** 一次轻点抬起：挂为待判定单击。 */
    fun onTapUp(timeMs: Long, x: Float, y: Float) {
        // A new release replaces an earlier pending tap without reporting it.
        pending = PendingTap(timeMs, x, y)
    }

    /** [DOUBLE_TAP_TIMEOUT_MS] 到期、没等到第二下：挂起的单击才成立。 */
    fun onTimeout(): SingleTap? {
        // Returns null once onDown has used the pending tap, so a late timer reports nothing.
        val p = pending ?: return null
        pending = null
        return SingleTap(p.x, p.y)
    }

    /** 爱心喷出后调用：开启连击窗口（窗口内每点一下都放心心）。 */
    fun onHeartPlayed(timeMs: Long) {
        comboWindowEndMs = timeMs + COMBO_WINDOW_MS
    }

    companion object {
        /** 双击判定的位移容差，单位 dp。 */
        const val DOUBLE_TAP_SLOP_DP = 24f
        /** 两次按下的最长间隔。 */
        const val DOUBLE_TAP_TIMEOUT_MS = 300L
        /** 双击后判定为连击的时间窗（相邻连击点之间不超此间隔）。 */
        const val COMBO_WINDOW_MS = 400L

        /**
         * Converts the dp slop to pixels; for example, a density of 2.5 gives 60 px.
         */
        fun forDensity(density: Float) = DoubleTapJudge(DOUBLE_TAP_SLOP_DP * density)
    }
}
