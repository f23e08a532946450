/*
 * Renders a Compose login screen with three input modes: phone plus captcha, phone plus password,
 * and account plus password. CnLoginPage collects uiState from CnLoginVM and redraws from it, and
 * it sends every user action back to the view model, most of them after a PXTracker event. Two
 * flags in the state pick the input block: captchaLogin is checked first, then phonePwdLogin, and
 * otherwise the account form is shown. The submit button is enabled only when both fields of the
 * active mode are non-empty. A privacy bottom sheet, shown when the state asks for it, ends in
 * either an account-merge action or continueAfterAcceptPrivacy.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.MobileTextStyle
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.ErrorView
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.PrivacyBottomSheet
import com.app.mobile.common.view.PrivacyCheckBox
import com.app.mobile.common.view.button.CommonButton
import com.app.mobile.common.view.input.CaptchaEditText
import com.app.mobile.common.view.input.CnPassWordEditText
import com.app.mobile.common.view.input.PhoneEditText
import com.app.mobile.common.view.input.UsernameEditText
import com.app.mobile.noRippleClickable
import com.app.mobile.services.accountmerge.accountMergeClick
import com.app.mobile.services.tracker.PXTracker

private const val SHOW_PULSEPX_LOGIN_ENTRY = false

@Composable
@Preview
private fun CnLoginPagePreview() {
    // viewModel() with no factory uses the owner's default factory, so this preview renders only
    // if that factory can build CnLoginVM.
    val vm = viewModel<CnLoginVM>()
    CnLoginPage(
        vm,
        onBack = {},
    )
}

@Composable
fun CnLoginPage(viewModel: CnLoginVM, onBack: () -> Unit) {
    MobileScaffold {
        // May be null when no text input service is present, which is why every use below goes
        // through a safe call.
        val keyboardController = LocalSoftwareKeyboardController.current
        // Reading .value during composition recomposes the page on each new state; collection
        // pauses while the lifecycle is below STARTED.
        val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
        // Called during composition and returns the action run later from the privacy sheet's
        // confirm; the callback given to it does nothing.
        val onMergeAccount = accountMergeClick(
            callback = {},
        )
        Column(
            Modifier
                .fillMaxSize()
                .noRippleClickable {
                    // Tapping any blank part of the page dismisses the soft keyboard.
                    keyboardController?.hide()
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Head(
                text = "",
                onClick = onBack
            )
            // The form scrolls inside the fixed header, so lower controls stay reachable on short
            // screens or when the keyboard is open.
            Column(
                Modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    stringResource(id = R.string.cnlogin_title),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = PxTextStyle.heading_semibold_xl(),
                )
                Spacer(modifier = Modifier.height(32.dp))
                // 验证码登录 和 密码登录 的切换
                Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    // Both tabs read only captchaLogin, so exactly one is highlighted; each tab
                    // logs its method before switching the mode.
                    LoginTypeText(
                        isSelect = uiState.captchaLogin,
                        text = stringResource(id = R.string.cnlogin_tab_passcode)
                    ) {
                        PXTracker.trackAuthMethodTab(PXTracker.AuthMethod.CAPTCHA)
                        viewModel.changeCaptchaLoginType(true)
                    }
                    Spacer(modifier = Modifier.width(40.dp))
                    // This tab stays highlighted in both password modes because phonePwdLogin is
                    // not consulted here.
                    LoginTypeText(
                        isSelect = !uiState.captchaLogin,
                        text = stringResource(id = R.string.cnlogin_tab_password)
                    ) {
                        PXTracker.trackAuthMethodTab(PXTracker.AuthMethod.PASSWORD)
                        viewModel.changeCaptchaLoginType(false)
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                // 验证码登录input
                if (uiState.captchaLogin) {
                    // The unnamed trailing lambda fills sendButtonClick; it logs the send event
                    // for the LOGIN scene and then asks the view model to send a captcha.
                    CaptchaLogin(
                        uiState,
                        selectArea = {
                            viewModel.updateCaptchaArea(it)
                        },
                        {
                            PXTracker.trackAuthCaptchaSend(PXTracker.AuthScene.LOGIN)
                            viewModel.sendCaptcha()
                        },
                    )
                } else if (uiState.phonePwdLogin) {
                    // Reached only when captchaLogin is false, so with captchaLogin=true and
                    // phonePwdLogin=true the captcha form still wins.
                    PhonePwdLogin(
                        {
                            viewModel.updatePwdArea(it)
                        },
                        uiState,
                        {
                            // The field's action label switches from phone-password to
                            // account-password; the account form's label at 153 switches back.
                            viewModel.changePwdLoginType(false)
                        },
                        {
                            viewModel.showOrHidePassword()
                        },
                        {
                            PXTracker.trackAuthForgotPassword()
                            viewModel.forgetPasswordClick()
                        },
                    )
                } else {
                    // 密码登录input
                    NamePwdLogin(
                        uiState,
                        {
                            viewModel.changePwdLoginType(true)
                        },
                        { viewModel.showOrHidePassword() },
                        {
                            PXTracker.trackAuthForgotPassword()
                            viewModel.forgetPasswordClick()
                        }
                    )
                }
                // An empty totalError means no error, so nothing is drawn and no gap is left.
                if (uiState.totalError.isNotEmpty()) {
                    ErrorView(
                        modifier = Modifier.padding(top = 12.dp),
                        uiState.totalError
                    )
                }

                // The box only shows state; toggling is left to the view model through
                // clickPrivacyCheckBox.
                PrivacyCheckBox(
                    modifier = Modifier
                        .padding(top = 20.dp),
                    checked = uiState.privacyCheckBoxSelected,
                    click = {
                        viewModel.clickPrivacyCheckBox()
                    }
                )

                // Rebuilt only when one of the mode flags changes, and it uses the same flag order
                // as the input block above. Between rebuilds, the derived value updates only when
                // snapshot state read inside the lambda changes, and it reads the uiState captured
                // at the last rebuild. Example: in captcha mode with phone "13800000000" and an
                // empty captcha, the result is false.
                val canSubmit = remember(uiState.captchaLogin, uiState.phonePwdLogin) {
                    derivedStateOf {
                        if (uiState.captchaLogin) {
                            uiState.phoneForCaptchaLogin.text.isNotEmpty()
                                    && uiState.captcha.text.isNotEmpty()
                        } else if (uiState.phonePwdLogin) {
                            uiState.phoneForPwdLogin.text.isNotEmpty()
                                    && uiState.phonePwd.text.isNotEmpty()
                        } else {
                            uiState.account.text.isNotEmpty()
                                    && uiState.accountPwd.text.isNotEmpty()
                        }
                    }
                }
                // The label's string resource id comes from state. The click logs PASSWORD for
                // both password modes and hides the keyboard before login is called.
                CommonButton(
                    modifier = Modifier
                        .padding(top = 24.dp),
                    text = stringResource(id = uiState.loginBtnRes),
                    enabled = canSubmit.value,
                    click = {
                        PXTracker.trackAuthSubmit(
                            if (uiState.captchaLogin) PXTracker.AuthMethod.CAPTCHA else PXTracker.AuthMethod.PASSWORD
                        )
                        keyboardController?.hide()
                        viewModel.login()
                    }
                )
                // The padding comes after fillMaxWidth, so the divider row is inset 24dp on each
                // side, on top of the form's own 24dp.
                Row(
                    Modifier
                        .padding(top = 24.dp)
                        .fillMaxWidth()
                        .height(20.dp)
                        .padding(start = 24.dp, end = 24.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Both dividers take weight 1f, so they split the width left over by the "or"
                    // text equally.
                    HorizontalDivider(
                        modifier = Modifier.weight(1f),
                        color = colorResource(id = R.color.border1Color)
                    )
                    Text(
                        stringResource(R.string.cnlogin_oauth_or),
                        Modifier.padding(start = 4.dp, end = 4.dp),
                        style = MobileTextStyle.body(),
                        color = colorResource(id = R.color.textSecondaryColor)
                    )
                    HorizontalDivider(
                        modifier = Modifier.weight(1f),
                        color = colorResource(id = R.color.border1Color)
                    )
                }
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 24.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The content descriptions are literal strings, not string resources. The
                    // tracker and view model each get their own enum for the provider.
                    ThirdPartyLogin(
                        R.drawable.icon_wechat,
                        "wechat",
                        {
                            PXTracker.trackAuthThirdPartyLogin(PXTracker.ThirdPartyLoginType.WECHAT)
                            viewModel.thirdPartyLogin(CnThirdPartyLoginType.WECHAT)
                        },
                    )
                    Spacer(modifier = Modifier.width(80.dp))
                    ThirdPartyLogin(
                        R.drawable.icon_weibo,
                        "sina",
                        {
                            PXTracker.trackAuthThirdPartyLogin(PXTracker.ThirdPartyLoginType.WEIBO)
                            viewModel.thirdPartyLogin(CnThirdPartyLoginType.WEIBO)
                        },
                    )
                }
                // Matches the system bars' bottom inset so the last row can scroll clear of the
                // navigation bar.
                Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
            }
        }
        // Placed outside the scrolling column, so the sheet is not part of the scrolled content.
        if (uiState.showPrivacyBottomSheet) {
            // The privacy link, the terms link and dismiss all just close the sheet. Confirm ticks
            // the checkbox, closes the sheet, then takes either the merge path or the normal path.
            PrivacyBottomSheet(
                clickPrivacy = viewModel::dismissPrivacyBottomSheet,
                clickTos = viewModel::dismissPrivacyBottomSheet,
                confirm = {
                    viewModel.clickPrivacyCheckBox()
                    viewModel.dismissPrivacyBottomSheet()
                    if (viewModel.isMergeAccount) {
                        // The flag is cleared before the merge action runs, so a later confirm
                        // takes the continueAfterAcceptPrivacy path.
                        viewModel.isMergeAccount = false
                        onMergeAccount()
                    } else {
                        viewModel.continueAfterAcceptPrivacy()
                    }
                },
                dismiss = viewModel::dismissPrivacyBottomSheet,
            )
        }
    }
}

@Composable
fun ThirdPartyLogin(res: Int, contentDescription: String, onClick: () -> Unit) {
    // The click modifier comes before background and size applies to the whole box, so the full
    // 40dp rounded tile responds to taps around the centred 24dp icon.
    Box(
        modifier = Modifier
            .size(40.dp)
            .noRippleClickable(onClick)
            .background(
                colorResource(R.color.fillGrey1Color),
                shape = RoundedCornerShape(12.dp)
            ),
        contentAlignment = Alignment.Center

    ) {
        Image(
            modifier = Modifier.size(24.dp),
            painter = painterResource(res),
            contentDescription = contentDescription
        )
    }
}

/**
 * Draws one mode tab. isSelect picks a grey rounded background with primary text, or a transparent
 * background with tertiary text.
 */
