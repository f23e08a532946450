/*
 * Pastes the clipboard's text into the field, replacing its content, keeping at most count
 * characters and putting the cursor at the end.
 */
package com.app.mobile.common.view.input

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.ui.platform.Clipboard

import com.app.mobile.services.utils.ClipManager

class ClipboardPasteAction(
    private val clipboard: Clipboard,
    private val state: TextFieldState,
    private val count: Int
) {
    suspend operator fun invoke() {
        val pastedText = ClipManager.getClipText(clipboard)
        if (pastedText.isNotEmpty()) {
            // With count 6, clipboard text ABCDEFGH becomes ABCDEF, while shorter text is kept
            // whole; empty text leaves the field untouched.
            val validText = pastedText.substring(
                0, pastedText.length.coerceAtMost(count)
            )
            state.setTextAndPlaceCursorAtEnd(validText)
        }
    }
}
