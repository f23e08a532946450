/*
 * decideVideoSurfaceTap picks a tap action from the player's state, and applySurfaceTap performs
 * that action on the Player.
 */
package com.app.mobile.common.video

import androidx.media3.common.Player

fun decideVideoSurfaceTap(
    playbackState: Int,
    playWhenReady: Boolean,
): VideoSurfaceTapAction {
    return when {
        // Ended and idle are checked before playWhenReady, so those states override the flag.
        playbackState == Player.STATE_ENDED -> VideoSurfaceTapAction.RESTART
        playbackState == Player.STATE_IDLE -> VideoSurfaceTapAction.PREPARE_AND_PLAY
        playWhenReady -> VideoSurfaceTapAction.PAUSE
        else -> VideoSurfaceTapAction.PLAY
    }
}

fun Player.applySurfaceTap(action: VideoSurfaceTapAction) {
    when (action) {
        VideoSurfaceTapAction.RESTART -> {
            // Seeking to zero first makes play start from the beginning instead of the ended
            // position.
            seekTo(0L)
            play()
        }

        VideoSurfaceTapAction.PREPARE_AND_PLAY -> {
            prepare()
            play()
        }

        VideoSurfaceTapAction.PAUSE -> pause()

        VideoSurfaceTapAction.PLAY -> play()
    }
}
