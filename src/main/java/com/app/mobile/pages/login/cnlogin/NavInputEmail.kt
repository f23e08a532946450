/*
 * Shows the email input page for the forgot-password flow with fixed forgot-password title and
 * description strings and showPrivacy off. Back and switch-to-phone are forwarded from the caller.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.mobile.R

@Composable
fun NavInputEmail(
    viewModel: CnInputEmailVM,
    onBack: () -> Unit,
    onSwitchToPhone: () -> Unit,
) {
    // back wraps onBack in a new lambda, while switchToPhone is passed directly; both reach the
    // caller's handlers.
    CnInputEmailPage(
        back = { onBack() },
        title = stringResource(R.string.cnlogin_email_forgotpassword_title),
        description = stringResource(R.string.cnlogin_email_forgotpassword_description),
        showPrivacy = false,
        switchToPhone = onSwitchToPhone,
        vm = viewModel,
    )
}
