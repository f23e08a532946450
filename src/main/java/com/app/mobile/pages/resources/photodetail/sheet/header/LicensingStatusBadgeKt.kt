/*
 * Draws a LicensingStatusBadge as one rounded pill: the badge's label, then a 12dp licensing icon,
 * on the badge's background color. The label and the icon share one primary text color, so they
 * look alike on every background. The view renders whatever non-null badge it gets, so whether to
 * show a badge is settled before the call.
 */
@file:JvmName("LicensingStatusBadgeKt")

package com.app.mobile.pages.resources.photodetail.sheet.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R

/**
 * 签约状态徽章 layout（文字 + 12dp 图标）。
 * 文字走 [PxTextStyle.subtitle_regular_s]，单行，背景按 [badge] 配色，圆角 8dp。
 */
@Composable
fun LicensingStatusBadgeView(
    badge: LicensingStatusBadge,
    modifier: Modifier = Modifier,
) {
    // Read once and reused for both the label color and the icon tint, so the two always match.
    val textPrimary = colorResource(R.color.textPrimaryColor)
    // Clip comes before background so the fill takes the 8dp rounded corners; padding comes last,
    // so it adds space inside the colored area.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(badge.backgroundRes))
            .padding(horizontal = 12.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // maxLines = 1 keeps the pill one line tall, so a long label is cut instead of wrapping.
        Text(
            text = stringResource(badge.labelRes),
            maxLines = 1,
            style = PxTextStyle.subtitle_regular_s().copy(color = textPrimary),
        )
        // The icon is only decoration: a null contentDescription leaves the label as the only text
        // that accessibility services read out.
        Image(
            painter = painterResource(R.drawable.icon_licensing_3),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            colorFilter = ColorFilter.tint(textPrimary),
        )
    }
}
