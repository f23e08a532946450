/*
 * Coalesces ExoPlayer seeks: while one is outstanding, later targets overwrite pendingMs, and each
 * rendered first frame seeks to the newest. dispose detaches the listener added at construction.
 */
package com.app.mobile.pages.resources.upload.video.cover

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlin.math.abs

/** 合并快速拖拽产生的跳转：上一次跳转的画面渲染出来之前，只保留最新的目标位置 */
internal class ThrottledSeeker(private val player: ExoPlayer) {

    private var pendingMs: Long? = null
    private var seeking = false

    private val listener: Player.Listener = object : Player.Listener {
        override fun onRenderedFirstFrame() {
            seeking = false
            startNext()
        }
    }

    init {
        player.addListener(listener)
    }

    fun seek(ms: Long) {
        pendingMs = ms
        if (!seeking) startNext()
    }

    private fun startNext() {
        val ms = pendingMs ?: return
        pendingMs = null
        // A target within 1 ms of the current position is dropped and leaves seeking false.
        if (abs(ms - player.currentPosition) < 1) return
        seeking = true
        player.seekTo(ms)
    }

    fun dispose() {
        player.removeListener(listener)
    }
}
