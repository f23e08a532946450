/*
 * Draws a full-width, 44dp header bar with an optional left icon, a single-line centered title and
 * optional extra content on top. The icon area is composed only when onClick is non-null, so
 * passing no handler also hides the icon. The icon is tinted with the same color as the title
 * text.
 */
package com.app.mobile.common.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable

@Composable
fun Head(
    modifier: Modifier = Modifier,
    text: String = "",
    style: TextStyle = PxTextStyle.heading_semibold_m(),
    color: Color = colorResource(R.color.textPrimaryColor),
    @DrawableRes iconRes: Int = R.drawable.icon_left,
    content: (@Composable BoxScope.() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    Box(modifier = modifier
        .fillMaxWidth()
        .height(44.dp)) {
        // Without onClick this whole box is skipped.
        onClick?.let {
            // The click target spans the bar's full height, and its width is the icon plus 16dp on
            // each side.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .noRippleClickable { it()
                    }
                    .padding(start = 16.dp, end = 16.dp)
            ) {
                Image(
                    modifier = Modifier.align(Alignment.CenterStart),
                    painter = painterResource(id = iconRes),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(color = color),
                )
            }
        }
        // Equal 64dp padding on both sides keeps the title clear of the icon area. Because the
        // padding is symmetric, the title stays centered on the bar whether or not the icon is
        // shown. A long title is cut with an ellipsis on one line.
        Text(
            modifier = Modifier
                .padding(start = 64.dp, end = 64.dp)
                .align(Alignment.Center),
            text = text,
            color = color,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = style
        )
        // Composed last, so caller content draws above the icon and title and can use BoxScope
        // alignment.
        content?.invoke(this)
    }
}
