/*
 * Keeps playback values as Compose state that UI can read but only this module can write, and
 * passes user actions on to player callbacks the module sets up. Each action method changes state
 * first and then calls its matching callback. rememberVideoPlayerState keeps one instance across
 * recompositions.
 */
package com.app.mobile.common.video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

// 视频播放状态对象
class VideoPlayerState {
    var isPlaying by mutableStateOf(false)
        internal set

    var positionMs by mutableStateOf(0L)
        internal set

    var durationMs by mutableStateOf(0L)
        internal set

    var isEnded by mutableStateOf(false)
        internal set

    var wantsPlay by mutableStateOf(false)
        internal set

    var isMuted by mutableStateOf(false)
        internal set

    /** 拖动中标志 */
    var isSeeking by mutableStateOf(false)
        internal set

    // 播放器回调，模块内设置
    internal var seekCallback: (Long) -> Unit = {}
    internal var muteCallback: (Boolean) -> Unit = {}
    internal var seekStartCallback: () -> Unit = {}
    internal var seekFinishCallback: () -> Unit = {}

    // 比例 0~1，换算为毫秒后回调
    fun seekToFraction(fraction: Float) {
        // With no known duration the seek is ignored and nothing changes.
        if (durationMs <= 0L) return
        // The fraction is not clamped here. For example, 0.5 × 90000 gives 45000 ms.
        val target = (fraction * durationMs).toLong()
        // The position is set before the callback, so the UI shows the target right away.
        positionMs = target
        seekCallback(target)
    }

    // 开始拖动进度条
    fun onSeekStart() {
        isSeeking = true
        seekStartCallback()
    }

    // 拖动结束
    fun onSeekFinished() {
        isSeeking = false
        seekFinishCallback()
    }

    fun toggleMute() {
        isMuted = !isMuted
        // The callback gets the new, already flipped value.
        muteCallback(isMuted)
    }
}

@Composable
fun rememberVideoPlayerState(): VideoPlayerState {
    // The call has no keys, so the same instance lasts as long as this call site stays in the
    // composition.
    return remember { VideoPlayerState() }
}
