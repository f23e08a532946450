package com.app.mobile.common.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.app.mobile.R

/**
 * Page frame of the Compose screens: a top bar (usually [Head]), an optional bottom bar, and the
 * content, laid out between the two bars and clear of the system bars. The content is already
 * placed there, so the padding it is handed is zero. The bottom bar is as tall as what it shows,
 * even where it asks to fill the page.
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
        bottomBar = { Box(Modifier.wrapContentHeight(Alignment.Bottom, unbounded = true)) { bottomBar() } },
        containerColor = containerColor,
    ) { padding ->
        Box(Modifier.padding(padding).consumeWindowInsets(padding)) { content(PaddingValues()) }
    }
}
