/*
 * Draws a labelled text input in Compose: a header row with an optional title on the left and an
 * optional clickable action label on the right, above a BasicTextField drawn inside a rounded,
 * bordered box. The caller owns the text through the TextFieldState, which the hint overlay also
 * reads to decide whether to show. Focus comes from a MutableInteractionSource shared with the
 * field, and it feeds the border colour; error text takes priority over focus. Each press on the
 * field schedules a delayed request to show the soft keyboard, on a coroutine scope tied to this
 * composition.
 */
package com.app.mobile.common.view.input

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun UsernameEditText(modifier: Modifier = Modifier,
                     state: TextFieldState = rememberTextFieldState(),
                     title: String = "账号",
                     actionText: String = "手机号密码登录",
                     onActionClick: () -> Unit = {},
                     hint: String = "",
                     lineLimits: TextFieldLineLimits = TextFieldLineLimits.SingleLine,
                     errorText: String = "") {
    val interactionSource = remember {
        MutableInteractionSource()
    }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // The derived state is keyed on errorText because that is a plain captured value, while
    // isFocused is State-backed, so derivedStateOf tracks it on its own. Example: a non-empty
    // errorText while focused still yields errorColor, since the first matching branch wins.
    val borderColor by remember(errorText) {
        derivedStateOf {
            when {
                errorText.isNotEmpty() -> {
                    R.color.errorColor
                }

                isFocused -> {
                    R.color.border6Color
                }

                else -> {
                    R.color.border2Color
                }
            }
        }
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    // This scope is cancelled when the composable leaves composition, so a keyboard request still
    // waiting out its delay is dropped then.
    val coroutineScope = rememberCoroutineScope()
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (title.isNotEmpty()) {
                Text(title, style = PxTextStyle.body_regular_s(), modifier = Modifier.padding(start = 4.dp))
            }

            // The weighted spacer pushes the action label to the end of the row even when the
            // title is absent.
            Spacer(modifier = Modifier.weight(1f))

            if (actionText.isNotEmpty()) {
                Text(
                    text = actionText,
                    style = PxTextStyle.body_medium_s().copy(color = colorResource(R.color.textTertiaryColor)),
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .clickable {
                            println(actionText)
                            onActionClick()
                        }
                )
            }
        }

        BasicTextField(
            state = state,
            // Show the soft keyboard shortly after each press on the field
            modifier = modifier.pointerInput(Unit) {
                this.awaitPointerEventScope {
                    // The loop runs until the pointer input coroutine is cancelled. Events are
                    // only observed and not consumed here, so the text field still receives them
                    // for its own handling.
                    while (true) {
                        val event = this.awaitPointerEvent()
                        if (event.type == PointerEventType.Press) {
                            coroutineScope.launch {
                                // Every press launches its own job, so several rapid presses each
                                // call show() about 350 ms after their own press.
                                delay(350)
                                keyboardController?.show()
                            }
                        }
                    }
                }
            },
            textStyle = PxTextStyle.body_regular_l(),
            cursorBrush = SolidColor(colorResource(R.color.border6Color)),
            lineLimits = lineLimits,
            interactionSource = interactionSource,
            decorator = object : TextFieldDecorator {
                @Composable
                override fun Decoration(innerTextField: @Composable (() -> Unit)) {
                    Box(modifier = Modifier
                        .fillMaxSize()
                        .border(
                            width = 1.dp,
                            color = colorResource(borderColor), shape = RoundedCornerShape(12.dp),
                        )
                        .background(
                            color = colorResource(R.color.whiteBlackColor),
                            shape = RoundedCornerShape(12.dp),
                        )
                        .padding(start = 12.dp, end = 12.dp), contentAlignment = Alignment.CenterStart) {
                        // Wrapping the check in derivedStateOf means readers are notified only
                        // when emptiness flips, not on every keystroke.
                        val enableHint by remember {
                            derivedStateOf {
                                state.text.isEmpty()
                            }
                        }
                        // The hint is emitted before innerTextField in the same Box, so the
                        // field's own content is layered above it. With the default empty hint, an
                        // empty Text is still placed while the field has no text.
                        if (enableHint) {
                            Text(
                                text = hint,
                                color = colorResource(R.color.textQuaternaryColor),
                                style = PxTextStyle.body_regular_l()
                            )
                        }
                        innerTextField()
                    }
                }

            }
        )
    }
}
