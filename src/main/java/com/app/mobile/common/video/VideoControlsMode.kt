/*
 * Enumerates three control modes, SHOW, HIDE and AUTO, with no behavior attached.
 */
package com.app.mobile.common.video

enum class VideoControlsMode {
    SHOW,
    HIDE,
    AUTO
}
