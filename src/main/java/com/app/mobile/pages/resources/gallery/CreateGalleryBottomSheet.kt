/*
 * Shows a bottom sheet that collects a gallery name and a public/private choice and passes both to
 * confirm once the name passes validation. The sheet owns the text state and the public flag. It
 * lends the text state to CreateGalleryField, which draws the bordered single-line input with a
 * placeholder and a character counter, and it drives CustomIosSwitch, which holds no state of its
 * own. The confirm button reads the same text state the field edits, so validation always sees
 * what the user sees. Confirm does not call dismiss; only the cancel button and the sheet itself
 * receive it.
 */
package com.app.mobile.pages.resources.gallery

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.ComposeBottomSheet
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.noRippleClickable
import com.app.mobile.services.utils.MeasUtils

@Composable
fun CreateGalleryBottomSheet(
    confirm: (String, Boolean) -> Unit,
    dismiss: () -> Unit
) {
    // The field and the confirm handler share this one state object, which is why it is created
    // here rather than inside CreateGalleryField.
    val state = rememberTextFieldState()
    ComposeBottomSheet(dismiss, containerColor = colorResource(R.color.whiteBlackColor)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.gallery_create_gallerymodal_title),
                style = PxTextStyle.body_medium_l(),
                color = colorResource(R.color.textPrimaryColor)
            )
            
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "* ",
                        style = PxTextStyle.body_regular_s(),
                        color = colorResource(R.color.red5Color)
                    )
                    Text(
                        text = stringResource(R.string.gallery_create_gallerymodal_input_label),
                        style = PxTextStyle.body_regular_s(),
                        color = colorResource(R.color.textPrimaryColor)
                    )
                }
                // The limit of 20 is also written as a literal in the counter text and in the
                // confirm length check, so a new limit has to be changed in all three places.
                CreateGalleryField(
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    maxLength = 20,
                    state = state
                )
            }

            // rememberSaveable keeps the choice across configuration changes, and new galleries
            // start as public (true).
            val isPublic = rememberSaveable { mutableStateOf(true) }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    stringResource(R.string.gallery_create_gallerymodal_input_ispublic),
                    style = PxTextStyle.body_regular_s(),
                    color = colorResource(R.color.textTertiaryColor)
                )
                Spacer(modifier = Modifier.weight(1f))
                CustomIosSwitch(
                    checked = isPublic.value,
                    onCheckedChange = { isPublic.value = it }
                )
            }

            // With no keys, remember computes this only when the sheet first enters composition.
            // For a 2400x1080 screen it gives true and both buttons share one row; for 1080x2400
            // each button takes its own row.
            val isLandscape = remember {
                MeasUtils.getDeviceWidth(App.instance) > MeasUtils.getDeviceHeight(App.instance)
            }

            // Buttons side by side in landscape, stacked otherwise
            FlowRow(
                modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                maxItemsInEachRow = if (isLandscape) 2 else 1,
            ) {
                // In landscape, weight(1f) splits the row equally between the two buttons; in
                // portrait a row holds one button, so it fills the width.
                CommonButtonV3(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.app_confirm),
                    style = ButtonStyle.PRIMARY,
                    size = ButtonSizeV3.XL
                ) {
                    // Checks run in order: empty, then longer than 20, then confirm. isEmpty looks
                    // only at length, so a name of two spaces passes and is sent as is.
                    if (state.text.isEmpty()) {
                        App.instance.showErrorToast(
                            App.instance.getLanguageString(R.string.gallery_create_gallerymodal_input_requirederror)
                        )
                    } else if (state.text.length > 20) {
                        App.instance.showErrorToast(
                            App.instance.getLanguageString(
                                R.string.app_input_error_toolong,
                                App.instance.getLanguageString(R.string.gallery_create_gallerymodal_input_label)
                            )
                        )
                    } else {
                        // toString copies the current text out of the mutable state before handing
                        // it to the caller.
                        confirm(state.text.toString(), isPublic.value)
                    }
                }
                CommonButtonV3(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.app_cancel),
                    style = ButtonStyle.SECONDARY,
                    size = ButtonSizeV3.XL
                ) {
                    dismiss()
                }
            }
        }
    }
}

