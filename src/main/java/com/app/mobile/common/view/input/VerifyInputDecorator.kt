/*
 * Draws a row of count equal boxes over state.text, each box showing the character at its own
 * index. While isFocused is true, the box at the next input position (the last box once all are
 * filled) gets the highlighted border and a Cursor, whose window bounds are written to
 * cursorRectState. Taps anywhere on the row go to a DecorationTapHandler built from the scope,
 * clipboard, showPaste, focus requester and keyboard. Every text change runs clearFocusAndRequest.
 * Inside one composition, the focused box's Text stores its measured width in charWidth, and the
 * cursor offset reads that value.
 */
package com.app.mobile.common.view.input

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.app.mobile.PxTextStyle
import com.app.mobile.R

import kotlinx.coroutines.CoroutineScope

/**
 * showPaste is handed both to the tap handler and to clearFocusAndRequest, so both receive the
 * same MutableState instance.
 */
class VerifyInputDecorator(
    private val scope: CoroutineScope,
    private val clipboard: Clipboard,
    private val showPaste: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val keyboard: SoftwareKeyboardController?,
    private val state: TextFieldState,
    private val count: Int,
    private val isFocused: State<Boolean>,
    private val focusManager: FocusManager,
    private val request: () -> Unit,
    private val cursorRectState: MutableState<Rect?>
): TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        // Keyed on the five values passed to DecorationTapHandler, so the same handler object is
        // kept across recompositions and is recreated only when one of them changes.
        val handler = remember(scope, clipboard, showPaste, focusRequester, keyboard) {
            DecorationTapHandler(
                scope, clipboard, showPaste, focusRequester, keyboard
            )
        }
        val text = state.text
        // Remembered without a key, so the last measured width survives recompositions; it is 0
        // until a focused character has been measured, which leaves only the 1dp shift in the
        // cursor offset.
        val charWidth = remember {
            mutableIntStateOf(0)
        }
        // Restarts on every text change, cancelling any clearFocusAndRequest run still active for
        // the previous text.
        LaunchedEffect(text) {
            clearFocusAndRequest(
                text, count, isFocused, focusManager, request, showPaste
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .pointerInput(Unit, handler),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The highlighted box is the one at index text.length; with count 4, empty text
            // highlights box 0, text "ab" highlights box 2, and a full "abcd" matches only the
            // second clause and highlights box 3.
            repeat(count) { i ->
                val isFocus = isFocused.value && (i == text.length
                        || (count == text.length && i == count - 1))
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .border(
                            1.dp, color = colorResource(
                                if (isFocus) R.color.border6Color
                                else R.color.border2Color
                            ), shape = RoundedCornerShape(8.dp)
                        )
                        .background(
                            color = colorResource(R.color.whiteBlackColor),
                            shape = RoundedCornerShape(8.dp)
                        ),
                ) {
                    // Boxes at or past the text length stay empty.
                    if (i < text.length) {
                        Text(
                            text = text[i].toString(),
                            modifier = Modifier
                                .align(Alignment.Center)
                                .onSizeChanged {
                                    // Only the focused box records its width, so once all boxes
                                    // are full, charWidth holds the width of the last character.
                                    if (isFocus) {
                                        charWidth.intValue = it.width
                                    }
                                },
                            style = PxTextStyle.heading_semibold_xl()
                        )
                    }

                    if (isFocus) {
                        var cursorModifier = Modifier.align(Alignment.Center)
                        // All cells filled: place the cursor after the last character
                        if (count == text.length && i == count - 1) {
                            // Moves the cursor from the box centre by half the glyph width plus
                            // 1dp; a 20px glyph with 1dp equal to 3px moves it 13px right, just
                            // past the character.
                            cursorModifier = cursorModifier
                                .offset {
                                    IntOffset(
                                        1.dp.toPx()
                                            .toInt() + charWidth.intValue / 2, 0
                                    )
                                }
                        }
                        Cursor(
                            modifier = cursorModifier
                                .width(2.dp)
                                .height(34.dp)
                                .onGloballyPositioned {
                                    // Updated on each global placement, so cursorRectState follows
                                    // the cursor when the row moves or the highlighted box
                                    // changes.
                                    cursorRectState.value = it.boundsInWindow()
                                }
                        )
                    }

                }
            }
        }
    }

}
