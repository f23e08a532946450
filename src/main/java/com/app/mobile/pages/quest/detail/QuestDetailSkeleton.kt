/*
 * Draws shimmering grey placeholder layouts for the quest detail page and for its works,
 * photographers and award works lists while their data loads. Each public composable reads the
 * grey fill colour and corner radii from resources, then provides colorShimmerTheme through
 * LocalShimmerTheme so the shimmer() modifier inside picks up that theme. The shapes are fixed
 * counts of plain boxes, spacers and rows, with no state or data input. Two private helpers,
 * SkeletonGroupHeader and SkeletonLine, supply the shared award header and text-bar shapes.
 */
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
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

/**
 * Skeleton placeholder shown while quest detail is loading.
 */
@Composable
fun QuestDetailSkeleton(modifier: Modifier = Modifier) {
    val skeletonColor = colorResource(R.color.fillGrey2Color)
    val textRadius = dimensionResource(R.dimen.skeleton_text_radius)
    val buttonRadius = dimensionResource(R.dimen.skeleton_button_radius)

    // Uses the top status-bar inset so the header block also covers the area behind the status
    // bar, and is zero when no inset is reported.
    val statusBarHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // With a 24dp inset, the header box is 24dp plus pinnedBarHeight plus headerHeight minus 48dp.
    val carouselHeight = QuestDetailDimens.headerHeight - 48.dp
    val stickyHeaderHeight = statusBarHeight + QuestDetailDimens.pinnedBarHeight + carouselHeight

    // The provider must wrap the shimmer() call so that the modifier reads colorShimmerTheme
    // rather than the library default.
    CompositionLocalProvider(LocalShimmerTheme provides colorShimmerTheme) {
        // A single shimmer() on the parent animates all child boxes together; placing background
        // before it keeps the page fill outside the shimmer-modified content.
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
                // Four fixed 80dp pills with three 12dp gaps need 356dp, plus 32dp of horizontal
                // padding.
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

            // Each of the six sections takes 16 + 24 + 16 + 3×20 + 2×8 = 132dp, so the blocks
            // total 792dp below the tabs.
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
                    // The third line (index 2) is narrowed to 100dp to mimic a short last line of
                    // a paragraph, while the first two fill the width.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .then(if (it == 2) Modifier.width(100.dp) else Modifier.fillMaxWidth())
                            .height(20.dp)
                            .clip(RoundedCornerShape(textRadius))
                            .background(skeletonColor)
                    )

                    // The spacer goes only between lines, so after the last line the next
                    // section's 16dp top spacer is the only gap.
                    if (it < 2) {
                        Spacer(Modifier.height(8.dp))
                    }
                }
            }
        }
    }
}

/**
 * Placeholder for a two-column works grid while its first page loads. showHeader adds a section
 * title line above the cards.
 */
