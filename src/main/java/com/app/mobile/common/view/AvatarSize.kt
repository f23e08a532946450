package com.app.mobile.common.view

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Avatar diameter and the size of the placeholder icon inside it; the presets are the sizes the
 * screens use.
 */
class AvatarSize(val diameter: Dp, val iconSize: Dp = diameter / 2) {
    companion object {
        val XS = AvatarSize(24.dp)
        val S = AvatarSize(32.dp)
        val M = AvatarSize(40.dp)
        val L = AvatarSize(48.dp)
    }
}
