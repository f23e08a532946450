/*
 * Draws an email passcode screen in Compose with a heading, a description, a code input, an
 * optional error line and a resend prompt that shows either a countdown or a clickable link. The
 * caller owns every value, including the text field state, error text, countdown and focus
 * requester. The screen only reports back through the back, verify and resend callbacks. It
 * changes only when the caller recomposes it with a new error or countdown. A preview feeds it
 * sample values while the countdown is still running.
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
import androidx.compose.ui.focus.FocusRequester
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.input.VerifyInput
import com.app.mobile.getSecretEmail
import com.app.mobile.noRippleClickable
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.utils.DoubleCheckRun
import com.app.mobile.toSp

/**
 * The screen holds no state of its own. The countdown defaults to 0, so a caller that omits it
 * gets the resend link right away.
 */
@Composable
fun CnVerifyEmailPage(
    back: () -> Unit,
    title: String,
    description: String,
    state: TextFieldState,
    error: String,
    verify: () -> Unit,
    countdown: Int = 0,
    focusRequester: FocusRequester,
    resend: () -> Unit
) {
    // The focus manager is read during composition so the column's tap handler below can clear
    // focus without looking it up again.
    val focusManager = LocalFocusManager.current
    MobileScaffold(topBar = { Head(onClick = { back() }) }) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 36.dp)
                .noRippleClickable {
                    // Tapping empty space in the column drops focus from the code input. The
                    // no-ripple modifier keeps this tap area from showing a press effect.
                    focusManager.clearFocus()
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                color = colorResource(R.color.textPrimaryColor),
                style = MobileTextStyle.heading_lg2()
            )
            Text(
                modifier = Modifier.padding(top = 24.dp),
                text = description,
                color = colorResource(R.color.textSecondaryColor),
                textAlign = TextAlign.Center,
                style = MobileTextStyle.paragraph_lg()
            )

            // VerifyInput receives a maximum length of 6 and wraps verify in its request lambda.
            // When verification fires is decided inside VerifyInput, not here.
            VerifyInput(
                modifier = Modifier.padding(top = 32.dp),
                maxLength = 6,
                state = state,
                requester = focusRequester,
                request = {verify()}
            )

            // An empty string means there is no error. Any other text shows in the error colour
            // directly under the input.
            if (error.isNotEmpty()) {
                Text(
                    modifier = Modifier.padding(top = 13.dp),
                    text = error,
                    color = colorResource(R.color.errorColor),
                    textAlign = TextAlign.Center,
                    style = MobileTextStyle.body_lg()
                )
            }
            // Top padding depends on the same error check. With no error, the gap below the input
            // is 52dp. With an error, the gap is 13dp, then the error text, then 16dp.
            Text(
                modifier = Modifier.padding(top = if (error.isNotEmpty()) 16.dp else 52.dp),
                text = buildAnnotatedString {
                    append(stringResource(R.string.cnlogin_passcode_email_notreceived))

                    // Any countdown above zero shows disabled text with no link, so resend cannot
                    // be triggered. For example, a countdown of 50 formats 50 into the
                    // resend-later string. A countdown of 0 or below shows the link.
                    if (countdown > 0) {
                        // The monospace family gives every digit the same width as the countdown
                        // changes.
                        withStyle(
                            SpanStyle(
                                color = colorResource(R.color.textDisabledColor),
                                fontSize = 14.dp.toSp(),
                                fontWeight = FontWeight.W600,
                                fontFamily = FontFamily.Monospace
                            )
                        ) {
                            append(stringResource(R.string.cnlogin_passcode_resendlater, countdown))
                        }
                    } else {
                        // This clickable link has an empty tag, so clicks are handled only by the
                        // listener below.
                        withLink(
                            LinkAnnotation.Clickable(
                                tag = "",
                                styles = TextLinkStyles(
                                    style = SpanStyle(
                                        color = colorResource(R.color.brandCyanColor),
                                        fontSize = 14.dp.toSp(),
                                        fontWeight = FontWeight.W400,
                                        fontFamily = FontFamily.SansSerif
                                    )
                                ),
                                linkInteractionListener = remember(key1 = resend) {
                                    LinkInteractionListener {
                                        // The tracking call and resend run inside the same
                                        // DoubleCheckRun.run block with a 400 interval, so they
                                        // run or are skipped together.
                                        DoubleCheckRun.run(interval = 400) {
                                            // This tracking event always uses the PASSWORD_RESET
                                            // scene and is logged before resend is called.
                                            PXTracker.trackAuthCaptchaSend(
                                                PXTracker.AuthScene.PASSWORD_RESET
                                            )
                                            resend()
                                        }
                                    }
                                }
                            )
                        ) {
                            append(stringResource(R.string.cnlogin_passcode_resend))
                        }
                    }
                },
                color = colorResource(R.color.textPrimaryColor),
                style = MobileTextStyle.body_semi()
            )
        }
    }
}

/**
 * The preview passes a countdown of 50, so it shows the disabled countdown text instead of the
 * link. The sample email goes through getSecretEmail before it is formatted into the description.
 */
@Composable
@Preview(showSystemUi = true)
private fun VerifyEmailPreview() {
    CnVerifyEmailPage(
        back = {},
        title = stringResource(R.string.cnlogin_passcode_emailforgotpassword_title),
        description = stringResource(
            R.string.cnlogin_passcode_emailforgotpassword_description,
            "sample.user@mail.example".getSecretEmail()
        ),
        state = TextFieldState(),
        error = "",
        verify = {},
        countdown = 50,
        focusRequester = remember { FocusRequester() },
        resend = {}
    )
}
