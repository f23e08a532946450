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
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @过滤空格输入框
 */
@Composable
fun PassWordEditText(
    state: TextFieldState,
    modifier: Modifier = Modifier,
    leftText: String = "",
    rightText: String = "",
    showPassWord: Boolean,
    onRightTextClick: (() -> Unit)? = null,
    showPasswordClick: () -> Unit,
    hint: String = "",
    isError: Boolean = false,
    error: String,
    maxLength: Int = Int.MAX_VALUE
) {
    // The same interaction source is handed to BasicSecureTextField, so that field's focus events
    // drive isFocused and, through it, the border color.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState()

    // 创建一个过滤空格的 InputTransformation
    // 使用 remember 避免重复创建
    val removeWhitespaceTransformation = remember {
        // Runs on every edit before the text is committed, including pasted text.
        object : InputTransformation {
            override fun TextFieldBuffer.transformInput() {
                // 使用 filterNot 创建一个不含空格的新字符串
                val filtered = toString().filterNot { it.isWhitespace() }
                // Overwrites the whole buffer with the filtered string, e.g. "ab c\t1" becomes
                // "abc1".
                replace(0, length, filtered)
            }
        }
    }

    // Keyed on isError and the isFocused State object itself. Because derivedStateOf reads
    // isFocused.value, focus changes update the color without a new key. The priority is error,
    // then focus, then default, so a focused field with isError true still gets errorColor.
    val textColor by remember(isError, isFocused) {
        derivedStateOf {
            if (isError) {
                R.color.errorColor
            } else if (isFocused.value) {
                R.color.brandCyanActiveColor
            } else {
                R.color.border2Color
            }
        }
    }

    // 手动处理键盘弹出
    val keyboardController = LocalSoftwareKeyboardController.current
    // The delayed keyboard jobs launched below run in this scope and are cancelled if the field
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // 整个输入框布局
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The weighted spacer keeps the right label at the end of the row even when leftText is
        // empty and no left label is drawn.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            if (leftText.isNotEmpty()) {
                Text(
                    modifier = Modifier.padding(start = 4.dp),
                    text = leftText,
                    style = PxTextStyle.body_regular_s()
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            if (rightText.isNotEmpty()) {
                // Shown only when rightText is non-empty. A click does nothing when
                // onRightTextClick is null.
                Text(
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .noRippleClickable { onRightTextClick?.invoke() },
                    text = rightText,
                    color = colorResource(R.color.textTertiaryColor),
                    style = PxTextStyle.body_medium_s()
                )
            }
        }
        /**
         * @自定义输入框样式
         */
        val customDecorator = object : TextFieldDecorator {
            // The decorator is rebuilt on each recomposition. It reads textColor and showPassWord,
            // so the border and the icon follow the current state.
            @Composable
            override fun Decoration(innerTextField: @Composable () -> Unit) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .border(
                            width = 1.dp,
                            color = colorResource(textColor),
                            shape = RoundedCornerShape(12.dp)
                        )
                        .background(
                            colorResource(R.color.whiteBlackColor), RoundedCornerShape(12.dp)
                        )
                        .padding(start = 12.dp, end = 12.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                            // 自定义占位符逻辑
                            val showHint by remember {
                                derivedStateOf {
                                    // The hint shows only while the buffer is empty. Because
                                    // whitespace is filtered out, typing only spaces keeps the
                                    // buffer empty and the hint visible.
                                    state.text.length == 0
                                }
                            }

                            // The hint is drawn before innerTextField in the same TopStart box, so
                            // the input is laid over it.
                            if (showHint) {
                                Text(
                                    text = hint, // 从参数中获取
                                    color = colorResource(R.color.textQuaternaryColor),
                                    style = PxTextStyle.body_regular_l()
                                )
                            }
                            // 渲染核心输入框
                            innerTextField()
                        }
                        // Shows icon_eye while the text is visible and icon_eye_off while it is
                        // hidden. The click only reports the event, and nothing changes unless the
                        // caller flips showPassWord.
                        Image(
                            modifier = Modifier
                                .padding(start = 12.dp)
                                .size(24.dp)
                                .noRippleClickable {
                                    showPasswordClick.invoke()
                                },
                            painter = painterResource(if (showPassWord) R.drawable.icon_eye else R.drawable.icon_eye_off),
                            contentDescription = null,
                        )
                    }
                }
            }
        }

        // The transformations apply in order: whitespace is removed first, then maxLength is
        // checked against the filtered text, so spaces never count toward the limit.
        BasicSecureTextField(
            state = state,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .pointerInput(Unit) {
                    // The loop observes events for as long as the field is in composition. It
                    // never consumes them, so the text field still receives the press for focus
                    // and cursor placement.
                    awaitPointerEventScope {
                        while (true) {
                            val event = awaitPointerEvent()
                            if (event.type == PointerEventType.Press) {
                                coroutineScope.launch {
                                    // Every press launches its own job, so several quick presses
                                    // each call show after 350 ms. If no keyboard controller is
                                    // available, the call is skipped.
                                    delay(350)
                                    keyboardController?.show() // 按下350ms后强制显示键盘
                                }
                            }
                        }
                    }
                },
            // 在 inputTransformation 中组合使用过滤和长度限制
            inputTransformation = InputTransformation.then(removeWhitespaceTransformation)
                .maxLength(maxLength),
            textStyle = PxTextStyle.body_regular_l(),
            interactionSource = interactionSource,
            // 传入自定义的装饰器
            decorator = customDecorator,
            // 光标颜色
            cursorBrush = SolidColor(colorResource(R.color.brandCyanActiveColor)),
            textObfuscationMode = if (showPassWord) TextObfuscationMode.Visible else TextObfuscationMode.Hidden
        )
        // The box is always laid out, but the message appears only when error is non-empty. The
        // border color depends on isError instead, so the two flags are independent.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp), contentAlignment = Alignment.CenterStart
        ) {
            if (error.isNotEmpty()) {
                Text(
                    text = error,
                    color = colorResource(R.color.errorColor),
                    textAlign = TextAlign.Center,
                    style = PxTextStyle.body_regular_s()
                )
            }
        }
    }
}
