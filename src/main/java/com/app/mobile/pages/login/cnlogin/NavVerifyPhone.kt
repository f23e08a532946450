/*
 * Connects the phone captcha view model to CnVerifyPhonePage in the same way as the email screen,
 * feeding it the state text, error and resend countdown. It also picks a tracker scene from the
 * view model's operation. The description shows the contact after getSecretPhone splits it into
 * two parts.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.app.mobile.R
import com.app.mobile.getSecretPhone
import com.app.mobile.services.tracker.PXTracker

@Composable
fun NavVerifyPhone(
    vm: CnVerifyPhoneVM,
    onBack: () -> Unit,
) {
    val uiState by vm.uiState.collectAsStateWithLifecycle()

    CnVerifyPhonePage(
        back = onBack,
        title = stringResource(R.string.cnlogin_passcode_phoneforgotpassword_title),
        description = vm.contact.getSecretPhone().let {
            // The pair's first and second values are joined with one space before they go into the
            // format string.
            stringResource(R.string.cnlogin_passcode_phoneforgotpassword_description, "${it.first} ${it.second}")
        },
        state = uiState.verifyTextState,
        error = uiState.error,
        verify = vm::verifyCaptcha,
        countdown = uiState.resendSeconds,
        resend = vm::requestPhoneCaptcha,
        scene = when (vm.operation) {
            // Only FORGOT_PASSWORD reports PASSWORD_RESET, and every other operation reports
            // LOGIN, including the SIGNUP_BIND_PHONE used in the preview.
            CnVerifyPhoneOperation.FORGOT_PASSWORD -> PXTracker.AuthScene.PASSWORD_RESET
            else -> PXTracker.AuthScene.LOGIN
        },
    )
}

@Composable
private fun NavVerifyPhonePreview() {
    // The factory supplies the operation, token and contact that the view model's constructor
    // requires.
    val vm: CnVerifyPhoneVM = viewModel(
        factory = viewModelFactory {
            initializer {
                CnVerifyPhoneVM(
                    operation = CnVerifyPhoneOperation.SIGNUP_BIND_PHONE,
                    token = "",
                    contact = "10000000000",
                )
            }
        },
    )

    NavVerifyPhone(
        vm = vm,
        onBack = {},
    )
}
