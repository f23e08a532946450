/*
 * Turns raw pointer input into single, double and combo tap callbacks. Each down and up is fed to
 * a DoubleTapJudge, whose verdict picks the callback. Double and combo taps wait for the matching
 * up and end the gesture. Otherwise the up goes to the judge, and a 300 ms timer later asks it for
 * a deferred single tap. That timer is shared across gestures, and the next down cancels it.
 */
package com.app.mobile.common.viewer

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 双击 / Combo / 单击手势检测器，底层为纯 [DoubleTapJudge]。
 *
 * - 合法双击：[onDoubleTap]，返回 true 时通知 [DoubleTapJudge.onHeartPlayed]。
 * - Combo：[onComboTap]；不会走双击点赞。
 * - 单击：[onSingleTap]。
 *
 * [pass] 指针事件的处理阶段，默认 [PointerEventPass.Main]。
 */
suspend fun PointerInputScope.detectDoubleTapLikeGestures(
    onSingleTap: (Offset) -> Unit,
    onDoubleTap: (Offset) -> Boolean,
    onComboTap: (Offset) -> Unit,
    pass: PointerEventPass = PointerEventPass.Main,
) {
    coroutineScope {
        // One judge serves the whole detector, so its state carries from one gesture to the next.
        val judge = DoubleTapJudge.forDensity(density)
        var singleTapTimer: Job? = null
        awaitEachGesture {
            val down = awaitFirstDown(pass = pass)
            down.consume()
            // Cancelling here stops a pending deferred single tap once another down arrives within
            // the 300 ms window.
            singleTapTimer?.cancel()
            singleTapTimer = null

            when (val downResult = judge.onDown(down.uptimeMillis, down.position.x, down.position.y)) {
                is DoubleTapJudge.DoubleTap -> {
                    if (onDoubleTap(down.position)) {
                        judge.onHeartPlayed(down.uptimeMillis)
                    }
                    // This up is consumed but never passed to onTapUp.
                    waitForUpOrCancellation(pass = pass)?.consume()
                    return@awaitEachGesture
                }
                is DoubleTapJudge.ComboTap -> {
                    onComboTap(down.position)
                    waitForUpOrCancellation(pass = pass)?.consume()
                    return@awaitEachGesture
                }
                is DoubleTapJudge.SingleTap -> onSingleTap(Offset(downResult.x, downResult.y))
                null -> Unit
            }

            // A cancelled gesture skips onTapUp and starts no timer.
            val up = waitForUpOrCancellation(pass = pass) ?: return@awaitEachGesture
            up.consume()
            judge.onTapUp(up.uptimeMillis, up.position.x, up.position.y)

            // 等待可能的第二次按下，超时后由 judge 决定是否补发单击
            singleTapTimer = launch {
                delay(300L)
                judge.onTimeout()?.let { onSingleTap(Offset(it.x, it.y)) }
            }
        }
    }
}
