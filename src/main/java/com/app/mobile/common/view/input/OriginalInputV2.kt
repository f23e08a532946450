/*
 * Draws a labeled text input built on BasicTextField around a TextFieldState that the caller owns,
 * so edits and clearing show up in the caller's state. The size value picks height, text styles,
 * inner padding and icon size. The enabled flag, the inputState and the focus and hover state, all
 * reported through one shared MutableInteractionSource, choose the border color, while enabled and
 * emptiness choose the fill. A custom decorator draws the rounded frame, the hint, an optional
 * character counter and a clear icon around the editable text. An optional label with an asterisk
 * sits above the field and optional error text sits below it, and a caller-supplied FocusRequester
 * can move focus into the field.
 */
package com.app.mobile.common.view.input

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R

/**
 * Input component with support for different sizes and states.
 *
 * @param text State holding the text of the field
 * @param modifier Modifier to apply to the input
 * @param size Size of the input (XL, L, M, S)
 * @param inputState State of the input (default or error)
 * @param label Label text displayed above the input
 * @param hint Placeholder text displayed when input is empty
 * @param errorMessage Error message displayed below the input when not empty
 * @param enabled Whether the input is enabled or disabled
 * @param required Whether the field is required (shows red asterisk)
 * @param showClearButton Whether to show the clear button when input has content
 * @param maxLength Maximum character count
 * @param limitLength Whether input is cut off at maxLength
 * @param showCharCount Whether to show character count
 * @param limits Line limits of the input
 * @param requester Focus request control
 */
