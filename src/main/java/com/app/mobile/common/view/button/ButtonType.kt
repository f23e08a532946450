/*
 * Five button types, with DISABLE listed as a type of its own.
 */
package com.app.mobile.common.view.button

/**
 * 按钮类型
 */
enum class ButtonType {
    PRIMARY,
    SECONDARY,
    TERTIARY,
    DISABLE,
    WHITE
}
