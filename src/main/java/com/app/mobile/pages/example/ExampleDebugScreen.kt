package com.app.mobile.pages.example

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The debug page's body: the route and login buttons of [ExampleDebugActivityKt.debugContent]. */
@Composable
fun ExampleDebugScreen(modifier: Modifier = Modifier) {
    Box(modifier = modifier) {
        ExampleDebugActivityKt.debugContent(this)
    }
}
