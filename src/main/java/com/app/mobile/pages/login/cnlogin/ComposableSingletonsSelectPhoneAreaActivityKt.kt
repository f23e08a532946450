/*
 * Holds a reusable lazy-list item that adds a spacer as tall as the bottom system bars, so the
 * last rows of a list sit above those bars.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Because this is a single object, the lambda is created once and every caller reuses the same
 * instance.
 */
internal object ComposableSingletonsSelectPhoneAreaActivityKt {
    // List item that reserves space for the bottom system bars.
    val systemBarsBottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier.windowInsetsBottomHeight(WindowInsets.systemBars),
        )
    }
}
