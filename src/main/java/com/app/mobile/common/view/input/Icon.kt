package com.app.mobile.common.view.input

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

/**
 * A drawable resource shown as an icon of the input field (tinted when [tint] is given).
 */
@Composable
fun Icon(@DrawableRes id: Int, contentDescription: String?, tint: Color = Color.Unspecified) {
    androidx.compose.material3.Icon(painterResource(id), contentDescription, tint = tint)
}
