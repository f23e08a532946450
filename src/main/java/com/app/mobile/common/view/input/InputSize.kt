/*
 * Four input size steps, listed from XL down to S, so ordinal 0 is XL and 3 is S.
 */
package com.app.mobile.common.view.input

public enum class InputSize {
    XL, L, M, S
}
