/*
 * Holds the password-reset screen state: two editable password fields, a visibility flag for each,
 * error text and the showErrorBound flag.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.foundation.text.input.TextFieldState

data class CnResetPwdState(
    val password: TextFieldState = TextFieldState(),
    val confirmPassword: TextFieldState = TextFieldState(),
    val showPassWord: Boolean = false,
    val showConfirmPassWord: Boolean = false,
    val error: String = "",
    val showErrorBound: Boolean = false,
)
