/*
 * Names the two ways the unavailable top area filters taps.
 */
package com.app.mobile.pages.resources.photodetail.main

/** 不可用资源顶区交互子模式。 */
enum class ResourceUnavailableTap {
    IGNORE_DOUBLE_TAP,
    IGNORE_ALL_TAPS,
}
