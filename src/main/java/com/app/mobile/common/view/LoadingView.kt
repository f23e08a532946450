package com.app.mobile.common.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.R

/**
 * Spinning indicator, optionally with a line of text under it. [radius] overrides [size] where a
 * caller gives it; an empty [title] with [showTitle] shows the default loading text.
 */
@Composable
fun LoadingView(
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    fillMaxSize: Boolean = false,
    tipsColor: Color? = null,
    radius: Dp = size,
    title: String = "",
    color: Color = colorResource(R.color.textPrimaryColor),
    showTitle: Boolean = false,
    isLoading: Boolean = true,
    loadingTintColor: Color? = null,
) {
    if (!isLoading) return
    Column(
        modifier = if (fillMaxSize) modifier.fillMaxSize() else modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(radius),
            color = loadingTintColor ?: color,
            strokeWidth = 2.dp,
        )
        if (showTitle || tipsColor != null) {
            Text(
                modifier = Modifier.padding(top = 12.dp),
                text = title.ifEmpty { stringResource(R.string.app_loading) },
                style = MobileTextStyle.body(),
                color = tipsColor ?: color,
            )
        }
    }
}
