/*
 * Draws a single-line text input on top of BasicTextField. It has an optional header row, a
 * bordered 48dp input row with leading and trailing slots, and an optional error line below. The
 * caller can pass a TextFieldState to own the text. Otherwise one is remembered inside the
 * composable, so the text survives recomposition but is lost when the input leaves composition.
 * Focus reported by the text field is kept in local state and, together with status, picks the
 * border colour, while the preview function lays out nine configurations in one column.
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
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.maxLength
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.app.mobile.MobileTextStyle
import com.app.mobile.R

/**
 * Every parameter is optional. The header row is built only when label is non-null, so description
 * and labelIcon are never shown without a label. The style parameter styles only the label text,
 * not the typed text or the hint, which both use body_lg.
 */
@Composable
fun OriginalInput(
    // 核心参数配置
    modifier: Modifier = Modifier,
    state: TextFieldState? = null,            // 使用可空类型，支持内部状态
    label: String? = null,
    hint: String? = null,
    description: String? = null,              // 对应 Description 参数
    style: TextStyle = MobileTextStyle.body().copy(colorResource(R.color.textTertiaryColor)),
    status: InputStatus = InputStatus.Default,
    errorMessage: String? = null,
    maxLength: Int? = null,                   // 字符数上限，null 时不限制
    enabled: Boolean = true,

    // 插槽
    labelIcon: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null   // 支持任意组件
) {
    // 内部状态管理
    val internalState = state ?: remember { TextFieldState() }

    // 字符限制，未指定时不限制长度
    val max = maxLength ?: Int.Companion.MAX_VALUE
    // Keyed on max, so the transformation is rebuilt only when the limit changes. With maxLength
    // null the limit is Int.MAX_VALUE, which in practice never cuts input. With maxLength 5, an
    // edit that would make the text six characters long is not applied.
    val inputTransformation = remember(max) { InputTransformation.maxLength(max) }
    // derivedStateOf makes readers recompose only when emptiness flips, not on every keystroke.
    // Typing "a" then "ab" changes isEmpty once, from true to false. The key makes it re-derive if
    // a different state object is passed in.
    val isEmpty by remember(internalState) {
        derivedStateOf { internalState.text.isEmpty() }
    }

    // 交互状态
    var isFocused by remember { mutableStateOf(false) }

    // 颜色逻辑计算
    val borderColor = when {
        // Error is checked first, so a focused field in Error status still shows errorColor rather
        // than the focus colour.
        status == InputStatus.Error -> colorResource(R.color.errorColor)  // 错误
        isFocused -> colorResource(R.color.border6Color)                  // 聚焦
        else -> colorResource(R.color.border2Color)                       // 默认
    }

    // Children are spaced 4dp apart, and the error text adds its own 4dp top padding, so the gap
    // between the input row and the error line is 8dp.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // --- 1. 标题行 (Label + Description) ---
        if (label != null) {
            // The 4dp side padding indents the header slightly from the input row's rounded
            // border.
            Row(
                modifier = Modifier.padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Uses the caller's style, whose default colour is textTertiaryColor.
                Text(
                    text = label,
                    style = style
                )

                // The description sits 8dp after the label in a fixed disabled colour and always
                // uses body style, whatever style was passed for the label.
                if (description != null) {
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = description,
                        color = colorResource(R.color.textDisabledColor), // Text Disable 颜色
                        style = MobileTextStyle.body()
                    )
                }

                // Takes up all leftover width, so labelIcon is pushed to the far end of the row.
                // The spacer is there even when there is no icon.
                Spacer(Modifier.weight(1f))

                if (labelIcon != null) {
                    // Gives the icon a default content colour. Slot content that sets its own
                    // tint, such as the red icon in the preview, overrides it.
                    CompositionLocalProvider(
                        LocalContentColor provides colorResource(R.color.textTertiaryColor)
                    ) {
                        labelIcon()
                    }
                }
            }
        }

        // --- 2. 输入框主体 (Icon + Input + Action) ---
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp) // 固定高度
                .background(colorResource(R.color.whiteBlackColor), RoundedCornerShape(8.dp))
                .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 开始 Icon
            if (leadingIcon != null) {
                // Same default content colour as the label icon, so slot icons match the hint
                // colour unless tinted.
                CompositionLocalProvider(
                    LocalContentColor provides colorResource(R.color.textTertiaryColor)
                ) {
                    leadingIcon()
                }
            }

            // 核心输入区域
            Box(
                modifier = Modifier.weight(1f), // 占满剩余空间
                contentAlignment = Alignment.CenterStart
            ) {
                // 真正的输入框
                BasicTextField(
                    state = internalState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { isFocused = it.isFocused },
                    enabled = enabled,
                    // 样式设置：Body Large，颜色为 textPrimaryColor
                    textStyle = MobileTextStyle.body_lg()
                        .copy(color = colorResource(R.color.textPrimaryColor)),
                    lineLimits = TextFieldLineLimits.SingleLine,
                    cursorBrush = SolidColor(colorResource(R.color.textPrimaryColor)),
                    inputTransformation = inputTransformation
                )

                // Hint (占位符)
                if (isEmpty && hint != null) {
                    // Drawn in the same Box as the field at CenterStart and in the same body_lg
                    // style, so it lines up with where typed text starts. It disappears as soon as
                    // the state holds any character.
                    Text(
                        text = hint,
                        color = colorResource(R.color.textTertiaryColor),
                        style = MobileTextStyle.body_lg()
                    )
                }
            }

            // 结束 Icon / Action
            if (trailingIcon != null) {
                // The trailing slot accepts any composable, including a button as in the preview.
                // It shares the 8dp spacing and the fixed 48dp row height, so taller content is
                // constrained to that height.
                CompositionLocalProvider(
                    LocalContentColor provides colorResource(R.color.textTertiaryColor)
                ) {
                    trailingIcon()
                }
            }
        }

        // --- 3. 错误提示 (Message) ---
        if (status == InputStatus.Error && !errorMessage.isNullOrBlank()) {
            // Needs both Error status and a non-blank message. An Error status with a null or
            // blank message only turns the border red, and a message given with Default status is
            // not shown.
            Text(
                text = errorMessage,
                modifier = Modifier.padding(top = 4.dp), // 稍微有点间距
                color = colorResource(R.color.errorColor),
                style = MobileTextStyle.body()
            )
        }
    }
}

