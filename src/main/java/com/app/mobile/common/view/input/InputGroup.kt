/*
 * Renders a labelled, bordered text input built on BasicTextField, with an optional required
 * marker, a placeholder hint, a character counter, a trailing slot and an error line. The caller
 * owns the TextFieldState, so text survives recomposition and can be read outside this composable.
 * One MutableInteractionSource is handed to the text field and read back here as focus and hover
 * state, which then drives the border colour. Size picks the text style and horizontal padding,
 * and lines picks single-line or fixed-height multi-line limits.
 */
package com.app.mobile.common.view.input

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R

/**
 * The caller may pass its own FocusRequester to move focus into the field from outside; otherwise
 * one is remembered per call site. Trailing content, if given, sits at the bottom-right of the
 * bordered box.
 */
@Composable
fun InputGroup(
    text: TextFieldState,
    modifier: Modifier = Modifier,
    size: InputSize = InputSize.L,
    state: InputState = InputState.DEFAULT,
    label: String = "",
    hint: String = "",
    errorText: String = "",
    enabled: Boolean = true,
    required: Boolean = false,
    maxLength: Int = Int.MAX_VALUE,
    hasMaxLength: Boolean = false,
    showCounter: Boolean = false,
    lines: Int = 1,
    requester: FocusRequester = remember { FocusRequester() },
    trailing: @Composable (() -> Unit)? = null
) {
    // This source must be the one passed to BasicTextField below, or the focus and hover states
    // would never change and the border would stay at its default colour.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState()
    val isHovered = interactionSource.collectIsHoveredAsState()
    // Zero or negative values are treated as 1, so lines = 0 still gives a usable single-line
    // field.
    val lineCount = lines.coerceAtLeast(1)

    val textStyle = when (size) {
        InputSize.XL, InputSize.L -> PxTextStyle.body_regular_l()
        InputSize.M, InputSize.S -> PxTextStyle.body_regular_s()
    }
    val labelStyle = PxTextStyle.body_regular_s()
    val horizontalPadding = when (size) {
        InputSize.XL, InputSize.L -> 16.dp
        InputSize.M -> 12.dp
        InputSize.S -> 8.dp
    }
    // Minimum and maximum are both lineCount, so a multi-line field keeps a fixed height; lines =
    // 4 gives a box four lines tall even when it holds one word.
    val lineLimits = if (lineCount <= 1) TextFieldLineLimits.SingleLine
                     else TextFieldLineLimits.MultiLine(lineCount, lineCount)
    // The counter needs a real limit to show against, so showCounter with the default
    // Int.MAX_VALUE shows nothing. This is separate from hasMaxLength, which alone decides whether
    // typing is cut off.
    val showCounterFooter = showCounter && maxLength != Int.MAX_VALUE

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The asterisk appears only next to a non-empty label, so required has no visible effect
        // without a label.
        if (label.isNotEmpty()) {
            Row(verticalAlignment = Alignment.Top) {
                if (required) {
                    Text(
                        text = "* ",
                        color = colorResource(R.color.errorColor),
                        style = labelStyle
                    )
                }
                Text(
                    text = label,
                    color = colorResource(R.color.textPrimaryColor),
                    style = labelStyle
                )
            }
        }

        // The order of branches sets priority: disabled wins over error, error over focus, focus
        // over hover. For example, an enabled ERROR field that has focus gets errorColor, not
        // border6Color. derivedStateOf reads the focus and hover states, so a change in either
        // updates the colour.
        val borderColorRes by remember(isFocused, state, isHovered, enabled) {
            derivedStateOf {
                when {
                    !enabled -> R.color.border2Color
                    state == InputState.ERROR -> R.color.errorColor
                    isFocused.value -> R.color.border6Color
                    isHovered.value -> R.color.border3Color
                    else -> R.color.border2Color
                }
            }
        }
        // Disabled fields get a grey fill in addition to the muted border and text colours.
        val bgColorRes = if (enabled) R.color.whiteBlackColor else R.color.fillGrey2Color

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, colorResource(borderColorRes), RoundedCornerShape(16.dp))
                .background(colorResource(bgColorRes), RoundedCornerShape(16.dp))
                .padding(horizontal = horizontalPadding, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The length cap is applied as an input transformation only when hasMaxLength is true;
            // maxLength by itself only feeds the counter.
            BasicTextField(
                state = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(requester),
                enabled = enabled,
                inputTransformation = if (hasMaxLength) InputTransformation.maxLength(maxLength) else null,
                textStyle = textStyle.copy(
                    color = colorResource(
                        if (enabled) R.color.textPrimaryColor else R.color.textQuaternaryColor
                    )
                ),
                lineLimits = lineLimits,
                interactionSource = interactionSource,
                cursorBrush = SolidColor(colorResource(R.color.border6Color)),
                decorator = object : TextFieldDecorator {
                    @Composable
                    override fun Decoration(innerTextField: @Composable () -> Unit) {
                        // Keyed on the state object, this tracks whether the field is empty
                        // without needing the whole Decoration to read the text directly.
                        val isEmpty by remember(text) { derivedStateOf { text.text.isEmpty() } }
                        Box(contentAlignment = Alignment.TopStart) {
                            // The hint is drawn under the inner field in the same box and with the
                            // same style, so it lines up with where typed text will start and
                            // disappears on the first character.
                            if (isEmpty) {
                                Text(
                                    text = hint,
                                    color = colorResource(R.color.textQuaternaryColor),
                                    style = textStyle
                                )
                            }
                            innerTextField()
                        }
                    }
                }
            )
            // The footer row is left out entirely when there is neither a counter nor trailing
            // content, so no empty 12.dp gap is added.
            if (showCounterFooter || trailing != null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Bottom
                ) {
                    if (showCounterFooter) {
                        // Shows the current character count against the limit; the third preview,
                        // for instance, reads "11/100".
                        Text(
                            text = "${text.text.length}/$maxLength",
                            color = colorResource(R.color.textDisabledColor),
                            style = PxTextStyle.body_regular_s()
                        )
                    }
                    // The weighted spacer pushes trailing content to the right edge whether or not
                    // the counter is shown.
                    Spacer(Modifier.weight(1f))
                    trailing?.invoke()
                }
            }
        }

        // The error line depends only on errorText being non-empty; it is independent of state,
        // which only changes the border.
        if (errorText.isNotEmpty()) {
            Text(
                text = errorText,
                color = colorResource(R.color.errorColor),
                style = PxTextStyle.body_regular_s()
            )
        }
    }
}

/**
 * Shows three variants: a required four-line field with a counter, an empty single-line field
 * showing its hint, and an ERROR field with an error message.
 */
@Preview
@Composable
private fun InputGroupPreview() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .background(colorResource(R.color.pageBgColor))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        InputGroup(
            text = remember { TextFieldState("At Snapframe, our mission is to ensure you're always motivated to take your next photo.") },
            label = "Description",
            hint = "Enter a description",
            required = true,
            maxLength = 500,
            showCounter = true,
            lines = 4,
            trailing = { Text("♡", color = colorResource(R.color.textTertiaryColor)) }
        )

        InputGroup(
            text = remember { TextFieldState("") },
            label = "Title",
            hint = "Enter a title",
            required = false,
            lines = 1,
            trailing = { Text("♡", color = colorResource(R.color.textTertiaryColor)) }
        )

        InputGroup(
            text = remember { TextFieldState("too long...") },
            state = InputState.ERROR,
            label = "Bio",
            hint = "Enter your bio",
            errorText = "Exceeds limit",
            required = false,
            maxLength = 100,
            showCounter = true,
            lines = 3,
            trailing = { Text("♡", color = colorResource(R.color.textTertiaryColor)) }
        )
    }
}
