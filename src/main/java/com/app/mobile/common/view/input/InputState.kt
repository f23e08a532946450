/*
 * Two visual states for an input, DEFAULT and ERROR, with ordinals 0 and 1.
 */
package com.app.mobile.common.view.input

public enum class InputState {
    DEFAULT, ERROR
}
