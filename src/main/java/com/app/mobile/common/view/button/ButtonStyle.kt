/*
 * Five visual button styles, from PRIMARY through DESTRUCTIVE.
 */
package com.app.mobile.common.view.button

/**
 * 按钮样式类型
 */
enum class ButtonStyle {
    PRIMARY,
    SECONDARY,
    OUTLINE,
    GHOST,
    DESTRUCTIVE
}
