package com.app.mobile.common.view

import androidx.compose.ui.graphics.Color

/**
 * Fixed ARGB colour pairs, a primary and a secondary, for the pro and plus avatar styles.
 */
internal object AvatarColors {
    val proPrimary = Color(0xFFFF7967)
    val proSecondary = Color(0xFFFF3131)
    val plusPrimary = Color(0xFFACACFE)
    val plusSecondary = Color(0xFFFF2A2A)
}
