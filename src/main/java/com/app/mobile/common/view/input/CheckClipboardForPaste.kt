/*
 * Turns on the paste option when the clipboard text is non-empty; it never turns it back off.
 */
package com.app.mobile.common.view.input

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.Clipboard
import com.app.mobile.services.utils.ClipManager

internal suspend fun checkClipboardForPaste(
    clipboard: Clipboard,
    showPaste: MutableState<Boolean>,
) {
    val clipText = ClipManager.getClipText(clipboard)
    if (clipText.isNotEmpty()) showPaste.value = true
}
