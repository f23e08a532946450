/*
 * Holds the login form's state as one immutable value, but the two TextFieldState holders are
 * mutable and are shared by every copy made with copy().
 */
package com.app.mobile.pages.login.comlogin

import androidx.compose.foundation.text.input.TextFieldState

data class ComLoginUIState(
    val email: TextFieldState = TextFieldState(),
    val password: TextFieldState = TextFieldState(),
    val emailError: String = "",
    val showPasswordErrorBound: Boolean = false,
    val passwordError: String = "",
    val showPassword: Boolean = false,
    val privacyCheckBoxSelected: Boolean = false,
    val showPrivacyBottomSheet: Boolean = false,
    val totalError: String = "",
)
