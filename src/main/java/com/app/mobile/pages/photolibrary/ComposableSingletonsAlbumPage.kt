/*
 * Defines two composable lazy-grid items for the album page. One is a fixed 80 dp spacer. The
 * other is a spacer whose height follows the system bars' bottom inset. Both are stored as
 * top-level values.
 */
package com.app.mobile.pages.photolibrary

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val albumTopSpacer: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(80.dp))
}

/**
 * windowInsetsBottomHeight sizes the spacer to the bottom system-bar inset, so the last grid row
 * can scroll above a navigation bar; with no bottom inset the spacer has zero height.
 */
internal val albumBottomInsetSpacer: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
}
