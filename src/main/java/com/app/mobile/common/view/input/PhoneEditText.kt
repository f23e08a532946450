/*
 * Draws a labelled phone-number input in Compose: an optional label and clickable action text on
 * top, then a bordered field with a tappable country-code prefix, a hint, and the caller-supplied
 * TextFieldState, then an optional error line. The border colour depends on both the error text
 * and the focus state that the field's interaction source reports. Tapping the prefix starts
 * SelectPhoneAreaActivity for a result and passes the chosen code to onSelectArea. Every press on
 * the field also schedules a delayed request to show the soft keyboard.
 */
package com.app.mobile.common.view.input

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Icon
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import com.app.mobile.pages.login.cnlogin.SelectPhoneAreaActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The area shown is always the `area` parameter, so a code picked through onSelectArea appears
 * only once the caller recomposes with the new value.
 */
@Composable
fun PhoneEditText(
    modifier: Modifier = Modifier,
    area: String = "86",
    onSelectArea:(String)->Unit = {},
    state: TextFieldState = remember { TextFieldState() },
    label: String = "",
    actionText: String = "",
    onActionClick:()->Unit = {},
    hint: String = "",
    requester: FocusRequester = FocusRequester(),
    limits: TextFieldLineLimits = TextFieldLineLimits.SingleLine,
    errorText: String = "",
    style: TextStyle = PxTextStyle.body_medium_s(),
    actionColor: Color = colorResource(R.color.textTertiaryColor),
) {
    // This source is passed to BasicTextField as its interactionSource, so focusState follows the
    // real focus of the text field and drives the border colour.
    val source = remember { MutableInteractionSource() }
    val focusState  by source.collectIsFocusedAsState()
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With an empty label the row still takes its height from any action text, and the
            // Spacer keeps that action at the end.
            if (label.isNotEmpty()) {
                Text(
                    text = label,
                    style = PxTextStyle.body_regular_s(),
                    modifier = Modifier.padding(start = 4.dp)
                )
            }

            // The weighted Spacer takes all free width, so the action text sits at the end of the
            // row whether or not a label is shown.
            Spacer(Modifier.weight(1f))

            // The action text uses the `style` and `actionColor` parameters, while the label
            // always uses a fixed small regular style.
            if (actionText.isNotEmpty()) {
                Text(
                    text = actionText,
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .clickable { onActionClick.invoke() },
                    style = style,
                    color = actionColor,
                )
            }
        }
        // Both values are read during composition because the pointer handler below runs in a
        // coroutine that cannot read CompositionLocals.
        val scope = rememberCoroutineScope()
        val keyboardController = LocalSoftwareKeyboardController.current
        // Error has priority over focus: a non-empty errorText gives the error colour even while
        // focused, focus alone gives border6, and otherwise border2. Keying on errorText rebuilds
        // the derived state when the text changes, and the focusState read inside makes it follow
        // focus changes.
        val borderColor by remember(errorText) {
            derivedStateOf {
                if (errorText.isNotEmpty()) R.color.errorColor else if (focusState) R.color.border6Color else R.color.border2Color
            }
        }
        // The Phone keyboard type only selects the on-screen keyboard layout and does not filter
        // what is typed into state.
        BasicTextField(
            state = state,
            textStyle = PxTextStyle.body_regular_l(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            lineLimits = limits,
            modifier = modifier.focusRequester(requester)
                .pointerInput(Unit){
                    // pointerInput is keyed on Unit, so this loop starts once and keeps the scope
                    // and keyboardController captured on the first composition. The loop never
                    // ends on its own and is cancelled only when the modifier leaves composition.
                    awaitPointerEventScope {
                        while (true){
                            val event = awaitPointerEvent()
                            // Only Press events are handled, and no event is consumed, so the text
                            // field's own tap and focus handling still receives every pointer
                            // event.
                            if(event.type != PointerEventType.Press){
                                continue
                            }
                            // 延迟显示键盘
                            scope.launch {
                                // Each press starts its own coroutine, so two quick presses each
                                // call show() about 350 ms after their own press. The controller
                                // may be null, and then nothing happens.
                                delay(350)
                                keyboardController?.show()
                            }
                        }
                    }
                },
            interactionSource = source,
            decorator =  object :TextFieldDecorator {
                // Everything inside the border is laid out here: the area selector, a 12 dp gap,
                // and the hint stacked with the editable text.
                @Composable
                override fun Decoration(
                    innerTextField: @Composable (() -> Unit)
                ) {
                    Row(
                        Modifier.fillMaxSize()
                            .border(
                                width = 1.dp,
                                color = colorResource(borderColor),
                                shape = RoundedCornerShape(12.dp),
                            )
                            .background(
                                // 设置背景
                                color = colorResource(R.color.whiteBlackColor),
                                shape = RoundedCornerShape(12.dp)
                            )
                            .padding(
                                start = 12.dp,
                                end =12.dp,
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The result is handled only when parseResult returns a non-null,
                        // non-empty code. A cancelled pick or empty data leaves the current area
                        // and makes no callback.
                        val launcher = rememberLauncherForActivityResult(
                            ActivityResultContracts.StartActivityForResult(),
                            onResult = {
                                val area = SelectPhoneAreaActivity.parseResult(it.data)
                                if (!area.isNullOrEmpty()) {
                                    // Only the callback is called here. The prefix text stays the
                                    // same until the caller passes the new `area`.
                                    onSelectArea.invoke(area)
                                }
                            }
                        )
                        val context = LocalContext.current
                        // The fixed 77 dp width and full height make the whole prefix block,
                        // including its arrow and divider, one tap target. noRippleClickable is
                        // used for the click.
                        Row(
                            Modifier.width(77.dp).fillMaxHeight()
                                .noRippleClickable {
                                    launcher.launch(Intent(context,SelectPhoneAreaActivity::class.java))
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The plus sign is added here, so `area` should hold digits only: "86"
                            // shows as "+86".
                            Text(
                                text = "+$area",
                                style = PxTextStyle.body_regular_l(),
                                color = colorResource(R.color.textPrimaryColor),
                            )
                            Spacer(Modifier.weight(1f))
                            Icon(
                                modifier = Modifier.size(24.dp),
                                imageVector = ImageVector.vectorResource(R.drawable.icon_down),
                                contentDescription = "",
                                tint = colorResource(R.color.border5Color),
                            )
                            // This 1 dp by 24 dp bar is the divider between the area selector and
                            // the number input.
                            Box(
                                modifier = Modifier.width(1.dp)
                                    .height(24.dp)
                                    .background(
                                        color = colorResource(R.color.border3Color)
                                    )
                            )
                        }
                        Spacer(Modifier.width(12.dp))
                        // Keyed on state, so a different TextFieldState gets a fresh derived
                        // value. It changes only when emptiness flips, not on every keystroke.
                        val isEmpty by remember(state) {
                            derivedStateOf { state.text.isEmpty() }
                        }
                        // The hint is placed first and innerTextField second in the same top-start
                        // Box, so the cursor and typed text are drawn over the hint. The hint is
                        // removed once any character is present.
                        Box(
                            modifier = Modifier,
                            contentAlignment = Alignment.TopStart,
                        ){
                            if (isEmpty) {
                                Text(
                                    text = hint,
                                    style = PxTextStyle.body_regular_l(),
                                    color = colorResource(R.color.textQuaternaryColor),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                            // innerTextField must be called exactly once in a decorator. This is
                            // where the editable text and cursor are placed.
                            innerTextField.invoke()
                        }
                    }
                }
            },
            cursorBrush = SolidColor(colorResource(R.color.border6Color)),
        )
        // The error line has a fixed 20 dp height and uses the same error colour as the border.
        // The Column's 4 dp spacing separates it from the field.
        if (errorText.isNotEmpty()) {
            Box(
                modifier = Modifier.fillMaxWidth().height(20.dp)
                    .padding(start = 12.dp),
                contentAlignment = Alignment.CenterStart,
            ){
                Text(
                    text = errorText,
                    color = colorResource(R.color.errorColor),
                    modifier = Modifier,
                    style = PxTextStyle.body_regular_s()
                )
            }
        }
    }
}
