/*
 * Renders a labelled Compose text input: an optional title row, a bordered field bound to the
 * caller's TextFieldState, and an error line beneath it. The title row changes layout depending on
 * whether value is empty. When value is not empty, it sits at the row's end and forwards taps to
 * onClick. Focus, taken from the field's own interaction source, combines with error to pick the
 * border color, and error wins. Each press on the field schedules the software keyboard to show
 * after a delay, and the hint is drawn only while the state's text is empty.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * error has no default, so every caller must pass it, and an empty string means no error.
 * maxLength is applied as an input transformation, and its default of Int.MAX_VALUE leaves length
 * uncapped. A caller-supplied focusRequester lets outside code move focus into this field.
 */
@Composable
fun NormalEditText(
    state: TextFieldState,
    modifier: Modifier = Modifier,
    title : String = "",
    hint : String = "",
    lineLimits: TextFieldLineLimits = TextFieldLineLimits.SingleLine,
    error: String,
    focusRequester: FocusRequester = remember { FocusRequester() },
    maxLength: Int = Int.MAX_VALUE,
    value : String = "",
    onClick : () -> Unit = {},
) {
    // Passed to BasicTextField below, so the focus changes the field makes are what isFocused
    // reports.
    val interactionSource =  remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState()
    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // With no value, the title is drawn alone and only if it is not empty, so nothing appears
        // above the field when both are empty.
        if (value.isEmpty()) {
            if (title.isNotEmpty()) {
                Text(
                    title, style = PxTextStyle.body_regular_s()
                )
            }
        } else {
            // With a value, the title and value share one row, and the title is drawn here even
            // when it is empty.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    title, style = PxTextStyle.body_regular_s()
                )
                // The weighted spacer takes the leftover width and pushes the value text to the
                // row's end.
                Spacer(Modifier.weight(1f))
                Text(
                    value,
                    modifier = Modifier.clickable {
                        onClick()
                    },
                    color = colorResource(R.color.textPrimaryColor),
                    style = PxTextStyle.body_regular_s(),
                )
            }
        }
        // error is checked first. For example, error "Required" while focused gives errorColor,
        // error "" while focused gives border6Color, and error "" while unfocused gives
        // border2Color.
        val borderColor by remember(isFocused, error) {
            derivedStateOf {
                if (error.isNotEmpty()) {
                    R.color.errorColor
                } else if (isFocused.value) {
                    R.color.border6Color
                } else {
                    R.color.border2Color
                }
            }
        }
        // The controller can be null, and the safe call below then skips showing the keyboard.
        val keyboardController = LocalSoftwareKeyboardController.current
        val coroutineScope = rememberCoroutineScope()
        BasicTextField(
            state = state,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .focusRequester(focusRequester)
                // Shows the software keyboard shortly after every press on the field
                .pointerInput(Unit, remember(coroutineScope, keyboardController) {
                    // The loop has no exit. It stops only when the pointer-input coroutine is
                    // cancelled.
                    PointerInputEventHandler {
                        awaitPointerEventScope {
                            while (true) {
                                val pointerEvent = awaitPointerEvent()
                                when (pointerEvent.type) {
                                    // Only Press is acted on, and every other event type passes
                                    // through the when with no effect. Events are read without
                                    // being consumed, so the field's own tap handling still
                                    // receives them.
                                    PointerEventType.Press -> {
                                        coroutineScope.launch {
                                            // Each press launches its own coroutine, so two quick
                                            // presses lead to two show calls, each 350 ms after
                                            // its own press.
                                            delay(350)
                                            keyboardController?.show()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }),
            inputTransformation = InputTransformation.maxLength(maxLength),
            textStyle = PxTextStyle.body_regular_l(),
            lineLimits = lineLimits,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(colorResource(R.color.border6Color)),
            decorator = object : TextFieldDecorator {
                // Draws the 12 dp rounded border and background, then stacks the hint and the
                // editable text inside the same start-aligned Box.
                @Composable
                override fun Decoration(innerTextField: @Composable () -> Unit) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .border(
                                1.dp,
                                colorResource(borderColor),
                                RoundedCornerShape(12.dp)
                            )
                            .background(
                                colorResource(R.color.whiteBlackColor),
                                RoundedCornerShape(12.dp)
                            )
                            .padding(start = 12.dp, end = 12.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The derived state changes only when emptiness flips, not on every
                        // keystroke, so typing more characters does not change this value.
                        val stateTextIsEmpty by remember(state) {
                            derivedStateOf { state.text.isEmpty() }
                        }
                        // The hint and innerTextField overlap in the Box. The hint vanishes as
                        // soon as the first character is entered and returns when the text is
                        // cleared.
                        if (stateTextIsEmpty) {
                            Text(
                                hint,
                                color = colorResource(R.color.textQuaternaryColor),
                                style = PxTextStyle.body_regular_l()
                            )
                        }
                        innerTextField()
                    }
                }
            })
        // The Box is emitted even when there is no error, so the column's 4 dp spacing below the
        // field stays in place either way.
        Box(
            Modifier
                .fillMaxWidth()
                .padding(start = 12.dp),
            Alignment.CenterStart
        ) {
            if (error.isNotEmpty()) {
                Text(
                    error,
                    color = colorResource(R.color.errorColor),
                    style = PxTextStyle.body_regular_s(),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
