/*
 * Eight named regions of a grid, from top-left to bottom-right.
 */
package com.app.mobile.pages.resources.photodetail.main

enum class AREA {
    TOP_LEFT,
    TOP_MIDDLE,
    TOP_RIGHT,
    MIDDLE_LEFT,
    MIDDLE,
    MIDDLE_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
