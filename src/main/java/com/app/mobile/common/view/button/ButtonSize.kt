/*
 * Four button sizes, ordered from LARGE down to MIN.
 */
package com.app.mobile.common.view.button

/**
 * 按钮尺寸
 */
enum class ButtonSize {
    LARGE,
    MEDIUM,
    SMALL,
    MIN
}
