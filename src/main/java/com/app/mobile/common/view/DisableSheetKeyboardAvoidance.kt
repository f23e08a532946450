package com.app.mobile.common.view

import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

/**
 * Called inside a bottom sheet: its window no longer resizes or pans for the keyboard (the sheet's
 * content places its own input above it). The window's previous mode comes back when this leaves
 * composition.
 */
@Composable
fun DisableSheetKeyboardAvoidance() {
    val view = LocalView.current
    DisposableEffect(view) {
        val window = (view as? DialogWindowProvider)?.window
            ?: (view.parent as? DialogWindowProvider)?.window
        val previousMode = window?.attributes?.softInputMode
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        onDispose {
            if (previousMode != null) window?.setSoftInputMode(previousMode)
        }
    }
}
