/*
 * Builds an email-verification screen: a header that navigates back, a title and description, a
 * code input bound to the caller's TextFieldState, an optional error line, and a "not received"
 * line. That last line ends either in a greyed countdown hint or in a clickable resend link. The
 * caller owns every piece of state: it drives count, error and the text state, and it supplies the
 * request and resend callbacks. Tapping empty space in the column clears keyboard focus.
 */
package com.app.mobile.common.view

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
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.input.VerifyInput
import com.app.mobile.noRippleClickable
import com.app.mobile.toSp

/**
 * With the default count of 0, the resend link is clickable at once; any positive count shows the
 * wait hint instead.
 */
@Composable
fun VerifyEmailPage(
    back:()->Unit,
    title:String,
    description:String,
    state: TextFieldState,
    error:String,
    request:()-> Unit,
    count:Int =0,
    focusRequester:FocusRequester,
    resend:()-> Unit
) {
    // This is read once per composition and captured by the clearFocus lambda, which is remembered
    // per focus manager so the click modifier keeps a stable callback.
    val focusManager = LocalFocusManager.current
    MobileScaffold(
        topBar={Head(onClick = back)},
        content={

            val clearFocus = remember(focusManager) {
                { focusManager.clearFocus() }
            }

            Column(modifier = Modifier.fillMaxSize().noRippleClickable(clearFocus).padding(start =36.dp, end =36.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                Text(title,style = PxTextStyle.heading_semibold_xl())

                Text(description, modifier = Modifier.padding(top = 4.dp),
                    style = PxTextStyle.body_regular_s()
                    , color = colorResource(R.color.textSecondaryColor),
                    textAlign = TextAlign.Center,
                )

                // The field state, the focus requester and the request callback go straight to
                // VerifyInput, along with the number 6; this page never reads the entered text
                // itself.
                VerifyInput(Modifier.padding(top =32.dp), 6, state, focusRequester, request)

                // An empty error string hides this line, and the top padding of the resend line
                // below also depends on that same check.
                if(error.isNotEmpty()){
                    Text(error,
                        modifier = Modifier.padding(top =13.dp),
                        style = PxTextStyle.body_medium_s()
                        , color = colorResource(R.color.errorColor),
                        textAlign = TextAlign.Center
                        )
                }

                val normalText = stringResource(R.string.comlogin_passcode_notreceived)
                val resendText = stringResource(R.string.comlogin_passcode_resend)
                // Count is formatted into the hint string on every composition, including when it
                // is 0 and the hint is not displayed.
                val resendLaterText = stringResource(R.string.comlogin_passcode_resendlater,count)
                val textColor = colorResource(R.color.textTertiaryColor)
                val disabledColor = colorResource(R.color.textDisabledColor)
                val brandCyanColor = colorResource(R.color.brandCyanColor)
                // Keying remember on resend keeps the same listener across recompositions until
                // the caller passes a different callback.
                val onClick = remember(resend){
                    LinkInteractionListener { resend.invoke() }
                }

                // While the countdown runs, show the wait hint; otherwise a clickable resend link
                val finalText = if(count>0) buildAnnotatedString {
                    append(normalText)
                    append(" ")
                    withStyle(
                        style = SpanStyle(
                            fontSize = 14.dp.toSp(),
                        ).copy(disabledColor,
                            fontWeight = FontWeight.W500
                        )
                    ){
                        // The span style sets a 14dp-derived size, the disabled color and W500
                        // weight only for the hint, leaving the prefix in the Text's own color.
                        append(" $resendLaterText")
                    }
                } else buildAnnotatedString {
                    append(normalText)
                    append(" ")
                    // The styles inside LinkAnnotation apply only to the resend text; the tag is
                    // left empty and the click is handled by the listener.
                    withLink(
                        link = LinkAnnotation.Clickable(
                            tag = "",
                            linkInteractionListener = onClick,
                            styles = TextLinkStyles(
                            style = SpanStyle(
                                fontSize = 14.dp.toSp(),
                                fontFamily = FontFamily.SansSerif
                            ).copy(brandCyanColor,
                                fontWeight = FontWeight.W500)
                            )
                        )
                    ){
                        append(resendText)
                    }
                }

                // The top padding is 52dp when there is no error and 16dp when an error line is
                // shown. For example, after "Wrong code" appears, this line sits 16dp below that
                // error text. textColor colors only the unstyled prefix, since the spans supply
                // their own colors.
                Text(finalText,
                    color = textColor,
                    style = PxTextStyle.body_medium_s(),
                    modifier = Modifier.padding(top = if(error.isEmpty()) 52.dp else 16.dp))




            }



        }
    )
}
