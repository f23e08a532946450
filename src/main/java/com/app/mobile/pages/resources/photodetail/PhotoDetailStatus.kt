/*
 * Three-valued display mode for photo detail: normal, expanded or full screen.
 */
package com.app.mobile.pages.resources.photodetail

enum class PhotoDetailStatus {
    NORMAL,
    EXPAND,
    FULL_SCREEN,
}
