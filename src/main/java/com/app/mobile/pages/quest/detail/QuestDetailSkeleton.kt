package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.app.mobile.R
import com.app.mobile.common.theme.colorShimmerTheme
import com.valentinilk.shimmer.LocalShimmerTheme
import com.valentinilk.shimmer.shimmer

/**
 * Skeleton placeholder shown while quest detail is loading.
 */
@Composable
fun QuestDetailSkeleton(modifier: Modifier = Modifier) {
    val skeletonColor = colorResource(R.color.fillGrey2Color)
    val textRadius = dimensionResource(R.dimen.skeleton_text_radius)
    val buttonRadius = dimensionResource(R.dimen.skeleton_button_radius)

    // On a window with no status bar inset this adds zero, and the header placeholder still spans
    // the pinned bar and carousel.
    val statusBarHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val carouselHeight = QuestDetailDimens.headerHeight - 48.dp
    // The height is the sum of three parts so the grey block fills the same area as the loaded
    // page's sticky header.
    val stickyHeaderHeight = statusBarHeight + QuestDetailDimens.pinnedBarHeight + carouselHeight

    // The provider wraps the column so that `.shimmer()` picks up `colorShimmerTheme`. One shimmer
    // on the column animates every placeholder together.
    CompositionLocalProvider(LocalShimmerTheme provides colorShimmerTheme) {
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(colorResource(R.color.pageBgColor))
                .shimmer(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Header placeholder: status bar, pinned bar and carousel
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(stickyHeaderHeight)
                    .background(skeletonColor)
            )

            Spacer(Modifier.height(8.dp))
            // Tabs
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The tab row needs 4 × 80 + 3 × 12 + 2 × 16 = 388.dp of width.
                repeat(4) {
                    Box(
                        modifier = Modifier
                            .width(80.dp)
                            .height(40.dp)
                            .clip(RoundedCornerShape(buttonRadius))
                            .background(skeletonColor)
                    )
                }
            }

            // This is a fixed six sections, each a header and three text lines, not tied to any
            // loaded data.
            repeat(6) {
                Spacer(Modifier.height(16.dp))
                // Section Header
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .width(200.dp)
                        .height(24.dp)
                        .clip(RoundedCornerShape(textRadius))
                        .background(skeletonColor)
                )
                Spacer(Modifier.height(16.dp))

                repeat(3) {
                    // Padding comes before width, clip and background, so the 16.dp margins stay
                    // uncoloured and the grey starts inside them.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .then(if (it == 2) Modifier.width(100.dp) else Modifier.fillMaxWidth())
                            .height(20.dp)
                            .clip(RoundedCornerShape(textRadius))
                            .background(skeletonColor)
                    )

                    // Spacers go only between lines, so the gap before the next section header
                    // stays at 16.dp.
                    if (it < 2) {
                        Spacer(Modifier.height(8.dp))
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun QuestDetailSkeletonPreview() {
    QuestDetailSkeleton()
}
