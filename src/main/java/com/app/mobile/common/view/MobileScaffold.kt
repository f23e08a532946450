package com.app.mobile.common.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.app.mobile.R

/**
 * Page frame of the Compose screens: a top bar (usually [Head]), an optional bottom bar, and the
 * content, which gets the padding that keeps it clear of both bars and the system bars.
 */
@Composable
fun MobileScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    containerColor: Color = colorResource(R.color.pageBgColor),
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        containerColor = containerColor,
        content = content,
    )
}
