/*
 * Shows a full-screen dialog that asks for one keyword and hands the trimmed text to the caller.
 * KeywordInputDialog owns the shared text state and sets up the dialog window. It measures the
 * screen and the card, then places the card so it sits centred but above the soft keyboard.
 * KeywordInputCard holds the field and two buttons: confirm either shows an error toast for blank
 * input or calls onConfirm, and cancel calls onDismiss.
 */
package com.app.mobile.pages.resources.upload.keywords

import android.view.Gravity
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.then
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.services.toast.ToastManager
import kotlin.ranges.coerceAtLeast

/**
 * Creates the text state here and passes it down, so the card only reads and edits it; what
 * happens after a confirm or cancel is left to the caller.
 */
@Composable
fun KeywordInputDialog(
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit
) {
    val textFieldState = rememberTextFieldState()
    // One string serves two roles: the error toast for blank input and the placeholder shown
    // inside the empty field.
    val emptyKeywordToastMessage = stringResource(R.string.photoedit_grid_keywords_popup_placeholder)
    
    // onDismissRequest does nothing, so the back key and taps outside do not close the dialog;
    // only the cancel button reaches onDismiss.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Inside Dialog content this view's parent is the dialog's window provider, which is why
        // the cast below can reach the dialog's Window.
        val view = LocalView.current
        // SideEffect runs after every successful composition, so these window settings are applied
        // again each time; setting the same values repeatedly has no extra effect.
        SideEffect {
            (view.parent as? DialogWindowProvider)?.window?.let { window ->
                WindowCompat.setDecorFitsSystemWindows(window, false)
                // With decor fitting turned off and no soft-input adjustment, the keyboard does
                // not resize or pan the window, and the card's offset below is the only thing that
                // reacts to the keyboard.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                
                // Stretch the Dialog window over the whole screen so the card offset
                // is measured relative to the whole screen.
                window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
                // Align Dialog to top-left (0,0) so (0,0) offset aligns with the very top of the screen
                val windowAttributes = window.attributes
                windowAttributes.gravity = Gravity.TOP or Gravity.START
                // The attributes object must be assigned back to the window for the gravity change
                // to take effect.
                window.attributes = windowAttributes
            }
        }

        // The inset is read inside the offset lambda, during placement, so keyboard movement
        // repositions the card without recomposing it.
        val imeInsets = WindowInsets.ime
        
        // Both heights are 0 until the first measure pass, and the alpha below keeps the card
        // invisible until both are known, so it never shows at a wrong position.
        var containerHeight by remember { mutableIntStateOf(0) }
        var cardHeight by remember { mutableIntStateOf(0) }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { containerHeight = it.height }
        ) {
            KeywordInputCard(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(horizontal = 32.dp)
                    .fillMaxWidth()
                    .offset {
                        // Dynamic centering within the visible area (Container - Keyboard).
                        val imeBottom = imeInsets.getBottom(this)
                        // Example: container 2000px and card 400px give centeredY 800; with the
                        // keyboard closed and 20dp = 60px, maxAvailableY is 1540, so finalY is
                        // 800. With a 900px keyboard, maxAvailableY is 640 and the card moves up
                        // to 640. With a 1700px keyboard the value goes negative and is clamped to
                        // 0.
                        val centeredY = (containerHeight - cardHeight) / 2
                        
                        // Vertical offset calculation:
                        // We want the card to be at the visual center as long as there's space above the keyboard.
                        // maxAvailableY is the highest our card can go (top edge) without covering the keyboard.
                        // We add a 20dp margin between the card and the keyboard.
                        val maxAvailableY = containerHeight - imeBottom - cardHeight - 20.dp.roundToPx()
                        
                        // Final Y is the minimum of our ideal centered position and the maxAvailableY.
                        // This ensures the card moves up only when necessary to prevent being hidden by the keyboard.
                        val finalY = minOf(centeredY, maxAvailableY).coerceAtLeast(0)
                        // X stays 0 because horizontal placement comes from the TopCenter
                        // alignment and the padding.
                        IntOffset(0, finalY)
                    }
                    .onSizeChanged { cardHeight = it.height }
                    .alpha(if (containerHeight > 0 && cardHeight > 0) 1f else 0f),
                textFieldState = textFieldState,
                emptyKeywordToastMessage = emptyKeywordToastMessage,
                onConfirm = onConfirm,
                onDismiss = onDismiss
            )
        }
    }
}

