/*
 * Renders the screen where the user enters and confirms a new password, either after a forgotten
 * password or when asked to strengthen one, with the title and subtitle chosen by the view model's
 * operation. Field contents, visibility toggles, the error flag and the error message all come
 * from the view model's uiState flow, which is collected here. The eye icons call back into the
 * view model to flip visibility. The submit button records a tracking event and then asks the view
 * model to confirm, and the result comes back through uiState.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.ErrorView
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.button.CommonButton
import com.app.mobile.common.view.input.PassWordEditText
import com.app.mobile.services.tracker.PXTracker

@Composable
fun NavResetPassword(
    viewModel: CnResetPwdVM,
    onBack: () -> Unit
) {
    // The when expression lists both operations, so adding a new CnResetPwdOperation value makes
    // this fail to compile until it gets a title.
    val title = when (viewModel.operation) {
        CnResetPwdOperation.FORGOT_PASSWORD -> {
            stringResource(id = R.string.cnlogin_password_forgotpassword_title)
        }
        CnResetPwdOperation.STRONG_PASSWORD -> {
            stringResource(id = R.string.cnlogin_password_enhancepassword_title)
        }
    }
    // FORGOT_PASSWORD gets an empty subtitle, which the isNotEmpty check below uses to skip the
    // subtitle Text entirely.
    val subtitle = when (viewModel.operation) {
        CnResetPwdOperation.FORGOT_PASSWORD -> ""
        CnResetPwdOperation.STRONG_PASSWORD -> {
            stringResource(id = R.string.cnlogin_password_enhancepassword_description)
        }
    }
    // collectAsStateWithLifecycle stops collecting while the screen's lifecycle is below STARTED,
    // and .value recomposes this function on each new uiState emission.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MobileScaffold(
            topBar = {
                Head(text = "", onClick = onBack)
            }
        ) {
            // The vertical scroll lets the two fields, the error and the button stay reachable on
            // short screens or when the keyboard covers part of the view.
            Column(
                modifier = Modifier
                    .padding(
                        start = 34.dp,
                        end = 34.dp
                    )
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = PxTextStyle.heading_semibold_xl(),
                    textAlign = TextAlign.Center
                )
                if (subtitle.isNotEmpty()) {
                    Text(
                        text = subtitle,
                        modifier = Modifier
                            .padding(
                                top = 4.dp
                            ),
                        style = PxTextStyle.body_regular_s(),
                        textAlign = TextAlign.Center
                    )
                }
                // Both fields read the same showErrorBound flag, so a mismatch or rejection
                // highlights them together. Each has its own visibility flag and toggle.
                PassWordEditText(
                    state = uiState.password,
                    modifier = Modifier
                        .padding(
                            top = 32.dp
                        ),
                    leftText = stringResource(id = R.string.cnlogin_password_input_new),
                    showPassWord = uiState.showPassWord,
                    isError = uiState.showErrorBound,
                    hint = stringResource(id = R.string.cnlogin_password_input_new_placeholder),
                    showPasswordClick = {
                        viewModel.showPassWord()
                    },
                    error = "",
                    maxLength = 64
                )
                PassWordEditText(
                    state = uiState.confirmPassword,
                    modifier = Modifier
                        .padding(
                            top = 16.dp
                        ),
                    leftText = stringResource(id = R.string.cnlogin_password_input_confirm),
                    showPassWord = uiState.showConfirmPassWord,
                    isError = uiState.showErrorBound,
                    hint = stringResource(id = R.string.cnlogin_password_input_confirm_placeholder),
                    showPasswordClick = {
                        viewModel.showConfirmPassWord()
                    },
                    error = "",
                    maxLength = 64
                )
                // derivedStateOf exposes only the Boolean, so typing changes recompose the button
                // only when the result flips. For example, the button is enabled for "a" in both
                // fields but disabled if either is empty. Matching and strength checks are left to
                // the view model.
                val enable by remember {
                    derivedStateOf {
                        uiState.password.text.isNotEmpty() && uiState.confirmPassword.text.isNotEmpty()
                    }
                }
                // The message only shows when uiState.error is non-empty, so clearing it to an
                // empty string hides the ErrorView.
                if (uiState.error.isNotEmpty()) {
                    ErrorView(
                        modifier = Modifier
                            .padding(
                                top = 12.dp
                            ),
                        text = uiState.error
                    )
                }
                // The label is the forgot-password "next" string for both operations.
                CommonButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 32.dp
                        ),
                    text = stringResource(id = R.string.cnlogin_password_forgotpassword_next),
                    enabled = enable
                ) {
                    // The tracking call runs before confirmPassword, so the submit event is
                    // recorded whatever the confirmation outcome turns out to be.
                    PXTracker.trackAuthSubmit(
                        method = PXTracker.AuthMethod.PASSWORD_RESET,
                        pageId = PXTracker.PageId.AUTH_PASSWORD_RESET
                    )
                    viewModel.confirmPassword()
                }
            }
        }
    }
}

/**
 * The preview builds a real CnResetPwdVM through the viewModel initializer, using FORGOT_PASSWORD,
 * so it shows the title with no subtitle. The back callback is an empty lambda.
 */
@Preview(showSystemUi = true)
@Composable
private fun NavResetPasswordPreview(
) {
    NavResetPassword(
        viewModel = viewModel(
            initializer = {
                CnResetPwdVM(
                    operation = CnResetPwdOperation.FORGOT_PASSWORD,
                    token = "",
                    verifyType = 1
                )
            }
        )
    ) {
    }
}
