/*
 * Puts an icon on the left or right, or marks that there is none.
 */
package com.app.mobile.common.view.button

/**
 * 图标位置
 */
enum class IconPosition {
    LEFT,
    RIGHT,
    NONE  // 无图标
}
