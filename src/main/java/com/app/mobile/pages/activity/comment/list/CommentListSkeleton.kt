/*
 * Builds six identical placeholder rows from plain rounded boxes in one fill colour. A single
 * shimmer modifier sits on the outer column, so the effect is applied once to the whole block
 * rather than to each shape. Nothing here depends on data, so the same layout shows no matter how
 * many comments later arrive.
 */
package com.app.mobile.pages.activity.comment.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.app.mobile.R
import com.valentinilk.shimmer.shimmer

/** Shimmering rows in the shape of comments (avatar, name line, two text lines) while the first page loads. */
@Composable
fun CommentListSkeleton(modifier: Modifier = Modifier) {
    val color = colorResource(R.color.fillGrey2Color)
    val textShape = RoundedCornerShape(dimensionResource(R.dimen.skeleton_text_radius))
    Column(
        modifier = modifier.shimmer().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        repeat(6) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A 32 dp circle stands in for the avatar.
                Box(Modifier.size(32.dp).background(color, CircleShape))
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // The name and text line widths are fractions of the space left beside the
                    // avatar. On a 360 dp screen that space is 360 − 32 padding − 32 avatar − 8
                    // gap = 288 dp, which gives lines of 86.4, 288 and 172.8 dp.
                    Box(Modifier.fillMaxWidth(0.3f).height(14.dp).background(color, textShape))
                    Box(Modifier.fillMaxWidth().height(16.dp).background(color, textShape))
                    Box(Modifier.fillMaxWidth(0.6f).height(16.dp).background(color, textShape))
                }
            }
        }
    }
}
