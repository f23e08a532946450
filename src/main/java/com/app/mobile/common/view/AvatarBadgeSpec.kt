/*
 * Sizes, padding, border width, corner radius and font size for drawing an avatar badge.
 */
package com.app.mobile.common.view

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

internal data class AvatarBadgeSpec(
    val height: Dp,
    val horizontalPadding: Dp,
    val borderWidth: Dp,
    val radius: Dp,
    val fontSize: TextUnit,
)