@Composable
fun LoginTypeText(
    isSelect: Boolean = false,
    text: String,
    onClick: () -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Modifier order matters here: the background also covers the asymmetric padding (12dp start
    // and top, 8dp end and bottom). The click handler comes after the padding, so only the text
    // area inside it takes taps.
    Text(
        text, modifier = Modifier
            .background(
                colorResource(
                    if (isSelect)
                        R.color.fillGrey2Color
                    else android.R.color.transparent
                ),
                shape = RoundedCornerShape(12.dp),
            )
            .padding(start = 12.dp, top = 12.dp, end = 8.dp, bottom = 8.dp)
            .noRippleClickable {
                // The keyboard is hidden before the caller's action runs, so switching modes never
                // leaves it open over the new fields.
                keyboardController?.hide()
                onClick.invoke()
            },
        style = PxTextStyle.body_medium_l(),
        color = if (isSelect) colorResource(id = R.color.textPrimaryColor)
        else colorResource(id = R.color.textTertiaryColor)
    )
}

/**
 * Builds the captcha form: a phone field with an area picker, then a captcha field with a send
 * action and a countdown.
 */
@Composable
fun CaptchaLogin(
    state: CnLoginUIState,
    selectArea: (String) -> Unit,
    sendButtonClick: () -> Unit,
) {
    // The unnamed arguments after the named onSelectArea still sit in their own positions. The
    // phone value is the fourth argument, and errorText shows the phone-specific error.
    PhoneEditText(
        Modifier
            .padding(top = 4.dp)
            .fillMaxWidth()
            .height(48.dp),
        state.phoneForCaptchaArea,
        onSelectArea = selectArea,
        state.phoneForCaptchaLogin,
        label = stringResource(R.string.cnlogin_input_phone),
        hint = stringResource(id = R.string.cnlogin_input_phone_placeholder),
        errorText = state.phoneForCaptchaError,
    )
    Spacer(modifier = Modifier.height(16.dp))
    // countdownSeconds is passed through, so the countdown is handled by the view model and the
    // field only shows it. Server errors appear under the captcha field, not under the phone
    // field.
    CaptchaEditText(
        modifier = Modifier
            .padding(top = 4.dp)
            .fillMaxWidth()
            .height(48.dp),
        state.captcha,
        onSendClick = sendButtonClick,
        countdownSeconds = state.countdownSeconds,
        hint = stringResource(R.string.cnlogin_input_passcode_placeholder),
        errorText = state.serverErrorMsg,
    )
}

/**
 * Unlike CaptchaLogin, the area callback comes first here, which is why the call site passes it
 * before uiState.
 */
@Composable
fun PhonePwdLogin(
    selectArea: (String) -> Unit,
    state: CnLoginUIState,
    rightLabelClick: () -> Unit,
    showPwdClick: () -> Unit,
    forgetPwdClick: () -> Unit
) {
    // Uses the phone-password mode's own area, number and error values, so what the user typed in
    // captcha mode is kept apart from this form.
    PhoneEditText(
        Modifier
            .fillMaxWidth()
            .padding(top = 4.dp)
            .height(48.dp),
        state.phoneForPwdArea,
        onSelectArea = selectArea,
        state.phoneForPwdLogin,
        label = stringResource(R.string.cnlogin_input_phone),
        actionText = stringResource(R.string.cnlogin_tab_password_username),
        onActionClick = rightLabelClick,
        hint = stringResource(id = R.string.cnlogin_input_phone_placeholder),
        errorText = state.phoneForPwdError,
    )
    Spacer(modifier = Modifier.height(16.dp))
    // Passwords are capped at 64 characters in this field, and the account form sets the same cap.
    CnPassWordEditText(
        state.phonePwd,
        Modifier
            .padding(top = 4.dp)
            .fillMaxWidth()
            .height(48.dp),
        title = stringResource(R.string.cnlogin_input_password),
        forgetText = stringResource(R.string.cnlogin_password_forgot),
        showPassWord = state.showPassword,
        showPasswordClick = showPwdClick,
        onForgetClick = forgetPwdClick,
        hint = stringResource(R.string.cnlogin_input_password_placeholder),
        maxLength = 64,
    )
}

/**
 * Builds the account form. Its username field gets no error text, and it shares showPassword with
 * the phone-password form, so password visibility carries over when the user switches modes.
 */
@Composable
fun NamePwdLogin(
    state: CnLoginUIState,
    rightLabelClick: () -> Unit,
    showPwdClick: () -> Unit,
    forgetPwdClick: () -> Unit
) {
    UsernameEditText(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp)
            .height(48.dp),
        state.account,
        title = stringResource(R.string.cnlogin_input_emailorusername),
        actionText = stringResource(id = R.string.cnlogin_tab_password_phone),
        onActionClick = rightLabelClick,
        hint = stringResource(R.string.cnlogin_input_emailorusername_placeholder),
    )

    Spacer(modifier = Modifier.height(16.dp))

    // Uses accountPwd, which is separate from phonePwd, so each password mode keeps its own typed
    // password.
    CnPassWordEditText(
        state.accountPwd,
        Modifier
            .padding(top = 4.dp)
            .fillMaxWidth()
            .height(48.dp),
        title = stringResource(R.string.cnlogin_input_password),
        forgetText = stringResource(R.string.cnlogin_password_forgot),
        showPassWord = state.showPassword,
        showPasswordClick = showPwdClick,
        onForgetClick = forgetPwdClick,
        hint = stringResource(R.string.cnlogin_input_password_placeholder),
        maxLength = 64,
    )
}
