/*
 * Feeds the current screen width into GridColumnRule during composition. gridColumns subtracts the
 * horizontal display cutout and twice the padding from screenWidthDp, then passes that dp value,
 * with padding and spacing as plain numbers, to columnCount.
 */
package com.app.mobile.common

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun gridColumns(portraitColumns: Int, padding: Dp, itemSpacing: Dp): Int {
    val configuration = LocalConfiguration.current
    val contentWidth =
        (configuration.screenWidthDp.dp - horizontalCutout() - padding * 2f).value.toDouble()
    return GridColumnRule.columnCount(
        contentWidth = contentWidth,
        portraitColumns = portraitColumns,
        padding = padding.value.toDouble(),
        itemSpacing = itemSpacing.value.toDouble(),
    )
}

@Composable
fun horizontalCutout(): Dp {
    val direction = LocalLayoutDirection.current
    val insets = WindowInsets.displayCutout.asPaddingValues()
    // Summing start and end gives the same total in left-to-right and right-to-left layouts.
    return insets.calculateStartPadding(direction) + insets.calculateEndPadding(direction)
}