// -----------------------------------------------------------------------------------
// Preview
// -----------------------------------------------------------------------------------

@Preview(name = "Figma Replica", showBackground = true, backgroundColor = 0xFFF2F3F5)
@Composable
fun OriginalInputPreview() {
    // Each call leaves state as null, so every previewed input gets its own remembered
    // TextFieldState. The last one has no label and renders only the bordered input row.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // 1. 基础 Label
        OriginalInput(label = "Label")

        // 2. 有 Description
        OriginalInput(
            label = "Label",
            description = "Description"
        )

        // 3. 仅带 Label 的小样式
        OriginalInput(
            label = "Small Label",
            style = MobileTextStyle.body_sm()
        )

        // 4. 带 Hint
        OriginalInput(
            label = "With Hint",
            hint = "This is a hint"
        )

        // 5. Label 图标
        OriginalInput(
            label = "With Label Hint",
            labelIcon = {
                Icon(
                    R.drawable.icon_close_a,
                    null,
                    tint = Color.Red
                )
            }
        )

        // 6. 多个 Icon
        OriginalInput(
            label = "With Icons",
            leadingIcon = { Icon(R.drawable.icon_close_2, null) },
            trailingIcon = { Icon(R.drawable.icon_close_3, null) }
        )

        // 7. Icon 嵌套按钮 (使用自定义组件)
        OriginalInput(
            label = "With Button",
            trailingIcon = {
                OutlineButton(
                    text = "BtnText",
                    onClick = {
                    })
            }
        )

        // 8. 错误样式
        OriginalInput(
            label = "Label",
            status = InputStatus.Error,
            errorMessage = "Error message goes here."
        )

        // 9. 无 Label
        OriginalInput(
            status = InputStatus.Default
        )
    }
}
