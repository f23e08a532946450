/*
 * Draws a placeholder list for liked users while they load: ten shimmering rows of grey blocks
 * shaped like an avatar, two text lines and a button. The public composable looks up the fill
 * color and corner radii from resources once and passes them to each private row, so the lookup is
 * not repeated per row. Each row installs its own shimmer theme before applying the shimmer
 * modifier. The preview shows the list on the page background color.
 */
package com.app.mobile.pages.activity.like.likedusers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.app.mobile.R
import com.app.mobile.common.theme.colorShimmerTheme
import com.valentinilk.shimmer.LocalShimmerTheme
import com.valentinilk.shimmer.shimmer

@Composable
fun LikedUsersListSkeleton(modifier: Modifier = Modifier) {
    val itemSkeletonColor = colorResource(R.color.fillGrey2Color)
    val textSkeletonRadius = dimensionResource(R.dimen.skeleton_text_radius)
    val buttonSkeletonRadius = dimensionResource(R.dimen.skeleton_button_radius)

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // The row count is fixed at ten whatever the available height, and the column does not
        // scroll.
        repeat(10) {
            LikedUserItemSkeleton(
                itemSkeletonColor,
                textSkeletonRadius,
                buttonSkeletonRadius,
            )
        }
    }
}

@Composable
private fun LikedUserItemSkeleton(
    color: Color,
    textRadius: Dp,
    buttonRadius: Dp,
) {
    // The provider has to enclose the Row because the shimmer modifier reads LocalShimmerTheme
    // from the composition where it is applied; outside it, the library's default theme would take
    // effect.
    CompositionLocalProvider(LocalShimmerTheme provides colorShimmerTheme) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .shimmer(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 48dp circle standing in for the user's avatar.
            Box(
                Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .background(color)
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Box(
                    Modifier
                        .width(100.dp)
                        .height(22.dp)
                        .clip(RoundedCornerShape(textRadius))
                        .background(color)
                )

                Box(
                    Modifier
                        .width(50.dp)
                        .height(18.dp)
                        .clip(RoundedCornerShape(textRadius))
                        .background(color)
                )
            }

            // The weighted spacer takes all leftover width, pushing the button placeholder to the
            // row's right edge.
            Spacer(Modifier.weight(1f))

            Box(
                Modifier
                    .width(68.dp)
                    .height(40.dp)
                    .clip(RoundedCornerShape(buttonRadius))
                    .background(color)
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun LikedUsersListSkeletonPreview() {
    LikedUsersListSkeleton(
        Modifier
            .background(colorResource(R.color.pageBgColor))
            .fillMaxWidth()
    )
}
