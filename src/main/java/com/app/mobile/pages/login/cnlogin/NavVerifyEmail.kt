/*
 * Connects the email captcha view model to CnVerifyEmailPage. The view model's UI state feeds the
 * text field state, error, resend countdown and focus requester, and verify and resend go back to
 * the view model as method references. The description inserts the contact after it passes through
 * getSecretEmail.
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
import com.app.mobile.getSecretEmail

@Composable
fun NavVerifyEmail(
    vm: CnVerifyEmailCaptchaVM,
    onBack: () -> Unit,
) {
    // The delegate re-reads the latest state on each recomposition, and collection pauses while
    // the lifecycle is below STARTED.
    val uiState by vm.uiState.collectAsStateWithLifecycle()

    CnVerifyEmailPage(
        back = onBack,
        title = stringResource(R.string.cnlogin_passcode_emailforgotpassword_title),
        description = stringResource(
            R.string.cnlogin_passcode_emailforgotpassword_description,
            vm.contact.getSecretEmail(),
        ),
        state = uiState.verifyTextState,
        error = uiState.error,
        verify = vm::verifyCaptcha,
        countdown = uiState.resendSeconds,
        focusRequester = uiState.focusRequester,
        resend = vm::requestEmailCaptcha,
    )
}

@Composable
private fun NavVerifyEmailPreview() {
    // A factory is needed because the view model takes constructor arguments, and viewModel()
    // reuses one instance per owner across recompositions.
    val vm: CnVerifyEmailCaptchaVM = viewModel(
        factory = viewModelFactory {
            initializer {
                CnVerifyEmailCaptchaVM(
                    contact = "user@mail.example",
                    countdownSeconds = 60,
                )
            }
        },
    )

    NavVerifyEmail(
        vm = vm,
        onBack = {},
    )
}
