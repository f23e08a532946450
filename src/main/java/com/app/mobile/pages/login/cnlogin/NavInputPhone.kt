/*
 * Maps a phone-input operation to a page title and a description, then shows the phone input page
 * using the view model's focus requester. Forgot-password turns needPrivacy off and is the only
 * operation given a switch-to-email action; both binding flows pass null for it.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.R

@Composable
fun NavInputPhone(
    viewModel: CnInputPhoneVM,
    operation: CnInputPhoneOperation,
    onBack: () -> Unit,
    onSwitchToEmail: () -> Unit,
) {
    // Neither when has an else branch, so a new operation value won't compile until its strings
    // are added here.
    val title =
        when (operation) {
            CnInputPhoneOperation.SIGNUP_BIND_PHONE -> {
                stringResource(R.string.cnlogin_phone_bindphone_title)
            }

            // Login binding uses the emailbindphone strings, not the bindphone strings used at
            // signup.
            CnInputPhoneOperation.LOGIN_BIND_PHONE -> {
                stringResource(R.string.cnlogin_phone_emailbindphone_title)
            }

            CnInputPhoneOperation.FORGOT_PASSWORD -> {
                stringResource(R.string.cnlogin_phone_forgotpassword_title)
            }
        }
    val description =
        when (operation) {
            CnInputPhoneOperation.SIGNUP_BIND_PHONE -> {
                stringResource(R.string.cnlogin_phone_bindphone_description)
            }

            CnInputPhoneOperation.LOGIN_BIND_PHONE -> {
                stringResource(R.string.cnlogin_phone_emailbindphone_description)
            }

            CnInputPhoneOperation.FORGOT_PASSWORD -> {
                stringResource(R.string.cnlogin_phone_forgotpassword_description)
            }
        }
    // State is only collected while the lifecycle is at least STARTED; only its focusRequester is
    // read here.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    CnInputPhonePage(
        back = { onBack() },
        title = title,
        description = description,
        focusRequester = uiState.focusRequester,
        needPrivacy = operation != CnInputPhoneOperation.FORGOT_PASSWORD,
        vm = viewModel,
        switchToEmail =
            if (operation == CnInputPhoneOperation.FORGOT_PASSWORD) {
                // For example, LOGIN_BIND_PHONE reaches the else branch and gets null.
                onSwitchToEmail
            } else {
                null
            },
    )
}
