/*
 * Requests focus first and then shows the keyboard; a null keyboard controller still gets focus.
 */
package com.app.mobile.common.view.input

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

internal suspend fun requestFocusAndShowKeyboard(
    focusRequester: FocusRequester,
    keyboard: SoftwareKeyboardController?,
) {
    focusRequester.requestFocus()
    keyboard?.show()
}
