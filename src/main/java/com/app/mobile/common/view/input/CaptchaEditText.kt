/*
 * Renders an input for a numeric verification code: an optional label, a rounded field with a send
 * or resend action inside it, and an error line below. The caller owns the TextFieldState. After
 * each change, an effect keyed on the text rewrites it to at most six digits. The border colour
 * comes from errorText and focus state. countdownSeconds sets the action's label and colour and
 * whether it can be tapped. Every press on the field schedules a delayed request to show the soft
 * keyboard.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * CaptchaEditText
 *
 * @param modifier Modifier 自定义属性用
 * @param state TextFieldState 输入
 * @param label String 输入框上方的Title
 * @param onSendClick 发送验证码点击后，回调
 * @param countdownSeconds Int 验证码倒计秒，大于0，按钮文案变为 xx秒后重试
 * @param hint String 占位文案
 * @param errorText 错误信息，获取应该返回文案，文案显示在输入框下方
 *
 */
@Composable
fun CaptchaEditText(
    modifier: Modifier = Modifier,
    state: TextFieldState = remember { TextFieldState() },
    label: String = stringResource(R.string.cnlogin_input_passcode),
    onSendClick: () -> Unit = {},
    countdownSeconds: Int = 0,
    hint: String = "",
    errorText: String = ""
) {
    // Shared with BasicTextField below, so isFocused follows the field's focus and feeds the
    // border colour.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val inputText = state.text
    // Runs again whenever the text changes, and writing the filtered text back starts one more run
    // that finds nothing left to change. For example, "12a3456789" filters to "123456789", which
    // is longer than six and becomes "123456". "1a2" becomes "12". "123" is left untouched.
    LaunchedEffect(inputText) {
        val oldText = state.text.toString()
        val filteredText = state.text.filter { it.isDigit() }

        // Truncation to the first six digits happens whether or not any non-digits were removed.
        if (filteredText.length > 6) {
            state.edit {
                replace(
                    0,
                    length, filteredText.subSequence(0, 6)
                )
            }
        } else if (oldText != filteredText.toString()) {
            // Reached only when filtering dropped characters, so text that is already valid is
            // never written again.
            state.edit {
                replace(
                    0,
                    length, filteredText
                )
            }
        }
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // An empty label removes the title row entirely, and its spacing slot with it.
        if (label.isNotEmpty()) {
            Text(
                modifier = Modifier.padding(start = 4.dp),
                text = label,
                style = PxTextStyle.body_regular_s()
            )
        }
        // Keyed on errorText so the derived state is rebuilt when the error changes; focus changes
        // are picked up because isFocused is state read inside derivedStateOf. The order is error
        // first, then focus, then the idle border, so an error with a focused field still shows
        // errorColor.
        val focusColor = remember(errorText) {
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
        // May be null, hence the safe call when showing the keyboard later.
        val keyboardController: SoftwareKeyboardController? =
            LocalSoftwareKeyboardController.current
        val scope = rememberCoroutineScope()
        BasicTextField(
            state = state,
            textStyle = PxTextStyle.body_regular_l(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = modifier.pointerInput(Unit) {
                // This loop starts once for the lifetime of the modifier, because of the Unit key,
                // and observes every pointer event without consuming it. The caller's modifier is
                // applied to the text field here, not to the outer Column.
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()
                        if (event.type == PointerEventType.Press) {
                            // Each press launches its own coroutine, so rapid taps queue several
                            // keyboard show calls, each after the same 350 ms wait.
                            scope.launch {
                                delay(350L)
                                keyboardController?.show()
                            }
                        }
                    }
                }
            },
            interactionSource = interactionSource,
            cursorBrush = SolidColor(
                colorResource(id = R.color.border6Color)
            ), decorator = object : TextFieldDecorator {
                @Composable
                override fun Decoration(innerTextField: @Composable (() -> Unit)) {
                    // focusColor.value is read inside the decoration, so a colour change redraws
                    // the border without rebuilding the field.
                    Box(
                        modifier = Modifier.fillMaxSize()
                            .border(
                                1.dp,
                                colorResource(id = focusColor.value),
                                RoundedCornerShape(12.dp)
                            )
                            .background(
                                colorResource(id = R.color.whiteBlackColor),
                                RoundedCornerShape(12.dp)
                            )
                            .padding(start = 12.dp, end = 12.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier.weight(1f), contentAlignment =
                                    Alignment.TopStart
                            ) {
                                // Derived from state so the hint recomposes only when emptiness
                                // flips, not on every keystroke. The hint sits under
                                // innerTextField in the same Box, so the cursor overlays it.
                                val isInputTextEmpty by remember(state) { derivedStateOf { state.text.isEmpty() } }
                                if (isInputTextEmpty) {
                                    Text(
                                        text = hint,
                                        color = colorResource(id = R.color.textQuaternaryColor),
                                        style = PxTextStyle.body_regular_l(),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                                innerTextField()
                            }
                            // With countdownSeconds 30, the label is the resend string formatted
                            // with 30, drawn in the quaternary text colour, and taps are ignored.
                            // With 0, the label is the get string, drawn in the cyan active
                            // colour, and a tap calls onSendClick.
                            Text(
                                modifier = Modifier.clickable(
                                    enabled = countdownSeconds == 0,
                                    onClick = {
                                        onSendClick.invoke()
                                    }
                                ),
                                text = if (countdownSeconds > 0)
                                    stringResource(R.string.cnlogin_input_passcode_resend, countdownSeconds)
                                else
                                    stringResource(R.string.cnlogin_input_passcode_get),
                                color = colorResource(
                                    id =
                                        if (countdownSeconds > 0) R.color.textQuaternaryColor else R.color.brandCyanActiveColor
                                ),
                                style = PxTextStyle.body_medium_l()
                            )
                        }
                    }
                }
            })
        // This Box is always laid out, so the Column keeps its 4 dp gap below the field even when
        // there is no error text.
        Box(
            modifier = Modifier.fillMaxWidth().padding(start = 12.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The error message uses the same errorColor that the border switches to when
            // errorText is not empty.
            if (errorText.isNotEmpty()) {
                Text(
                    text = errorText,
                    color = colorResource(id = R.color.errorColor),
                    style = PxTextStyle.body_regular_s()
                )
            }
        }
    }
}
