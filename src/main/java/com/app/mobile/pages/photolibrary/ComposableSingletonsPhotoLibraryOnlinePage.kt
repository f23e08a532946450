/*
 * Supplies pieces of the online photo library screen as top-level composable values: a header
 * whose icon triggers a back press, a square placeholder card, a centred loading row, and top and
 * bottom spacers. All but the header take LazyGridItemScope as receiver, so they are meant to be
 * grid items.
 */
package com.app.mobile.pages.photolibrary

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.LoadingView

internal val onlineHeader: @Composable () -> Unit = {
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    Head(
        text = stringResource(R.string.photolibrary_online_title),
        iconRes = R.drawable.icon_x_1,
        onClick = remember(dispatcher) { { dispatcher?.onBackPressed() } }
    )
}

/**
 * The Int parameter is ignored, so every placeholder renders the same full-width square in
 * card3Color.
 */
internal val onlinePlaceholderCard: @Composable LazyGridItemScope.(Int) -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .background(colorResource(R.color.card3Color))
    )
}

internal val onlineLoadingItem: @Composable LazyGridItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
        contentAlignment = Alignment.Center
    ) {
        // The 24 dp indicator sits in a 36 dp box, centred in the 52 dp full-width row.
        LoadingView(size = 24.dp, modifier = Modifier.size(36.dp))
    }
}

internal val onlineTopSpacer: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(80.dp))
}

internal val onlineBottomInsetSpacer: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
}
