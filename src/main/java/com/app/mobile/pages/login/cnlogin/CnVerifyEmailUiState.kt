/*
 * Holds the email code screen's typed code, its inline error text, the seconds left before a
 * resend, and the input's focus requester.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.ui.focus.FocusRequester

data class CnVerifyEmailUiState(
    val verifyTextState: TextFieldState = TextFieldState(),
    val error: String = "",
    val resendSeconds: Int = 0,
    val focusRequester: FocusRequester = FocusRequester()
)