@Composable
private fun CreateGalleryField(
    modifier: Modifier,
    maxLength: Int,
    state: TextFieldState
) {
    // derivedStateOf makes readers recompose only when emptiness flips, not on every keystroke.
    val showPlaceholder by remember { derivedStateOf { state.text.isEmpty() } }
    val borderColor by remember {
        // This holds a color resource id rather than a color; Decoration resolves it with
        // colorResource, because that call needs a composable context.
        derivedStateOf { if (state.text.length > maxLength) R.color.errorColor else R.color.border2Color }
    }
    // The maxLength transformation rejects user edits that would make the text longer than
    // maxLength characters.
    val inputTransformation = InputTransformation.maxLength(maxLength)
    val textStyle = PxTextStyle.body_regular_s().copy(color = colorResource(R.color.textPrimaryColor))

    // The decorator wraps the bare editable text (innerTextField) in the border, placeholder and
    // counter. It is rebuilt on each recomposition of CreateGalleryField.
    val decorator = object : TextFieldDecorator {
        @Composable
        override fun Decoration(innerTextField: @Composable () -> Unit) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .border(
                        width = 1.dp,
                        color = colorResource(borderColor),
                        RoundedCornerShape(16.dp)
                    )
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The Box stacks its children, so the placeholder sits under the text at the
                    // same CenterStart position and vanishes as soon as one character is typed.
                    if (showPlaceholder) {
                        Text(
                            text = stringResource(R.string.gallery_create_gallerymodal_input_placeholder),
                            style = PxTextStyle.body_regular_l().copy(color = colorResource(R.color.textDisabledColor))
                        )
                    }
                    innerTextField()
                }
                // The counter reads state.text.length directly, so it updates on every edit. For
                // example, "Trips" shows 5/20.
                Text(
                    text = "${state.text.length}/20",
                    style = PxTextStyle.body_regular_l(),
                    color = colorResource(R.color.textDisabledColor)
                )
            }
        }
    }

    // SingleLine stops Enter from adding new lines, and the caller's modifier fixes the field
    // height at 48dp.
    BasicTextField(
        state = state,
        textStyle = textStyle,
        lineLimits = TextFieldLineLimits.SingleLine,
        modifier = modifier,
        inputTransformation = inputTransformation,
        cursorBrush = SolidColor(colorResource(R.color.textPrimaryColor)),
        decorator = decorator
    )
}

@Composable
private fun CustomIosSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The track is 44dp wide and the thumb is 20dp, so the positions 2dp and 22dp leave a 2dp
    // margin on either side (22 + 20 = 42). The thumb animates between them when checked changes.
    val thumbPosition by animateDpAsState(
        targetValue = if (checked) 22.dp else 2.dp,
        label = "thumbAnimation"
    )

    Box(
        modifier = Modifier
            .size(width = 44.dp, height = 24.dp)
            .background(
                color = colorResource(if (checked) R.color.successColor else R.color.textDisabledColor),
                shape = RoundedCornerShape(16.dp)
            )
            .noRippleClickable { onCheckedChange(!checked) },
        contentAlignment = Alignment.TopStart
    ) {
        // CenterStart centres the 20dp thumb vertically in the 24dp track, giving 2dp above and
        // below to match the horizontal margin.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .offset {
                    // The animated value is read inside the offset lambda, so each animation frame
                    // only repositions the thumb instead of recomposing it. toInt truncates the
                    // pixel value.
                    IntOffset(thumbPosition.toPx().toInt(), 0)
                }
                .size(20.dp)
                .clip(CircleShape)
                .background(colorResource(R.color.whiteBlackColor))
        )
    }
}
