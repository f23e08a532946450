/*
 * Draws a loading placeholder: a shimmering column of six grey rounded bars with fixed widths.
 */
package com.app.mobile.pages.resources.photodetail.sheet.detailtab

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.app.mobile.R
import com.valentinilk.shimmer.shimmer

/** Shimmering lines in place of the detail tab's sections while the photo details load. */
@Composable
fun PhotoInfoTabContentSkeleton(modifier: Modifier = Modifier) {
    // The colour and the corner radius come from resources, so the skeleton follows the theme's
    // fill colour and the text radius.
    val color = colorResource(R.color.fillGrey2Color)
    val shape = RoundedCornerShape(dimensionResource(R.dimen.skeleton_text_radius))
    // The shimmer sits on the column, so all bars animate together; the bars are 12dp apart.
    Column(modifier = modifier.shimmer(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Each width is a fraction of the column width, so 0.5f fills half of it. The varied
        // lengths mimic lines of text, each 18dp tall.
        listOf(0.5f, 1f, 0.8f, 1f, 0.6f, 0.9f).forEach { width ->
            Box(Modifier.fillMaxWidth(width).height(18.dp).background(color, shape))
        }
    }
}
