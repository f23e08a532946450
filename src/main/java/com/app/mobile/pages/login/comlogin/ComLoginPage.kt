/*
 * Builds a Compose login screen that signs in with an email or username plus password, or with
 * Facebook or Google, reading everything it shows from ComLoginViewModel.uiState. Every login tap
 * follows the same path: fire a PXTracker event, clear focus, then ask model.checkPrivacy(). If
 * that passes, the login runs at once. Otherwise the attempted action is stored with
 * updateLastStep, so that confirming the privacy bottom sheet, shown while showPrivacyBottomSheet
 * is true, can replay it and then clear it. The account-merge entry shares the same replay path
 * through the mergeClick lambda.
 */
package com.app.mobile.pages.login.comlogin

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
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
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.ErrorView
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.PrivacyBottomSheet
import com.app.mobile.common.view.PrivacyCheckBox
import com.app.mobile.common.view.button.CommonButton
import com.app.mobile.common.view.input.NormalEditText
import com.app.mobile.common.view.input.PassWordEditText
import com.app.mobile.noRippleClickable
import com.app.mobile.services.accountmerge.accountMergeClick
import com.app.mobile.services.tracker.PXTracker

@Composable
fun ComLoginPage(onBack: () -> Unit = {}, model:ComLoginViewModel = viewModel()) {
    // Reading .value here means each new uiState emission recomposes the whole page, and
    // collection pauses while the lifecycle is below the started state.
    val modelState = model.uiState.collectAsStateWithLifecycle().value
    MobileScaffold(
    topBar = {
        Head(text = "", onClick = onBack)
    }
    ) {
        val focusManager = LocalFocusManager.current
        // One lambda serves both the merge entry box below and the MERGE_ACCOUNT branch of the
        // privacy sheet, so both run the same merge action.
        val mergeClick  = accountMergeClick {  }
        // The focus-clearing click comes first so a tap on any empty part of the column hides the
        // keyboard. imePadding sits before verticalScroll so the scrolling viewport shrinks above
        // the keyboard and the fields below it can still be scrolled into view.
        Column(modifier = Modifier
            .noRippleClickable{focusManager.clearFocus()}
            .padding(start = 48.dp, end = 48.dp)
            .imePadding()
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            Text(text = stringResource(R.string.comlogin_title),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = PxTextStyle.heading_semibold_xl())
            // Input is capped at 64 characters, the same limit as the password field.
            NormalEditText(state = modelState.email,
                modifier = Modifier
                    .padding(top = 32.dp)
                    .fillMaxWidth(),
                title = stringResource(R.string.comlogin_input_emailorusername),
                hint = stringResource(R.string.comlogin_input_emailorusername_placeholder),
                error = modelState.emailError,
                maxLength = 64)

            // The red error state (isError) and the message text (error) come from separate state
            // fields, so a red border can show without a message or the reverse. The
            // forgot-password tap logs its event before handing off to the model.
            PassWordEditText(state = modelState.password,modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
                leftText = stringResource(R.string.comlogin_input_password),
                rightText = stringResource(R.string.comlogin_password_forgot),
                showPassWord = modelState.showPassword,
                onRightTextClick = {
                    PXTracker.trackAuthForgotPassword()
                    model.forgetPasswordClick()
                },
                showPasswordClick = {
                    model.showOrHidePassword()
                },
                hint = stringResource(R.string.comlogin_input_password_placeholder),
                isError = modelState.showPasswordErrorBound,
                error = modelState.passwordError,
                maxLength = 64)

            // An empty totalError means there is no form-level error, so nothing is composed and
            // no 12dp gap is left.
            if (modelState.totalError.isNotEmpty()){
                ErrorView(modifier = Modifier.padding(top = 12.dp), text = modelState.totalError)
            }
            PrivacyCheckBox(modifier = Modifier.padding(top = 24.dp),
                checked = modelState.privacyCheckBoxSelected){
                model.clickPrivacyCheckBox()
            }

            // The button is enabled only when both fields hold text. For example, email "a" with
            // an empty password gives false, so the button stays disabled. derivedStateOf
            // re-evaluates only when one of the texts it reads changes.
            val isEnabled = remember {
                derivedStateOf{
                    modelState.email.text.isNotEmpty() && modelState.password.text.isNotEmpty()
                }
            }
            CommonButton(modifier = Modifier.padding(top = 12.dp),
                text = stringResource(R.string.comlogin_email_login),
                enabled = isEnabled.value){
                // The submit event is tracked before the privacy check, so taps that are held back
                // for privacy consent are counted too.
                PXTracker.trackAuthSubmit(PXTracker.AuthMethod.PASSWORD)
                focusManager.clearFocus()
                // If consent is missing, PASSWORD is recorded so the sheet's confirm handler can
                // call passwordLogin later without a second tap.
                if (model.checkPrivacy()){
                    model.passwordLogin()
                }else{
                    model.updateLastStep(LastStepType.PASSWORD)
                }
            }

            // Both dividers have weight 1f, so they split the width left after the "or" label
            // equally and keep the label centred.
            Row(modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth()
                .height(20.dp)
                .padding(start = 24.dp, end = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically){
                HorizontalDivider(modifier = Modifier.weight(1f), color = colorResource(
                    R.color.border4Color
                ))
                Text(text = stringResource(R.string.comlogin_oauth_or), modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                    color = colorResource(
                        R.color.textTertiaryColor
                    ),
                    style = PxTextStyle.body_regular_s())
                HorizontalDivider(modifier = Modifier.weight(1f), color = colorResource(
                    R.color.border4Color
                ))
            }

            // SpaceAround gives each 40dp icon tile equal space on both sides within the row,
            // which is inset by 24dp.
            Row(modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
                .height(40.dp)
                .padding(start = 24.dp, end = 24.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top){
                Box(modifier = Modifier
                    .size(40.dp)
                    .background(
                        colorResource(R.color.fillGrey2Color),
                        RoundedCornerShape(8.dp)
                    )
                    .noRippleClickable {
                        // The Facebook tile follows the same track, clear-focus and privacy-gate
                        // sequence as the password button, recording FACEBOOK when consent is
                        // missing.
                        PXTracker.trackAuthThirdPartyLogin(PXTracker.ThirdPartyLoginType.FACEBOOK)
                        focusManager.clearFocus()
                        if (model.checkPrivacy()) {
                            model.oauthLogin(OauthType.FaceBook)
                        } else {
                            model.updateLastStep(LastStepType.FACEBOOK)
                        }
                    },
                    contentAlignment = Alignment.Center){
                    Image(painter = painterResource(id = R.mipmap.icon_facebook),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp))
                }

                Box(modifier = Modifier
                    .size(40.dp)
                    .background(
                        colorResource(R.color.fillGrey2Color),
                        RoundedCornerShape(8.dp)
                    )
                    .noRippleClickable {
                        // This is the same gate as the Facebook tile, but it records GOOGLE so the
                        // sheet replays the Google login.
                        PXTracker.trackAuthThirdPartyLogin(PXTracker.ThirdPartyLoginType.GOOGLE)
                        focusManager.clearFocus()
                        if (model.checkPrivacy()) {
                            model.oauthLogin(OauthType.Google)
                        } else {
                            model.updateLastStep(LastStepType.GOOGLE)
                        }
                    },
                    contentAlignment = Alignment.Center){
                    Image(painter = painterResource(id = R.mipmap.icon_google),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp))
                }
            }

            // Here mergeClick runs directly, with no checkPrivacy call in this handler. The click
            // modifier comes before background, so the whole 48dp box responds to taps.
            Box(modifier = Modifier
                .padding(top = 32.dp)
                .fillMaxWidth()
                .height(48.dp)
                .noRippleClickable(mergeClick)
                .background(
                    colorResource(R.color.fillGrey3Color),
                    RoundedCornerShape(12.dp)
                )){
                Text(text = stringResource(R.string.comlogin_pulsepx_entrypoint),
                    modifier = Modifier.align(Alignment.Center),
                    style = PxTextStyle.body_medium_l())
            }

            //留白
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
        }
        // The sheet is composed outside the scrolling Column, so it does not scroll away with the
        // form.
        if (modelState.showPrivacyBottomSheet){
            // Tapping the terms link does the same as the first step of confirm. Tapping the
            // privacy link does nothing.
            PrivacyBottomSheet(clickTos = {model.clickPrivacyAndDismissBottomSheet()},
                clickPrivacy = {},
                confirm = {
                    model.clickPrivacyAndDismissBottomSheet()
                    when(model.lastStepType){
                        // The sheet is dismissed first, then the recorded step is replayed, then
                        // it is reset to null so a later confirm does not repeat an old action. A
                        // null or unlisted step falls through to the empty else branch.
                        LastStepType.PASSWORD -> model.passwordLogin()
                        LastStepType.GOOGLE -> model.oauthLogin(OauthType.Google)
                        LastStepType.FACEBOOK -> model.oauthLogin(OauthType.FaceBook)
                        LastStepType.MERGE_ACCOUNT -> mergeClick()
                        else -> {}
                    }
                    model.updateLastStep(null)
                },
                dismiss = {
                    model.dismissPrivacyBottomSheet()
                })
        }
    }
}
