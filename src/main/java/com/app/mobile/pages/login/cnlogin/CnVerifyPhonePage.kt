/*
 * Renders a phone verification screen with a back header, a title and description, a six-cell code
 * input, an optional error line and a resend prompt. The caller owns all state: the page reads
 * title, description, error and countdown, and passes the TextFieldState straight to the input.
 * The countdown decides whether the resend prompt is greyed text or a clickable link. The link
 * passes through DoubleCheckRun, logs a captcha-send event for the given scene, and then calls
 * resend. Tapping empty space in the content clears focus.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.input.VerifyInput
import com.app.mobile.noRippleClickable
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.utils.DoubleCheckRun
import com.app.mobile.toSp

/**
 * Sample call with countdown 30, so the greyed resend text appears. Its error is three repeated
 * sentences, which makes it long enough to wrap, and it also triggers the 16dp spacing above the
 * resend prompt.
 */
@Composable
private fun CnVerifyPhonePagePreview() {
    CnVerifyPhonePage(
        {},
        "请输入验证码",
        "已发送验证码到+86 136****50005000",
        TextFieldState(),
        "已发送验证码到+86 136****5000" + "已发送验证码到+86 136****5000" + "已发送验证码到+86 136****5000",
        verify = {},
        countdown = 30,
        resend = {},
    )
}

/**
 * 手机验证页面
 */
@Composable
fun CnVerifyPhonePage(
    back: () -> Unit,

    title: String,

    description: String,

    state: TextFieldState,

    error: String = "",

    verify: () -> Unit,

    countdown: Int = 0, // 0：可重发

    scene: PXTracker.AuthScene = PXTracker.AuthScene.LOGIN,

    resend: () -> Unit,
) {
    // The focus manager is read once here, during composition, so that the column's tap lambda
    // below can use it.
    val manager = LocalFocusManager.current
    MobileScaffold(
        topBar = {
            Head(onClick = { back() })
        },
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .padding(start = 36.dp, end = 36.dp)
                .noRippleClickable {
                    // Clearing focus takes it away from the code input whenever the user taps the
                    // column outside a child that consumes the tap.
                    manager.clearFocus()
                },
            Arrangement.Top,
            Alignment.CenterHorizontally,
        ) {
            Text(
                title,
                style = MobileTextStyle.heading_lg2(),
                color = colorResource(R.color.textPrimaryColor)
            )
            Text(
                description,
                Modifier.padding(top = 4.dp),
                style = MobileTextStyle.paragraph_lg(),
                color = colorResource(R.color.textSecondaryColor),
                textAlign = TextAlign.Center
            )
            // The 6 sets the code length passed to VerifyInput. Whenever VerifyInput invokes
            // request, the page forwards the call to verify without checking the text itself.
            VerifyInput(
                Modifier.padding(top = 32.dp),
                6,
                state = state,
                request = { verify() }
            )
            // An empty string means there is no error. In that case the red line is left out, and
            // the resend prompt below uses 52dp top padding instead of 16dp.
            if (error.isNotEmpty()) {
                Text(
                    error,
                    Modifier.padding(top = 13.dp),
                    style = MobileTextStyle.body_lg(),
                    color = colorResource(R.color.errorColor),
                    textAlign = TextAlign.Center,
                )
            }
            Text(
                buildAnnotatedString {
                    append(stringResource(R.string.cnlogin_passcode_phone_notreceived))
                    // Only a positive countdown shows the disabled-style text, formatted with the
                    // number (for example 30). A countdown of 0, or any negative value, shows the
                    // clickable resend link instead.
                    if (countdown > 0) {
                        withStyle(
                            SpanStyle(
                                color = colorResource(R.color.textDisabledColor),
                                fontSize = 14.dp.toSp(),
                                fontWeight = FontWeight.W600,
                                fontFamily = FontFamily.SansSerif,
                            )
                        ) {
                            append(stringResource(R.string.cnlogin_passcode_resendlater, countdown))
                        }
                    } else {
                        withLink(
                            LinkAnnotation.Clickable(
                                "",
                                linkInteractionListener = remember(scene, resend) {
                                    LinkInteractionListener {
                                        // Tracking and resend run together inside one
                                        // DoubleCheckRun.run block with interval 400, so whatever
                                        // that helper gates applies to both. Within the block,
                                        // tracking is always logged before resend is called.
                                        DoubleCheckRun.run(interval = 400) {
                                            PXTracker.trackAuthCaptchaSend(scene)
                                            resend()
                                        }
                                    }
                                },
                                styles = TextLinkStyles(
                                    style = SpanStyle(
                                        color = colorResource(R.color.brandCyanColor),
                                        fontSize = 14.dp.toSp(),
                                        fontWeight = FontWeight.W400,
                                        fontFamily = FontFamily.SansSerif,
                                    ),
                                ),
                            )
                        ) {
                            append(stringResource(R.string.cnlogin_passcode_resend))
                        }
                    }
                },
                Modifier.padding(
                    top = if (error.isNotEmpty())
                        16.dp
                    else
                        52.dp
                ),
                style = MobileTextStyle.body_semi(),
                color = colorResource(R.color.textPrimaryColor)
            )
        }
    }
}
