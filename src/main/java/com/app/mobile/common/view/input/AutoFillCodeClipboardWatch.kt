package com.app.mobile.common.view.input

import android.app.Activity
import androidx.compose.ui.platform.Clipboard
import com.app.mobile.services.utils.ClipManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

// Polls the clipboard every second while the window has focus and fills in newly copied text.
internal suspend fun autoFillCodeClipboardWatch(
    activity: Activity?,
    clipboard: Clipboard,
    originText: Ref.ObjectRef<String>,
    fill: (String) -> Unit,
) {
    while (true) {
        delay(1000)
        if (activity?.hasWindowFocus() == true) {
            val text = ClipManager.getClipText(clipboard)
            // Recorded on every focused poll, so one clip fills at most once; an empty read resets
            // it, so copying the same text again fills again.
            if (text.isNotEmpty() && text != originText.element)
                fill(text)
            originText.element = text
        }
    }
}
