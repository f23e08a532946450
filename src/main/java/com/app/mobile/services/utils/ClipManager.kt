/*
 * Reads text from the Compose clipboard. One method checks for a primary clip with a text MIME
 * type, and the other returns the first item's text.
 */
package com.app.mobile.services.utils

import androidx.compose.ui.platform.Clipboard

object ClipManager {
    fun hasClipText(clipboard: Clipboard): Boolean {
        return clipboard.nativeClipboard.hasPrimaryClip() &&
                clipboard.nativeClipboard.primaryClipDescription?.hasMimeType("text/*") == true
    }

    suspend fun getClipText(clipboard: Clipboard): String {
        clipboard.nativeClipboard.hasPrimaryClip()
        // A missing entry, a clip with no items, or a first item with null text all give an empty
        // string.
        return clipboard.getClipEntry()?.let { entry ->
            entry.clipData?.takeIf { it.itemCount > 0 }?.let {
                it.getItemAt(0).text?.toString()
            } ?: ""
        } ?: ""
    }
}
