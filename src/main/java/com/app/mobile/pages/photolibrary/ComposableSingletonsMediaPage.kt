/*
 * Holds the media page's lazy-grid spacer items as top-level composable values. The top one is
 * always 80 dp tall. The bottom one tracks the system bars' bottom inset, so its height can change
 * with device and orientation.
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

internal val mediaTopSpacer: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(80.dp))
}

/**
 * When the bottom system-bar inset changes, for example when navigation bars appear or hide, this
 * spacer resizes to match.
 */
internal val mediaBottomInsetSpacer: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
}