@Composable
fun QuestWorksGridSkeleton(modifier: Modifier = Modifier, showHeader: Boolean = false) {
    val skeletonColor = colorResource(R.color.fillGrey2Color)
    val textRadius = dimensionResource(R.dimen.skeleton_text_radius)
    CompositionLocalProvider(LocalShimmerTheme provides colorShimmerTheme) {
        // The padding comes after shimmer() in the chain, so the edge inset lies inside the
        // shimmering area; spacedBy puts cardSpacing between the header and the rows.
        Column(
            modifier = modifier.fillMaxSize().shimmer().padding(WorksMetric.edgeInset),
            verticalArrangement = Arrangement.spacedBy(WorksMetric.cardSpacing),
        ) {
            // The 12dp padding sits outside the 160dp width, so the bar takes 184dp of width but
            // only 160dp is drawn.
            if (showHeader) SkeletonLine(skeletonColor, textRadius, 160.dp, Modifier.padding(12.dp))
            // Alternating heights stand in for the staggered cards.
            repeat(3) { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(WorksMetric.cardSpacing)) {
                    // weight(1f) splits each row evenly among the columns, and the parity test
                    // gives a checkerboard of heights: row 1, column 0 gives 1 and so 180dp, while
                    // column 1 gives 2 and so 240dp.
                    repeat(WorksMetric.columns) { column ->
                        Box(
                            Modifier
                                .weight(1f)
                                .height(if ((row + column) % 2 == 0) 240.dp else 180.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(skeletonColor)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Placeholder for a photographers list: rows of avatar, two text lines and a follow button.
 * showHeader adds an award group header above the rows.
 */
@Composable
fun QuestPhotographersSkeleton(modifier: Modifier = Modifier, showHeader: Boolean = false) {
    val skeletonColor = colorResource(R.color.fillGrey2Color)
    val textRadius = dimensionResource(R.dimen.skeleton_text_radius)
    val buttonRadius = dimensionResource(R.dimen.skeleton_button_radius)
    CompositionLocalProvider(LocalShimmerTheme provides colorShimmerTheme) {
        Column(modifier = modifier.fillMaxSize().shimmer()) {
            if (showHeader) SkeletonGroupHeader(skeletonColor, textRadius)
            // Each of the six rows is fixed at 72dp; the 48dp avatar, the two 20dp lines with
            // their 4dp gap and the 36dp button are centred vertically inside it.
            repeat(6) {
                Row(
                    modifier = Modifier.fillMaxWidth().height(72.dp).padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(Modifier.size(48.dp).clip(CircleShape).background(skeletonColor))
                    // weight(1f) gives the text lines all the width left after the avatar and the
                    // 68dp button, which pushes the button to the right edge.
                    Column(
                        modifier = Modifier.weight(1f).padding(start = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        SkeletonLine(skeletonColor, textRadius, 100.dp)
                        SkeletonLine(skeletonColor, textRadius, 50.dp)
                    }
                    Box(
                        Modifier
                            .width(68.dp)
                            .height(36.dp)
                            .clip(RoundedCornerShape(buttonRadius))
                            .background(skeletonColor)
                    )
                }
            }
        }
    }
}

/**
 * Placeholder for the award works list: a group header and full-width work cards.
 */
@Composable
fun QuestAwardWorksSkeleton(modifier: Modifier = Modifier) {
    val skeletonColor = colorResource(R.color.fillGrey2Color)
    val textRadius = dimensionResource(R.dimen.skeleton_text_radius)
    CompositionLocalProvider(LocalShimmerTheme provides colorShimmerTheme) {
        Column(modifier = modifier.fillMaxSize().shimmer().padding(horizontal = 4.dp)) {
            SkeletonGroupHeader(skeletonColor, textRadius)
            // Each of the two cards uses 240 + 12 + 20 + 16 = 288dp of height.
            repeat(2) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(240.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(skeletonColor)
                )
                Spacer(Modifier.height(12.dp))
                // The padding is passed in ahead of the width, so the 200dp caption bar is
                // indented 12dp from the card edge.
                SkeletonLine(skeletonColor, textRadius, 200.dp, Modifier.padding(horizontal = 12.dp))
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Draws a centred circle above a 120dp text bar. The fixed 100dp height minus 32dp of vertical
 * padding leaves 68dp, which holds the 40dp circle, the 4dp spacer and the 20dp bar (64dp).
 */
@Composable
private fun SkeletonGroupHeader(color: Color, textRadius: Dp) {
    Column(
        modifier = Modifier.fillMaxWidth().height(100.dp).padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(Modifier.size(40.dp).clip(CircleShape).background(color))
        Spacer(Modifier.height(4.dp))
        SkeletonLine(color, textRadius, 120.dp)
    }
}

/**
 * Draws one rounded 20dp-high bar. The caller's modifier is applied before width, so any padding
 * it carries lies outside the drawn width.
 */
@Composable
private fun SkeletonLine(color: Color, radius: Dp, width: Dp, modifier: Modifier = Modifier) {
    Box(
        modifier
            .width(width)
            .height(20.dp)
            .clip(RoundedCornerShape(radius))
            .background(color)
    )
}

/**
 * The preview renders only the full-page skeleton.
 */
@Preview(showBackground = true)
@Composable
private fun QuestDetailSkeletonPreview() {
    QuestDetailSkeleton()
}
