package com.app.mobile.common.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * A Compose dialog window around [content]. Back and outside taps do not close it: the content's
 * own buttons do, by leaving composition.
 */
@Composable
fun ComposeBaseDialog(content: @Composable () -> Unit) {
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
        content = content,
    )
}
