/*
 * Renders a captcha prompt inside ComposeBaseDialog. It shows a title row with a close icon, an
 * instruction line, the captcha image loaded through Glide, a required text field, and submit and
 * cancel buttons. The typed answer lives in one TextFieldState created at the top of the
 * composable. The field's decorator reads that state to toggle a placeholder, and the submit
 * button reads it to pass the text to confirm. The close icon and the cancel button both call
 * dismiss, so the caller handles what follows either exit.
 */
package com.app.mobile.pages.activity.comment

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.dialog.ComposeBaseDialog
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.noRippleClickable
import com.app.mobile.services.models.CommentCaptchaInfo
import com.bumptech.glide.integration.compose.GlideImage

@Composable
fun CaptchaDialog(
    captchaInfo: CommentCaptchaInfo,
    confirm: (String) -> Unit,
    dismiss: () -> Unit,
) {
    // rememberTextFieldState is saveable, so the typed text survives recomposition and
    // configuration changes. It is not keyed on captchaInfo, so a new captcha image does not clear
    // an answer that was already typed.
    val captchaInputboxState = rememberTextFieldState()

    ComposeBaseDialog {
        // Vertical scrolling keeps the lower buttons reachable when the dialog is taller than the
        // space available to it.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.comment_create_captcha_title),
                    color = colorResource(R.color.textPrimaryColor),
                    style = PxTextStyle.heading_semibold_s()
                )
                // The weighted spacer takes all leftover width, which pushes the close icon to the
                // end of the title row.
                Spacer(modifier = Modifier.weight(1F))
                // The icon has no content description, so it carries no accessibility label. A tap
                // calls dismiss, the same exit as the cancel button.
                Image(
                    painter = painterResource(id = R.drawable.icon_x_1),
                    contentDescription = null,
                    modifier = Modifier
                        .noRippleClickable { dismiss() },
                    colorFilter = ColorFilter.tint(colorResource(R.color.textQuaternaryColor)),
                )
            }
            Text(
                modifier = Modifier
                    .padding(top = 24.dp),
                text = stringResource(R.string.comment_create_captcha_text),
                color = colorResource(R.color.textPrimaryColor),
                style = PxTextStyle.body_regular_s()
            )
            // The image area has a fixed 48dp height at full width. The image fills the whole
            // bordered box.
            Box(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .border(1.dp, colorResource(R.color.border2Color), RoundedCornerShape(16.dp)),
                contentAlignment = Alignment.Center
            ) {
                // captchaInfo.captchaImage is handed to Glide unchanged as its model, so this
                // composable only displays whatever that field refers to.
                GlideImage(
                    model = captchaInfo.captchaImage,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            }
            // The red asterisk marks the field as required. This matches the submit handler, which
            // ignores an empty field.
            Row(
                modifier = Modifier.padding(top = 12.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "*",
                    color = colorResource(R.color.red5Color),
                    style = PxTextStyle.body_regular_s()
                )
                Text(
                    text = stringResource(R.string.comment_create_captcha_inputbox),
                    color = colorResource(R.color.textPrimaryColor),
                    style = PxTextStyle.body_regular_s()
                )
            }
            // The decorator draws the rounded border and the placeholder around the field. The
            // field's own height and width come from the modifier here.
            BasicTextField(
                state = captchaInputboxState,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth()
                    .height(48.dp),
                decorator = object : TextFieldDecorator {
                    @Composable
                    override fun Decoration(innerTextField: @Composable (() -> Unit)) {
                        Box(
                            modifier = Modifier
                                .then(other = Modifier.fillMaxSize())
                                .border(
                                    1.0f.dp,
                                    colorResource(id = R.color.border6Color),
                                    RoundedCornerShape(16.0f.dp)
                                )
                                .padding(start = 16.dp),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // derivedStateOf recomposes this box only when emptiness flips. For
                            // example, typing "a" and then "ab" changes the text, but isEmpty
                            // stays false, so there is no extra recomposition.
                            val isEmpty by remember { derivedStateOf { captchaInputboxState.text.length == 0 } }
                            // The placeholder shows only at length zero and disappears as soon as
                            // one character is entered.
                            if (isEmpty)
                                Text(
                                    text = stringResource(R.string.comment_create_captcha_inputbox_placeholder),
                                    color = colorResource(R.color.textQuaternaryColor),
                                    style = PxTextStyle.body_regular_s()
                                )
                            // The placeholder and the inner field are both placed at CenterStart
                            // in the same box, so the placeholder sits where the typed text will
                            // appear.
                            innerTextField()
                        }
                    }
                }
            )
            CommonButtonV3(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth(),
                text = stringResource(R.string.comment_create_captcha_submit),
                size = ButtonSizeV3.XL,
                onClick = {
                    if (captchaInputboxState.text.isNotEmpty()) {
                        // confirm receives a String snapshot of the current text. An empty field
                        // does nothing and shows no error. Whitespace is not trimmed, so an answer
                        // of " " is still sent.
                        confirm.invoke(captchaInputboxState.text.toString())
                    }
                }
            )
            // dismiss is passed as the click handler directly, so cancelling behaves exactly like
            // tapping the close icon.
            CommonButtonV3(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .fillMaxWidth(),
                style = ButtonStyle.SECONDARY,
                text = stringResource(R.string.comment_create_captcha_cancel),
                size = ButtonSizeV3.XL,
                onClick = dismiss
            )
        }
    }
}
