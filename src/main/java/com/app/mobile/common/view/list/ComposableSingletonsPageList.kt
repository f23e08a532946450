package com.app.mobile.common.view.list

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Lambdas are object properties, so each is created once and every caller shares the same
 * instance.
 */
@Suppress("unused", "UnusedParameter")
internal object ComposableSingletonsPageList {

    /**
     * Content that renders nothing for the given string.
     */
    val emptyTextContent: @Composable (String) -> Unit = { _: String ->
    }

    /**
     * Bottom spacer sized to the system bars inset, placed at the end of the lazy list.
     */
    val systemBarsBottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
    }
}
