/*
 * Four button size steps, ordered from XL down to S.
 */
package com.app.mobile.common.view.button

/**
 * 按钮尺寸
 */
enum class ButtonSizeV3 {
    XL,
    L,
    M,
    S
}
