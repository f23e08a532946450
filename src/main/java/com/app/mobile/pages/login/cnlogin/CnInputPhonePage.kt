/*
 * Renders the cn phone-binding screen: a title, a description, a phone field with an area
 * selector, an optional privacy checkbox and a next button. Screen data comes from
 * CnInputPhoneVM's uiState flow, and each user action is forwarded to a vm method instead of
 * changing local state. needPrivacy decides whether the checkbox shows, sets the button's top
 * spacing and allows the privacy bottom sheet, and it is passed on to clickNext. The caller
 * supplies the FocusRequester and the back and optional email-switch callbacks.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.PrivacyBottomSheet
import com.app.mobile.common.view.PrivacyCheckBox
import com.app.mobile.common.view.button.CommonButton
import com.app.mobile.common.view.input.PhoneEditText

/**
 * cn绑定手机号相关输入手机号页面
 */
@Composable
fun CnInputPhonePage(
    back: () -> Unit,
    title: String,
    description: String,
    focusRequester: FocusRequester,
    needPrivacy: Boolean,
    vm: CnInputPhoneVM = viewModel(),
    switchToEmail: (() -> Unit)? = null,
) {
    // The back arrow in the top bar only calls the caller's back callback; the vm is not told.
    MobileScaffold(
        topBar = {
            Head(onClick = { back() })
        },
        content = {
            val uiState = vm.uiState.collectAsStateWithLifecycle().value
            Column(
                modifier = Modifier.padding(start = 36.dp, end = 36.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Title and description are shown as passed in, so the same page can serve
                // different cn phone flows.
                Text(
                    text = title,
                    textAlign = TextAlign.Center,
                    style = PxTextStyle.heading_semibold_xl()
                )
                Text(
                    modifier = Modifier.padding(top = 4.dp),
                    text = description,
                    color = colorResource(R.color.textSecondaryColor),
                    textAlign = TextAlign.Center,
                    style = PxTextStyle.body_regular_s()
                )
                Spacer(modifier = Modifier.height(32.dp))
                // Area, phone text state and error text all come from uiState, and picking an area
                // goes through vm.updateArea, so the field only shows what the vm holds.
                PhoneEditText(
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxWidth(),
                    area = uiState.area,
                    onSelectArea = { vm.updateArea(it) },
                    state = uiState.phone,
                    label = stringResource(R.string.cnlogin_input_phone),
                    actionText = switchToEmail?.let {
                        // The action label is resolved only when switchToEmail is non-null.
                        // Otherwise it is an empty string, and onActionClick then does nothing.
                        stringResource(R.string.cnlogin_phone_forgotpassword_switchtoemail)
                    } ?: "",
                    onActionClick = {
                        switchToEmail?.invoke()
                    },
                    hint = stringResource(R.string.cnlogin_input_phone_placeholder),
                    requester = focusRequester,
                    errorText = uiState.phoneError,
                    style = PxTextStyle.body_regular_s(),
                    actionColor = colorResource(R.color.textPrimaryColor)
                )

                // The checkbox's checked state comes from uiState, and a click goes to the vm.
                if (needPrivacy) {
                    PrivacyCheckBox(
                        modifier = Modifier.padding(top = 24.dp),
                        checked = uiState.privacyCheckBoxSelected,
                        click = { vm.clickPrivacyCheckBox() }
                    )
                }
                // 输入手机号后才可点击下一步
                val hasSelectPrivacyOrOtp by remember {
                    // The next button is enabled once the phone text is non-empty. Privacy consent
                    // is not checked here; needPrivacy goes to clickNext instead.
                    derivedStateOf { uiState.phone.text.isNotEmpty() }
                }

                // Top spacing is 12dp when the privacy checkbox sits above the button and 24dp
                // when it does not.
                CommonButton(
                    modifier = Modifier.padding(top = if (needPrivacy) 12.dp else 24.dp),
                    text = stringResource(R.string.cnlogin_phone_forgotpassword_next),
                    enabled = hasSelectPrivacyOrOtp,

                    ) { vm.clickNext(needPrivacy) }
            }
            if (needPrivacy && uiState.showPrivacyBottomSheet) {
                // Dismissing the sheet hides it and then calls clickPrivacyCheckBox, the same call
                // the checkbox makes. Confirm goes to checkPrivacyAndContinue, clickTos only hides
                // the sheet, and clickPrivacy does nothing.
                PrivacyBottomSheet(
                    dismiss = {
                        vm.dismissPrivacyBottomSheet()
                        vm.clickPrivacyCheckBox()
                    },
                    clickPrivacy = {},
                    confirm = {
                        vm.checkPrivacyAndContinue()
                    },
                    clickTos = {
                        vm.dismissPrivacyBottomSheet()
                    })
            }
        })


}

@Composable
@Preview
private fun CnInputPhonePagePreview() {
    // With needPrivacy true, the preview shows the checkbox. switchToEmail is left null, so the
    // field's action label is empty.
    CnInputPhonePage(
        back = {},
        title = stringResource(R.string.cnlogin_phone_bindphone_title),
        description = stringResource(R.string.cnlogin_phone_bindphone_description),
        focusRequester = remember { FocusRequester() },
        needPrivacy = true,
        vm = viewModel {
            // The vm is built in a viewModel factory lambda so it can be given the
            // LOGIN_BIND_PHONE operation and a token.
            CnInputPhoneVM(
                operation = CnInputPhoneOperation.LOGIN_BIND_PHONE,
                token = "token"
            )
        }
    )

}
