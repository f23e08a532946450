/*
 * Handles taps on the input's decoration. A press focuses the field and raises the keyboard. A
 * long press checks whether the clipboard has text to offer as a paste option.
 */
package com.app.mobile.common.view.input

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DecorationTapHandler(
    private val coroutineScope: CoroutineScope,
    private val clipboard: Clipboard,
    private val showPaste: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val keyboard: SoftwareKeyboardController?,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onLongPress = {
                coroutineScope.launch {
                    checkClipboardForPaste(
                        clipboard = clipboard,
                        showPaste = showPaste,
                    )
                }
            },
            onPress = {
                requestFocusAndShowKeyboard(focusRequester, keyboard)
            },
        )
    }
}
