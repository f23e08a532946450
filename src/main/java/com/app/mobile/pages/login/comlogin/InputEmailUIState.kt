/*
 * Holds the email-entry screen's state: the editable email text, its error message, a focus handle
 * and the privacy consent flags.
 */
package com.app.mobile.pages.login.comlogin

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.ui.focus.FocusRequester

data class InputEmailUIState(
    val email: TextFieldState = TextFieldState(),
    val emailError: String = "",
    val focusRequester: FocusRequester = FocusRequester(),
    val privacyCheckBoxSelected:Boolean = false,
    val showPrivacyBottomSheet:Boolean = false,
)
