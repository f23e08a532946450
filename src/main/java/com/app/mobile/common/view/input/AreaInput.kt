/*
 * Renders a fixed-height, multi-line text input with a label row, a hint overlay, a bottom counter
 * slot and an optional error line. The text lives in a TextFieldState, either the caller's or one
 * remembered here. Typing flows from BasicTextField into that state, and the hint and counter read
 * their values back from it. An optional limit becomes an InputTransformation that is applied to
 * edits before they reach the state, while a focus callback and the status together pick the
 * border colour.
 */
package com.app.mobile.common.view.input

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.app.mobile.MobileTextStyle
import com.app.mobile.R

import kotlin.Deprecated
import kotlin.ReplaceWith

/**
 * ReplaceWith points callers at InputGroup, but this composable still renders as before.
 */
@Deprecated(
    message = "已过时，请使用 InputGroup（带右下角 CommonButtonV3 slot，showLines 控制行高）",
    replaceWith = ReplaceWith("InputGroup", "com.app.mobile.common.view.input.InputGroup")
)
@Composable
fun AreaInput(
    modifier: Modifier = Modifier,
    state: TextFieldState? = null,
    label: String? = null,
    hint: String? = null,
    description: String? = null,
    textStyle: TextStyle = MobileTextStyle.body()
        .copy(color = colorResource(R.color.textTertiaryColor)),
    status: InputStatus? = InputStatus.Default,
    errorMessage: String? = null,
    maxLength: Int? = null,
    trailing: @Composable (() -> Unit)? = null,
    bottomContent: @Composable ((length: Int, maxLength: Int) -> Unit)? = null
) {
    // Without a passed state, the text is held in a state remembered by this call, so the caller
    // cannot read it; pass a state to hoist the text.
    val textState = state ?: remember { TextFieldState() }
    // With no limit, both the filter and the counter get Int.MAX_VALUE. The counter shows the
    // full length, so "  ab " counts 5, the same characters the limit applies to.
    val maxLength = maxLength ?: Int.MAX_VALUE
    // Keyed on the resolved limit, so the filter is rebuilt only when the limit changes rather
    // than on every recomposition; it keeps the text at most maxLength characters long.
    val inputTransformation = remember(maxLength) {
        InputTransformation.maxLength(maxLength)
    }
    // With derivedStateOf, readers of isEmpty are invalidated only when the text flips between
    // empty and non-empty, not on every character. Keying on textState gives a new state its own
    // derivation.
    val isEmpty by remember(textState) {
        derivedStateOf { textState.text.isEmpty() }
    }

    // Written only by the field's focus callback below.
    var isFocused by remember { mutableStateOf(false) }
    // Error wins over focus, so a focused field with status Error still gets errorColor; a null
    // status falls through like Default.
    val borderColor = when {
        status == InputStatus.Error -> colorResource(R.color.errorColor)
        isFocused -> colorResource(R.color.border6Color)
        else -> colorResource(R.color.border2Color)
    }

    // UI
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Label
        label?.let {
            // Description and trailing sit inside this row, so neither appears unless a label is
            // given.
            Row(modifier = Modifier.padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = label,
                    style = textStyle,
                )
                description?.let {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = description,
                        color = colorResource(R.color.textDisabledColor),
                        style = MobileTextStyle.body(),
                    )
                }
                // The weighted spacer takes the leftover width, pushing trailing to the row's
                // right edge whatever the label and description widths are.
                Spacer(modifier = Modifier.weight(1f))
                trailing?.let {
                    // Content that reads LocalContentColor, such as an Icon with its default tint,
                    // picks up textTertiaryColor without the caller setting a colour.
                    CompositionLocalProvider(
                        LocalContentColor provides colorResource(R.color.textTertiaryColor)
                    ) {
                        trailing()
                    }
                }
            }
        }

        // Content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
                .background(
                    color = colorResource(R.color.whiteBlackColor),
                    shape = RoundedCornerShape(8.dp)
                )
                .border(
                    width = 1.dp,
                    color = borderColor,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Within the fixed 140dp box, the weight gives the text area whatever height is left
            // after 8dp padding top and bottom, the 8dp gap and the counter row.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                BasicTextField(
                    state = textState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { focusState ->
                            isFocused = focusState.isFocused
                        },
                    textStyle = MobileTextStyle.body_lg()
                        .copy(color = colorResource(R.color.textPrimaryColor)),
                    inputTransformation = inputTransformation
                )

                // Drawn after the field in the same top-start box, the hint overlays the empty
                // field in the same body_lg style and disappears once one character is typed.
                if (isEmpty && hint != null) {
                    Text(
                        text = hint,
                        color = colorResource(R.color.textTertiaryColor),
                        style = MobileTextStyle.body_lg(),
                    )
                }
            }

            // Falls back to a length counter when no bottom content is given
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomEnd) {
                (bottomContent ?: { length: Int, max: Int ->
                    Text(
                        text = "$length/$max",
                        color = colorResource(id = R.color.textPrimaryColor),
                        style = MobileTextStyle.body()
                    )
                })(textState.text.length, maxLength)
            }
        }

        // An Error status alone only recolours the border, and a blank message shows nothing. The
        // 4dp top padding adds to the column's 4dp spacing, giving an 8dp gap.
        if (status == InputStatus.Error && !errorMessage.isNullOrBlank()) {
            Text(
                text = errorMessage,
                modifier = Modifier.padding(top = 4.dp),
                color = colorResource(R.color.errorColor),
                style = MobileTextStyle.body(),
            )
        }
    }
}

/**
 * No sample passes a state or a limit, so each keeps its own remembered text with no length limit.
 */
@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5)
@Composable
fun AreaInputPreview() {
    Column(
        modifier = Modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        AreaInput(
            label = "Label",
            hint = "This is a hint"
        )
        AreaInput(
            label = "Label",
            hint = "This is a hint",
            description = "Description text"
        )
        // Shows the error border and message together; with no hint, the empty field has no
        // placeholder.
        AreaInput(
            label = "Label",
            status = InputStatus.Error,
            errorMessage = "Error message goes here."
        )
        // The trailing icon appears only because a label is set, and it takes the tertiary tint
        // from the provided content colour.
        AreaInput(
            label = "With Label Hint",
            trailing = {
                Icon(imageVector = Icons.Default.Info, contentDescription = "info")
            }
        )
        // The custom slot replaces the default counter and still receives the text length and
        // the limit.
        AreaInput(
            label = "Custom Bottom Content",
            bottomContent = { length, maxLength ->
                Text(
                    text = "$length characters",
                    style = MobileTextStyle.body(),
                    color = colorResource(R.color.infoColor)
                )
            }
        )
    }
}
