/*
 * These are the possible responses to a tap on the video surface.
 */
package com.app.mobile.common.video

enum class VideoSurfaceTapAction {
    RESTART,
    PREPARE_AND_PLAY,
    PAUSE,
    PLAY,
}
