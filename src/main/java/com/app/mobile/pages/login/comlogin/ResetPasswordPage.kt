/*
 * Renders a screen where the user types and confirms a new password. Field values, visibility
 * toggles, the error-outline flag and the error text all come from the view model's state flow,
 * and every user action goes back to the view model. The content is a padded, scrollable column
 * inside the shared scaffold, whose top bar only calls back. Submitting is enabled once both
 * fields hold text; a press records a tracker event and then asks the view model to confirm the
 * password.
 */
package com.app.mobile.pages.login.comlogin

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.ErrorView
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.button.CommonButton
import com.app.mobile.common.view.input.PassWordEditText
import com.app.mobile.noRippleClickable
import com.app.mobile.services.tracker.PXTracker

/**
 * Title and subtitle default to empty. The title Text is always laid out, even when empty, while
 * the subtitle is laid out only when it has text.
 */
@Composable
fun ResetPasswordPage(
    back: () -> Unit,
    title: String = "",
    subtitle: String = "",
    viewModel: ResetPasswordViewModel
) {

    // Collection runs only while the lifecycle is at least started, and reading value here
    // recomposes the page whenever the view model emits a new state.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle().value

    // Despite its name, this holds the focus manager, not an Android Context.
    val context = LocalFocusManager.current

    MobileScaffold(topBar = {
        Head(text = "", onClick = { back() })
    }) {
        // Padding comes before imePadding and verticalScroll, so the column shrinks above the
        // keyboard and its content can still scroll into view.
        Column(
            modifier = Modifier
                .noRippleClickable {
                    // Tapping any empty part of the column drops focus, which normally hides the
                    // soft keyboard.
                    context.clearFocus()
                }
                .padding(start = 34.dp, end = 34.dp)
                .imePadding()
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                textAlign = TextAlign.Center,
                style = PxTextStyle.heading_semibold_xl(),
            )
            if (subtitle.isNotEmpty()) {
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = 4.dp),
                    color = colorResource(id = R.color.textSecondaryColor),
                    textAlign = TextAlign.Center,
                    style = PxTextStyle.body_regular_s(),
                )
            }
            //密码、确认密码
            PassWordEditText(
                uiState.password,
                modifier = Modifier.padding(top = 32.dp),
                leftText = stringResource(id = R.string.comlogin_password_input_new),
                showPassWord = uiState.showPassWord,
                isError = uiState.showErrorBound,
                showPasswordClick = {
                    viewModel.showPassWord()
                },
                hint = stringResource(id = R.string.comlogin_password_input_new_placeholder),
                error = "",
                maxLength = 64,
            )
            // Both fields read the same showErrorBound flag, so one flag outlines both in red.
            // Their error strings are empty because the message is shown by ErrorView below. Each
            // field is capped at 64 characters.
            PassWordEditText(
                uiState.confirmPassword,
                modifier = Modifier.padding(top = 16.dp),
                leftText = stringResource(id = R.string.comlogin_password_input_confirm),
                showPassWord = uiState.showConfirmPassWord,
                isError = uiState.showErrorBound,
                showPasswordClick = {
                    viewModel.showConfirmPassWord()
                },
                hint = stringResource(id = R.string.comlogin_password_input_confirm_placeholder),
                error = "",
                maxLength = 64,
            )

            // Only emptiness is checked here, not whether the two values match. For example, "abc"
            // and "" gives false, while "abc" and "abd" gives true, and the view model decides the
            // rest.
            val canSubmit by remember {
                derivedStateOf {
                    uiState.password.text.isNotEmpty() && uiState.confirmPassword.text.isNotEmpty() 
                }
            }
            // The error text from state is shown only when it is non-empty.
            if (uiState.error.isNotEmpty()) {
                ErrorView(
                    modifier = Modifier.padding(top = 12.dp), uiState.error
                )
            }
            CommonButton(
                text = stringResource(id = R.string.comlogin_password_enhancepassword_next),
                enabled = canSubmit,
                modifier = Modifier.padding(top = 24.dp).fillMaxWidth()
            ) {
                // The event is recorded on every enabled tap, before the view model call and
                // whatever its outcome.
                PXTracker.trackAuthSubmit(
                    method = PXTracker.AuthMethod.PASSWORD_RESET,
                    pageId = PXTracker.PageId.AUTH_PASSWORD_RESET
                )
                viewModel.confirmPassword()
            }

            // Adds space at the bottom equal to the system bar height, so the button can scroll
            // clear of the navigation bar.
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
        }
    }
}
