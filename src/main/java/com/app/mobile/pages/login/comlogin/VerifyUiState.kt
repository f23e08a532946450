/*
 * UI state for a code-verification input: the entered text, an error message, the resend countdown
 * in seconds, and a focus requester for the field.
 */
package com.app.mobile.pages.login.comlogin

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.ui.focus.FocusRequester

data class VerifyUiState(
    val verifyTextState: TextFieldState = TextFieldState(),
    val error: String = "",
    val resendSeconds: Int = 0,
    val focusRequester: FocusRequester = FocusRequester()
)
