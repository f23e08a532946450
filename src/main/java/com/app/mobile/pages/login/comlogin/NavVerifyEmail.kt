/*
 * Composable email passcode screen reached through navigation: it reads the operation, token and
 * contact arguments from the back stack entry, builds a ComVerifyEmailViewModel from them and
 * renders VerifyEmailPage. Title and description text are picked per operation, with the contact
 * masked by getSecretEmail. The view model's eventFlow drives what happens next: Router events
 * navigate and Finish closes the host activity. The verify and resend callbacks forward to the
 * view model, and resend also records a tracking event before asking for a new code.
 */
package com.app.mobile.pages.login.comlogin

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.app.mobile.R
import com.app.mobile.common.view.VerifyEmailPage
import com.app.mobile.getSecretEmail
import com.app.mobile.services.tracker.PXTracker

@Composable
fun NavVerifyEmailPage(navBackStackEntry: NavBackStackEntry, navController: NavController) {
    // Missing, unknown or invalid operation names fall back to SignUpBindEmail
    val operation = try {
        (navBackStackEntry.arguments?.getString("operation") ?: "").let {
            // valueOf throws IllegalArgumentException for any name that is not an enum constant,
            // including the empty string, and the catch below turns that into null; "UNKNOWN__" is
            // mapped to null without trying valueOf.
            if (it != "UNKNOWN__") ComVerifyOperation.valueOf(it) else null
        }
    } catch (e: IllegalArgumentException) {
        null
    } ?: ComVerifyOperation.SignUpBindEmail
    val token = navBackStackEntry.arguments?.getString("token") ?: ""
    val email = navBackStackEntry.arguments?.getString("contact") ?: ""

    // The factory lambda runs only when no ComVerifyEmailViewModel exists yet for this entry, so
    // the arguments are read at creation and a recomposition reuses the same instance.
    val viewModel = viewModel<ComVerifyEmailViewModel> {
        ComVerifyEmailViewModel(
            operation = operation,
            token = token,
            contact = email
        )
    }

    val eventFlow = viewModel.eventFlow
    val activity = LocalActivity.current
    // Keyed on navController, eventFlow and activity, so collection is cancelled and restarted if
    // any of them changes.
    LaunchedEffect(navController, eventFlow, activity) {
        eventFlow.collect {
            when (it) {
                is BaseLoginViewModel.Event.Router -> {
                    navController.navigate(it.router)
                }

                BaseLoginViewModel.Event.Finish -> {
                    // With no activity available, Finish does nothing.
                    activity?.finish()
                }

                else -> {

                }
            }
        }
    }
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Both when blocks are exhaustive over ComVerifyOperation, so adding a constant needs a branch
    // here and below.
    val title = when (operation) {
        ComVerifyOperation.SignUpBindEmail -> stringResource(R.string.comlogin_passcode_verifyemail_title)
        ComVerifyOperation.LoginBindEmail -> stringResource(R.string.comlogin_passcode_reverifyemail_title)
        ComVerifyOperation.OauthBindEmail -> stringResource(R.string.comlogin_passcode_bindemail_title)
        ComVerifyOperation.ForgotPassword -> stringResource(R.string.comlogin_passcode_forgotpassword_title)
    }
    // Remembered without keys, so the masked email is computed once per composition.
    val secretEmail = remember { email.getSecretEmail() }
    val supportText = when (operation) {
        ComVerifyOperation.SignUpBindEmail -> stringResource(
            R.string.comlogin_passcode_verifyemail_description, secretEmail
        )

        ComVerifyOperation.LoginBindEmail -> stringResource(
            R.string.comlogin_passcode_reverifyemail_description, secretEmail
        )

        ComVerifyOperation.OauthBindEmail -> stringResource(
            R.string.comlogin_passcode_bindemail_description, secretEmail
        )

        ComVerifyOperation.ForgotPassword -> stringResource(
            R.string.comlogin_passcode_forgotpassword_description, secretEmail
        )
    }
    val onBackClick: () -> Unit = remember(navController) {
        { navController.popBackStack() }
    }
    VerifyEmailPage(
        back = onBackClick,
        title = title,
        description = supportText,
        state = uiState.verifyTextState,
        error = uiState.error,
        request = remember(viewModel) { { viewModel.verify() } },
        count = uiState.resendSeconds,
        focusRequester = uiState.focusRequester,
        resend = remember(operation, viewModel) {
            {
                // Only ForgotPassword is tracked as PASSWORD_RESET; the other three operations are
                // tracked as LOGIN.
                PXTracker.trackAuthCaptchaSend(
                    if (operation == ComVerifyOperation.ForgotPassword) PXTracker.AuthScene.PASSWORD_RESET else PXTracker.AuthScene.LOGIN
                )
                viewModel.requestCode()
            }
        }
    )
}
