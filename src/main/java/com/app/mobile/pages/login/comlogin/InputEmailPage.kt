/*
 * A Compose screen where the user enters an email, optionally ticks a privacy checkbox, and moves
 * on through the InputEmailViewModel. It reads model.uiState with lifecycle-aware collection, so
 * model changes redraw the screen. Each user action calls a model method and does not change local
 * state. The checkbox appears only when showPrivacy is true. The bottom sheet also needs
 * uiState.showPrivacyBottomSheet.
 */
package com.app.mobile.pages.login.comlogin

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.PrivacyBottomSheet
import com.app.mobile.common.view.PrivacyCheckBox
import com.app.mobile.common.view.button.CommonButton
import com.app.mobile.common.view.input.NormalEditText
import com.app.mobile.noRippleClickable

/**
 * 输入邮箱页面
 * @param back 返回
 * @param title 标题
 * @param description 描述文本
 * @param showPrivacy 是否显示协议
 * @param model 数据模型
 */
@Composable
fun InputEmailPage(
    back: () -> Unit,
    title: String,
    description: String,
    showPrivacy: Boolean,
    model: InputEmailViewModel = viewModel()
) {
    MobileScaffold(topBar = {
        Head {
            // The header's lambda only forwards to the caller's back callback, so the caller
            // decides what leaving this page means.
            back()
        }
    }, content = {
        val focusManager = LocalFocusManager.current
        val uiState by model.uiState.collectAsStateWithLifecycle()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .noRippleClickable {
                    // Tapping any empty part of the column removes focus from the email field;
                    // noRippleClickable keeps this tap from showing a visual press effect.
                    focusManager.clearFocus()
                }
                .padding(horizontal = 36.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title and description come from the caller, so the same layout can serve
            // different email-entry steps.
            Text(
                text = title,
                style = PxTextStyle.heading_semibold_xl(),
                textAlign = TextAlign.Center
            )
            Text(
                text = description,
                modifier = Modifier.padding(top = 4.dp),
                color = colorResource(id = R.color.textSecondaryColor),
                textAlign = TextAlign.Center,
                style = PxTextStyle.body_regular_s()
            )
            // 邮箱输入框
            NormalEditText(
                state = uiState.email,
                modifier = Modifier
                    .padding(top = 32.dp)
                    .fillMaxWidth(),
                title = stringResource(R.string.comlogin_input_email),
                hint = stringResource(R.string.comlogin_input_email_placeholder),
                error = uiState.emailError,
                focusRequester = uiState.focusRequester,
                maxLength = 64,
            )
            // 协议checkbox
            if (showPrivacy) {
                // The checked value comes only from uiState, and a click asks the model to change
                // it, so the model stays the single owner of consent.
                PrivacyCheckBox(
                    modifier = Modifier.padding(top = 24.dp),
                    checked = uiState.privacyCheckBoxSelected,
                    click = {
                        model.clickPrivacyCheckBox()
                    })
            }
            // 按钮
            CommonButton(
                modifier = Modifier.padding(top = 12.dp),
                text = stringResource(R.string.comlogin_email_forgotpassword_next),
                enabled = remember { derivedStateOf { uiState.email.text.isNotEmpty() } }.value
            ) {
                // This runs only while the email text is not empty, because the button's enabled
                // flag is derived from uiState.email.text. Focus is dropped before the model
                // handles the step.
                focusManager.clearFocus()
                model.clickNext()
            }
        }
        if (showPrivacy && uiState.showPrivacyBottomSheet) {
            // Choosing the privacy item closes the sheet first and then toggles the checkbox
            // through the model. The terms link does nothing here. Confirm hands the check to
            // checkPrivacyAndContinue.
            PrivacyBottomSheet(clickPrivacy = {
                model.dismissPrivacyBottomSheet()
                model.clickPrivacyCheckBox()
            }, clickTos = {}, confirm = {
                model.checkPrivacyAndContinue()
            }) {
                // Dismissing the sheet this way only hides it and leaves the checkbox unchanged.
                model.dismissPrivacyBottomSheet()
            }
        }

    })
}
