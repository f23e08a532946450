/*
 * State for the domestic email-input screen: the email field with its error text and focus handle,
 * and the privacy checkbox and sheet flags, both off by default.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.ui.focus.FocusRequester

data class CnInputEmailUIState(
    // 邮箱地址
    val email: TextFieldState = TextFieldState(),
    val emailError: String = "",
    val focusRequester: FocusRequester = FocusRequester(),
    // 隐私协议选择框
    val privacyCheckBoxSelected: Boolean = false,
    val showPrivacyBottomSheet: Boolean = false,
)
