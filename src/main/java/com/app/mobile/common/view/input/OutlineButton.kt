package com.app.mobile.common.view.input

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * A small outlined text button placed inside an input field.
 */
@Composable
fun OutlineButton(text: String, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick) {
        Text(text)
    }
}
