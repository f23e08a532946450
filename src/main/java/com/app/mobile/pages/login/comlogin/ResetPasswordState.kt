/*
 * Immutable UI state for the reset-password form: two editable password fields, a visibility flag
 * for each, and an error message with a flag that turns on its highlight.
 */
package com.app.mobile.pages.login.comlogin

import androidx.compose.foundation.text.input.TextFieldState

data class ResetPasswordState(
    val password: TextFieldState = TextFieldState(),
    val confirmPassword: TextFieldState = TextFieldState(),
    val showPassWord: Boolean = false,
    val showConfirmPassWord: Boolean = false,
    val showErrorBound: Boolean = false,
    //document global error, bound to password
    val error: String = ""
)
