/*
 * Hides the paste option, then gives up focus and calls `request` once the input is full and still
 * focused.
 */
package com.app.mobile.common.view.input

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager

internal suspend fun clearFocusAndRequest(
    value: CharSequence,
    count: Int,
    isFocused: State<Boolean>,
    focusManager: FocusManager,
    request: () -> Unit,
    showPaste: MutableState<Boolean>,
) {
    showPaste.value = false
    // The input must be exactly `count` long: with count 6, "12345" does nothing and "123456"
    // triggers.
    if (value.length == count && isFocused.value) {
        focusManager.clearFocus()
        request()
    }
}
