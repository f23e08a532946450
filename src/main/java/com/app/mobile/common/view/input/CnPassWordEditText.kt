package com.app.mobile.common.view.input

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicSecureTextField
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.TextObfuscationMode
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.then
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
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CnPassWordEditText(
    state: TextFieldState = remember { TextFieldState() },
    modifier: Modifier = Modifier,
    title: String = "密码",
    forgetText: String = "忘记密码",
    showPassWord: Boolean = false,
    onForgetClick: () -> Unit = {},
    showPasswordClick: () -> Unit = {},
    hint: String = "",
    errorText: String = "",
    maxLength: Int = Int.MAX_VALUE,
) {
    // This same source is passed to BasicSecureTextField, so isFocused follows that field's focus.
    val interactionSource: MutableInteractionSource =
        remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // Remembered without keys, so one instance is reused across recompositions.
    val inputTransformation = remember {
        object : InputTransformation {
            override fun TextFieldBuffer.transformInput() {
                // Replaces the whole buffer with a copy that has no whitespace. For example,
                // typing or pasting "ab c\t1" leaves "abc1", and input made only of spaces leaves
                // the field empty.
                this.replace(
                    0,
                    length,
                    this.toString().filter { !it.isWhitespace() }
                )
            }
        }
    }

    // The key is errorText because it is a plain parameter, not state; without the key,
    // derivedStateOf would keep the first errorText it saw. isFocused is state, so focus changes
    // update the color. An error outranks focus: a focused field with errorText "x" gets
    // errorColor.
    val borderColor by remember(errorText) {
        derivedStateOf {
            when {
                errorText.isNotEmpty() -> R.color.errorColor
                isFocused -> R.color.border6Color
                else -> R.color.border2Color
            }
        }
    }

    val keyboardController = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    // Loops over pointer events while the modifier stays attached and consumes none of them, so
    // the field still gets the tap. Each Press launches its own coroutine, so three quick presses
    // call show three times, each 350 ms after its press.
    val pointerHandler = remember(scope, keyboardController) {
        PointerInputEventHandler {
            awaitPointerEventScope {
                while (true) {
                    val event = awaitPointerEvent()
                    if (event.type == PointerEventType.Press) {
                        scope.launch {
                            delay(350)
                            keyboardController?.show() // 按下后延时显示键盘
                        }
                    }
                }
            }
        }
    }

    // Not remembered, so each recomposition builds a new decorator that reads the current
    // borderColor, showPassWord and hint.
    val textFieldDecorator = object : TextFieldDecorator {
        @Composable
        override fun Decoration(innerTextField: @Composable (() -> Unit)) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .border(1.dp, colorResource(borderColor), RoundedCornerShape(12.dp))
                    .background(
                        colorResource(R.color.whiteBlackColor),
                        RoundedCornerShape(12.dp)
                    )
                    .padding(start = 12.dp, end = 12.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        // Keyed on state, so a new TextFieldState gets its own flag; only a change
                        // between empty and non-empty recomposes this box.
                        val empty by remember(state) { derivedStateOf { (state.text.length == 0) } }
                        // The hint sits in the same TopStart box as innerTextField, behind the
                        // text, and is shown only while the length is 0.
                        if (empty) {
                            Text(
                                hint,
                                style = PxTextStyle.body_regular_l()
                                    .copy(color = colorResource(R.color.textQuaternaryColor))
                            )
                        }

                        innerTextField()
                    }
                    // Shows icon_eye when showPassWord is true and icon_eye_off otherwise; a click
                    // only reports to the caller.
                    Image(
                        painterResource(if (showPassWord) R.drawable.icon_eye else R.drawable.icon_eye_off),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .size(24.dp)
                            .noRippleClickable { showPasswordClick() }
                    )
                }
            }
        }
    }

    // spacedBy adds 4dp between the header, the field and the error box, even when the error box
    // is empty.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // An empty title hides the label, and the Spacer still pushes the forget link to the
            // end of the row.
            if (title.isNotEmpty()) {
                Text(
                    title,
                    modifier = Modifier.padding(start = 4.dp),
                    style = PxTextStyle.body_regular_s()
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            // An empty forgetText removes the link and its click target.
            if (forgetText.isNotEmpty()) {
                Text(
                    text = forgetText,
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .noRippleClickable { onForgetClick() },
                    color = colorResource(R.color.textTertiaryColor),
                    style = PxTextStyle.body_medium_s()
                )
            }
        }

        // The caller's modifier receives the pointerInput, so the delayed keyboard applies with
        // any modifier passed in.
        BasicSecureTextField(
            state = state,
            modifier = modifier.pointerInput(Unit, pointerHandler),
            textStyle = PxTextStyle.body_regular_l(),
            interactionSource = interactionSource,
            cursorBrush = SolidColor(colorResource(R.color.border6Color)),
            decorator = textFieldDecorator,
            inputTransformation = InputTransformation.then(inputTransformation).maxLength(maxLength),
            textObfuscationMode = if (showPassWord) TextObfuscationMode.Visible else TextObfuscationMode.Hidden
        )
        // 错误提示
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp), contentAlignment = Alignment.CenterStart) {
            // The box is always laid out; without an error it has no content and no height.
            if (errorText.isNotEmpty()) {
                Text(
                    errorText,
                    color = colorResource(R.color.errorColor),
                    style = PxTextStyle.body_regular_s()
                )
            }
        }
    }
}