/**
 * Lays out the title, the input field, and the confirm and cancel buttons on a rounded card; it
 * reads and edits the text state it is given but does not create it.
 */
@Composable
private fun KeywordInputCard(
    modifier: Modifier,
    textFieldState: TextFieldState,
    emptyKeywordToastMessage: String,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Keyed on its inputs, so the Done key and the confirm button share one lambda, which is
    // rebuilt only when one of those inputs changes.
    val onConfirmClick = remember(textFieldState, emptyKeywordToastMessage, onConfirm) {
        {
            // Trimming first makes whitespace-only input count as empty; for example, "  cat "
            // becomes "cat".
            val inputKeyword = textFieldState.text.toString().trim()
            if (inputKeyword.isEmpty()) {
                // Blank input leaves the dialog open and shows the error toast at the top of the
                // screen.
                App.instance.showToast(
                    ToastManager.ToastState.ERROR,
                    emptyKeywordToastMessage,
                    gravity = Gravity.TOP
                )
            } else {
                onConfirm(inputKeyword)
            }
            // The explicit Unit makes the lambda's type () -> Unit whatever showToast returns.
            Unit
        }
    }

    val onDismissClick = remember(onDismiss) {
        { onDismiss() }
    }

    val modalBgColor = colorResource(R.color.modalBgColor)
    val textPrimaryColor = colorResource(R.color.textPrimaryColor)

    Column(
        modifier = modifier
            .background(
                color = modalBgColor,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(R.string.photoedit_grid_keywords_popup_title),
            modifier = Modifier.fillMaxWidth(),
            color = textPrimaryColor,
            style = PxTextStyle.heading_semibold_s()
        )

        // This interaction source is also passed to BasicTextField, so focus changes in the field
        // switch the border colour.
        val interactionSource = remember { MutableInteractionSource() }
        val isFocused by interactionSource.collectIsFocusedAsState()
        val borderColor = colorResource(if (isFocused) R.color.border6Color else R.color.border2Color)
        
        // Edits pass through FilterComma and then the KeywordsActivity.MAX_LENGTH cap, in that
        // order. The Done key runs the same confirm path as the button.
        BasicTextField(
            state = textFieldState,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            lineLimits = TextFieldLineLimits.SingleLine,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            inputTransformation = InputTransformation.then(FilterComma).maxLength(KeywordsActivity.MAX_LENGTH),
            onKeyboardAction = remember(onConfirmClick) { KeyboardActionHandler { onConfirmClick() } },
            interactionSource = interactionSource,
            textStyle = PxTextStyle.body_regular_s().copy(color = textPrimaryColor),
            decorator = object : TextFieldDecorator {
                // Draws the border and the placeholder around the field; innerTextField is the
                // actual editable text and must be called for any input to appear.
                @Composable
                override fun Decoration(innerTextField: @Composable () -> Unit) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .border(1.dp, borderColor, RoundedCornerShape(16.dp))
                            .padding(horizontal = 16.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // Derived so the placeholder only recomposes when emptiness changes.
                        val isEmpty by remember {
                            derivedStateOf { textFieldState.text.isEmpty() }
                        }
                        
                        // This checks the untrimmed text, so typed spaces hide the placeholder
                        // even though confirm would reject them as blank.
                        if (isEmpty) {
                            Text(
                                text = emptyKeywordToastMessage,
                                color = colorResource(R.color.textQuaternaryColor),
                                style = PxTextStyle.body_regular_s()
                            )
                        }
                        // Drawn after the placeholder in the same CenterStart box, so the caret
                        // and text start where the placeholder text starts.
                        innerTextField()
                    }
                }
            }
        )

        // Uses the same onConfirmClick as the keyboard's Done action, so both paths check input
        // the same way.
        CommonButtonV3(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.app_confirm),
            size = ButtonSizeV3.XL,
            onClick = onConfirmClick
        )

        // Cancel skips validation and passes no text; it only calls onDismiss.
        CommonButtonV3(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.app_cancel),
            style = ButtonStyle.SECONDARY,
            size = ButtonSizeV3.XL,
            onClick = onDismissClick
        )
    }
}
