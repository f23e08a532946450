/*
 * Renders a Compose screen that collects an email address. Its title and description are passed
 * in, a privacy checkbox is optional, and the Next button is enabled only once the email field has
 * text. All input state comes from the CnInputEmailVM uiState flow, and each user action is passed
 * back to that view model rather than handled here. When showPrivacy is true, the privacy bottom
 * sheet shows whenever uiState.showPrivacyBottomSheet is set, and its buttons route back to the
 * same view model.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.PrivacyBottomSheet
import com.app.mobile.common.view.PrivacyCheckBox
import com.app.mobile.common.view.button.CommonButton
import com.app.mobile.common.view.input.NormalEditText
import com.app.mobile.noRippleClickable

/**
 *@Description:上传邮箱页面
 */

@Preview
@Composable
private fun CnInputEmailPagePreview() {
    // Preview with forgot-password strings and showPrivacy true, so the checkbox row is drawn;
    // viewModel() supplies the view model.
    CnInputEmailPage(
        back={},
        title=stringResource(R.string.cnlogin_email_forgotpassword_title),
        description=stringResource(R.string.cnlogin_email_forgotpassword_description),
        showPrivacy=true,
        switchToPhone={},
        vm=viewModel()
    )
}


/**
 * Because vm defaults to viewModel(), it is scoped to the nearest ViewModelStoreOwner unless the
 * caller passes one in.
 */
@Composable
fun CnInputEmailPage(
    back: () -> Unit,
    title:String,
    description:String,
    showPrivacy:Boolean,
    switchToPhone:()->Unit,
    vm: CnInputEmailVM = viewModel(),
) {
    MobileScaffold(
        topBar = { Head { back() } }
    ) {
        // uiState is collected inside the scaffold content, so each new state recomposes this
        // block; collection follows the lifecycle, pausing when it drops below STARTED by default.
        val uiState by vm.uiState.collectAsStateWithLifecycle()
        val keyboardController = LocalSoftwareKeyboardController.current
        Column(
            modifier = Modifier
                .padding(start = 36.dp, end = 36.dp)
                .noRippleClickable {
                     // Tapping empty space in the column hides the soft keyboard; the controller
                     // can be null, hence the safe call.
                     keyboardController?.hide()
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(
                text = title,
                color = colorResource(R.color.textPrimaryColor),
                textAlign = TextAlign.Center,
                style = MobileTextStyle.heading_lg2()
            )
            Text(
                text = description,
                modifier = Modifier.padding(
                    top = 4.dp
                ),
                color = colorResource(R.color.textSecondaryColor),
                textAlign = TextAlign.Center,
                style = MobileTextStyle.paragraph_lg()
            )

            // The field's value and onClick show a link that calls switchToPhone; error and
            // focusRequester come from uiState, so the view model drives validation messages and
            // focus.
            NormalEditText(
                state = uiState.email,
                modifier = Modifier
                    .padding(
                        top = 32.dp
                    )
                    .fillMaxWidth(),
                title = stringResource(R.string.cnlogin_input_email),
                hint = stringResource(R.string.cnlogin_input_email_placeholder),
                error = uiState.emailError,
                focusRequester = uiState.focusRequester,
                value = stringResource(R.string.cnlogin_email_forgotpassword_switchtophone),
                onClick =switchToPhone
            )

            // Checked state lives in uiState, so a click only asks the view model to toggle it and
            // the new value arrives through the flow.
            if (showPrivacy){
                PrivacyCheckBox(
                    modifier = Modifier
                        .padding(
                            top = 24.dp
                        ),
                    checked = uiState.privacyCheckBoxSelected,
                    click = {
                       vm.clickPrivacyCheckBox()
                    }
                )
            }

            // derivedStateOf reads uiState through its delegate, so it is re-evaluated when the
            // state changes; readers recompose only when emptiness flips, e.g. going from "a" to
            // "ab" leaves hasEmail true and does not recompose the button.
            val hasEmail by remember {
                derivedStateOf { uiState.email.text.isNotEmpty() }
            }

            //下一步
            CommonButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 12.dp,
                    ),
                text = stringResource(R.string.cnlogin_phone_forgotpassword_next),
                enabled = hasEmail,
                click = {
                    vm.clickNext(showPrivacy)
                },
            )
            
        }

        //隐私协议
        if (showPrivacy && uiState.showPrivacyBottomSheet) {
            // Decline first dismisses the sheet, then calls clickPrivacyCheckBox, which toggles
            // the checkbox state; confirm leaves the check and continuation to
            // checkPrivacyAndContinue.
            PrivacyBottomSheet(
                clickPrivacy = {
                    // 不同意按钮
                    vm.dismissPrivacyBottomSheet()
                    vm.clickPrivacyCheckBox()
                },
                clickTos = {

                },
                confirm = {
                    // 同意并继续按钮
                    vm.checkPrivacyAndContinue()
                },
                dismiss = {
                    // 单纯的关闭弹框
                    vm.dismissPrivacyBottomSheet()
                }
            )
        }
    }
}
