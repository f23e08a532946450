/*
 * Immutable phone-input screen state that is updated by copy; the text field and focus requester
 * carry over between copies, and an empty phoneError means no error.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.ui.focus.FocusRequester

data class CnInputPhoneUIState(
    val phone: TextFieldState = TextFieldState(),
    val phoneError: String = "",
    val area: String = "86",
    val focusRequester: FocusRequester = FocusRequester(),
    val privacyCheckBoxSelected: Boolean = false,
    val showPrivacyBottomSheet: Boolean = false
)
