/*
 * Draws a small round menu button with a centered icon_more image and sends taps to onClick
 * without ripple feedback. Both parameters have defaults, so a bare call shows an icon that
 * ignores taps.
 */
package com.app.mobile.common.view.photo

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.app.mobile.R
import com.app.mobile.noRippleClickable

/**
 * AppV3 图片右上角style
 */
@Composable
fun PhotoMenuIcon(modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    // Padding comes before size, so the button takes 48dp in all (8 + 32 + 8), while the grey
    // circle and the tap area cover only the inner 32dp.
    Box(
        modifier
            .padding(8.dp)
            .size(32.dp)
            .background(colorResource(R.color.fillGrey2Color), CircleShape)
            .noRippleClickable {
                onClick.invoke()
            },
        contentAlignment = Alignment.Center
    ){
        // A null content description gives the icon no accessibility label.
        Image(
            painterResource(R.drawable.icon_more),
            null,
            modifier = Modifier.size(16.dp)
        )
    }
}
