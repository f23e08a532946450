package com.app.mobile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.common.view.LoadingView

/**
 * Full-screen loading view at 24dp, with tips colored by blackWhiteColor.
 */
internal val LoadingScreenMain: @Composable () -> Unit = {
    LoadingView(
        Modifier,
        24.dp,
        fillMaxSize = true,
        tipsColor = colorResource(id = R.color.blackWhiteColor)
    )
}