@Composable
fun OriginalInputV2(
    text: TextFieldState,
    modifier: Modifier = Modifier,
    size: InputSize = InputSize.L,
    inputState: InputState = InputState.DEFAULT,
    label: String = "",
    hint: String = "",
    errorMessage: String = "",
    enabled: Boolean = true,
    required: Boolean = false,
    showClearButton: Boolean = true,
    maxLength: Int = Int.MAX_VALUE,
    limitLength: Boolean = false,
    showCharCount: Boolean = false,
    limits: TextFieldLineLimits = TextFieldLineLimits.SingleLine,
    requester: FocusRequester = remember { FocusRequester() },
) {
    // Interaction tracking
    val interactionSource = remember { MutableInteractionSource() }
    // These are kept as State objects rather than delegated values so they can serve as remember
    // keys and be read inside derivedStateOf below. They update because the same interactionSource
    // is handed to BasicTextField.
    val isFocused = interactionSource.collectIsFocusedAsState()
    // This only changes when the field emits hover interactions into the shared source, so it
    // feeds the border color only for that case.
    val isHovered = interactionSource.collectIsHoveredAsState()

    // Size-dependent styling
    val backgroundHeight = when (size) {
        // This fixed height is applied to the whole field, frame included, so an L input is always
        // 48dp tall whatever lineLimits are passed.
        InputSize.XL -> 56.dp
        InputSize.L -> 48.dp
        InputSize.M -> 40.dp
        InputSize.S -> 32.dp
    }

    // The style is used for both the typed text and the hint, so the placeholder lines up with
    // entered text. XL and L share the larger style; M and S share the smaller one.
    val textStySize = when (size) {
        InputSize.XL, InputSize.L -> PxTextStyle.body_regular_l()
        InputSize.M, InputSize.S -> PxTextStyle.body_regular_s()
    }

    // This style is shared by the label and the required asterisk, so both render at one size.
    val topText = when (size) {
        InputSize.XL, InputSize.L -> PxTextStyle.body_regular_s()
        InputSize.M, InputSize.S -> PxTextStyle.body_regular_s()
    }

    // This is the inset between the rounded border and the content inside it, for example 12dp on
    // each side for M.
    val horizontalPaddingSize = when (size) {
        InputSize.XL, InputSize.L -> 16.dp
        InputSize.M -> 12.dp
        InputSize.S -> 8.dp
    }

    // This sets the width and height of the clear icon only; the counter text keeps its own style.
    val iconSize = when (size) {
        InputSize.XL -> 24.dp
        InputSize.L -> 20.dp
        InputSize.M -> 18.dp
        InputSize.S -> 16.dp
    }

    // The label row, the field and the error text are stacked with 4dp gaps. spacedBy puts space
    // only between children that exist, so an empty label or error message leaves no extra gap.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Label and required indicator
        if (label.isNotEmpty()) {
            // The label row is built only when label is non-empty, so required = true with an
            // empty label shows no asterisk.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The red asterisk is placed before the label text in the same row.
                if (required) {
                    Text(
                        text = "* ",
                        color = colorResource(R.color.errorColor),
                        style = topText
                    )
                }

                Text(
                    text = label,
                    color = colorResource(R.color.textPrimaryColor),
                    style = topText
                )
            }
        }

        // Determine border color based on state
        val borderColorRes by remember(isFocused, inputState, isHovered, enabled) {
            // The first matching branch wins, so disabled beats error, error beats focus, and
            // focus beats hover. For example, a disabled field in ERROR keeps border2Color, and a
            // focused field in ERROR stays red. The reads of isFocused.value and isHovered.value
            // make this recompute when focus or hover changes.
            derivedStateOf {
                when {
                    !enabled -> R.color.border2Color
                    inputState == InputState.ERROR -> R.color.errorColor
                    isFocused.value -> R.color.border6Color
                    isHovered.value -> R.color.border3Color
                    else -> R.color.border2Color
                }
            }
        }

        // Determine background color based on state
        val backgroundColorRes = when {
            // A disabled field gets the grey fill whether or not it has text.
            !enabled -> R.color.fillGrey2Color
            // Reading text.text here, during composition, refreshes the fill when the content goes
            // from empty to non-empty and back. A filled, enabled field gets fillGrey1Color, and
            // an empty one stays transparent.
            text.text.isNotEmpty() -> R.color.fillGrey1Color
            else -> android.R.color.transparent
        }

        // BasicTextField with custom decorator
        BasicTextField(
            state = text,
            modifier = Modifier
                .fillMaxWidth()
                .height(backgroundHeight)
                .focusRequester(requester),
            enabled = enabled,
            inputTransformation = if (limitLength) InputTransformation.maxLength(maxLength) else null,
            textStyle = textStySize.copy(
                color = colorResource(
                    if (enabled) {
                        // Enabled text uses the primary color.
                        R.color.textPrimaryColor
                    } else {
                        // Disabled text uses the same quaternary color as the hint, so it reads as
                        // inactive.
                        R.color.textQuaternaryColor
                    }
                )
            ),
            lineLimits = limits,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(colorResource(R.color.border6Color)),
            decorator = object : TextFieldDecorator {
                // The decorator receives innerTextField and places it exactly once inside its own
                // layout; the frame, hint and trailing controls are drawn around it.
                @Composable
                override fun Decoration(innerTextField: @Composable () -> Unit) {
                    // Border comes before background and padding comes last, so the outline and
                    // fill reach the Box edges while the text, hint and icons are inset by
                    // horizontalPaddingSize.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .border(
                                width = 1.dp,
                                color = colorResource(borderColorRes),
                                shape = RoundedCornerShape(12.dp)
                            )
                            .background(
                                color = colorResource(backgroundColorRes),
                                shape = RoundedCornerShape(12.dp)
                            )
                            .padding(horizontal = horizontalPaddingSize),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The text area takes weight(1f), so the trailing counter and icon keep
                        // their natural width and the text gets the rest of the row.
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // Input content area with placeholder
                            Box(
                                modifier = Modifier.weight(1f),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // Placeholder
                                val isEmpty by remember(text) { derivedStateOf { text.text.isEmpty() } }
                                // isEmpty is a derived state keyed on text, so this branch
                                // recomposes only when emptiness flips, not on every keystroke.
                                // The hint is declared before innerTextField in the same Box, so
                                // the cursor and typed text draw above it.
                                if (isEmpty) {
                                    Text(
                                        text = hint,
                                        color = colorResource(R.color.textQuaternaryColor),
                                        style = textStySize,
                                    )
                                }
                                //  Input text
                                innerTextField()
                            }

                            // Trailing area (character counter and clear button)
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Character count
                                if (showCharCount && maxLength != Int.MAX_VALUE) {
                                    // The count reads the live text length against maxLength. With
                                    // "Hello World" and maxLength = 100 it shows "11/100". It
                                    // appears whenever maxLength is set, even when limitLength is
                                    // false and the input is not cut off.
                                    Text(
                                        text = "${text.text.length}/$maxLength",
                                        color = colorResource(R.color.textDisabledColor),
                                        style = PxTextStyle.body_regular_s()
                                    )
                                }

                                // Clear button
                                if (showClearButton && text.text.isNotEmpty() && enabled) {
                                    // The icon shows only when the clear button is allowed, the
                                    // field is enabled and there is text. Its clickable gets its
                                    // own interaction source and a null indication, so tapping it
                                    // draws no ripple and does not touch the field's focus or
                                    // hover tracking.
                                    Icon(
                                        imageVector = ImageVector.vectorResource(R.drawable.icon_x_2_fill),
                                        contentDescription = "Clear",
                                        modifier = Modifier
                                            .size(iconSize)
                                            .clickable(remember { MutableInteractionSource() }, null) {
                                                //清除文字
                                                text.edit {
                                                    // Replacing the range 0 to length with an empty
                                                    // string empties the caller's TextFieldState in one
                                                    // edit. That brings back the hint and transparent
                                                    // fill and hides this icon again.
                                                    replace(0, length, "")
                                                }
                                            },
                                        tint = colorResource(R.color.textDisabledColor)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        )

        // Error Message
        if (errorMessage.isNotEmpty()) {
            // This shows whenever errorMessage is non-empty, separate from inputState. An ERROR
            // state with no message only turns the border red.
            Text(
                text = errorMessage,
                color = colorResource(R.color.errorColor),
                style = PxTextStyle.body_regular_s()
            )
        }
    }
}

/**
 * The preview shows nine variants: default, required, filled, error, disabled, counter, and the
 * XL, M and S sizes.
 */
@Preview(showBackground = true)
@Composable
private fun OriginalInputV2Preview() {
    // The column scrolls because the stacked variants can be taller than the preview area.
    val scrollState = rememberScrollState()

    // Each variant remembers its own TextFieldState, so the fields do not share text in an
    // interactive preview.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .background(colorResource(R.color.pageBgColor))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Default
        OriginalInputV2(
            text = remember { TextFieldState("") },
            size = InputSize.L,
            label = "Email",
            hint = "Enter your email",
        )

        // Required
        OriginalInputV2(
            text = remember { TextFieldState("") },
            size = InputSize.L,
            label = "Email",
            hint = "Enter your email",
            required = true,
        )

        // Filled
        OriginalInputV2(
            text = remember { TextFieldState("user@mail.example") },
            size = InputSize.L,
            label = "Email",
            hint = "Enter your email",
        )

        // with error message
        OriginalInputV2(
            text = remember { TextFieldState("invalid") },
            size = InputSize.L,
            inputState = InputState.ERROR,
            label = "Email",
            hint = "Enter your email",
            errorMessage = "Invalid email format",
        )

        // Disabled
        OriginalInputV2(
            text = remember { TextFieldState("Disabled input") },
            size = InputSize.L,
            label = "Email",
            hint = "Enter your email",
            enabled = false,
        )

        // Character count
        OriginalInputV2(
            text = remember { TextFieldState("Hello World") },
            size = InputSize.L,
            label = "Bio",
            hint = "Enter your bio",
            maxLength = 100,
            showCharCount = true
        )

        // Sizes
        OriginalInputV2(
            text = remember { TextFieldState("") },
            size = InputSize.XL,
            label = "Large Input",
            hint = "Extra large size",
        )

        // This is the M variant: 40dp tall, smaller text style, 12dp inset and 18dp icon.
        OriginalInputV2(
            text = remember { TextFieldState("") },
            size = InputSize.M,
            label = "Medium Input",
            hint = "Medium size",
        )

        // This is the S variant: 32dp tall, 8dp inset and 16dp icon.
        OriginalInputV2(
            text = remember { TextFieldState("") },
            size = InputSize.S,
            label = "Small Input",
            hint = "Small size",
        )
    }
}
