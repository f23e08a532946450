/*
 * Draws a fixed "AIGC" text label as a rounded pill: white, medium-weight 12sp text over a
 * blackOpacity40Color fill, outlined by a 1dp white border at 0.2 alpha, with the caller's
 * modifier applied first.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.mobile.R

/**
 * AIGC label badge on a translucent dark rounded background with a faint white border.
 */
@Composable
internal fun AigcBadge(modifier: Modifier = Modifier) {
    // One shape is shared so the fill and the border follow the same 8dp corners.
    val shape = RoundedCornerShape(8.dp)
    // Background and border come before padding, so the padding sits inside the outline and around
    // the text.
    Text(
        text = "AIGC",
        modifier = modifier
            .background(colorResource(R.color.blackOpacity40Color), shape)
            .border(
                BorderStroke(
                    1.dp,
                    colorResource(R.color.whiteColor).copy(alpha = 0.2f)
                ),
                shape
            )
            .padding(horizontal = 8.dp, vertical = 1.dp),
        color = colorResource(R.color.whiteColor),
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
    )
}
