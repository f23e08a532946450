/*
 * Holds the verification screen's state: code text, error text, resend countdown and focus handle.
 * By default it starts with a fresh field, an empty error and zero seconds.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.ui.focus.FocusRequester

data class CnVerifyUiState(
    val verifyTextState: TextFieldState = TextFieldState(),
    val error: String = "",
    val resendSeconds: Int = 0,
    val focusRequester: FocusRequester = FocusRequester(),
)
