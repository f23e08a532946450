/*
 * Draws a fixed-height horizontal tab bar from a list of page descriptors, highlighting the tab at
 * selectedIndex and reporting taps through onSelect. Whenever the selection or page count changes,
 * an effect scrolls the shared LazyListState so the selected tab sits in the middle of the
 * viewport. Gradient boxes over both edges fade tabs out as they scroll under the padding. Each
 * tab measures its own title text so its underline matches the title's width.
 */
package com.app.mobile.common.nested

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R

/**
 * Side padding adds 16.dp to the display cutout inset on each side, so tabs and edge fades clear a
 * notch in landscape.
 */
@Composable
fun PXNestedViewToolView(
    pages: List<PXNestedViewElementDescriptor>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    background: Color = colorResource(R.color.pageBgColor),
) {
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    val listState = rememberLazyListState()
    val windowInsets = WindowInsets.displayCutout.asPaddingValues()
    val contentPadding = 16.dp + windowInsets.calculateStartPadding(layoutDirection)
    val contentTailPadding = 16.dp + windowInsets.calculateEndPadding(layoutDirection)
    // Same color as background with zero alpha, used as the transparent end of both edge
    // gradients.
    val gradientEndColor = background.copy(alpha = 0f)

    // Bring the selected tab into view, then center it in the viewport.
    LaunchedEffect(selectedIndex, pages.size) {
        // Skips invalid indexes, including any index when pages is empty, so no scroll is
        // attempted.
        if (selectedIndex !in pages.indices) return@LaunchedEffect

        // If the tab is off screen, its offset is unknown, so the list first jumps it into view to
        // get it laid out.
        val visibleItem = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == selectedIndex }
        if (visibleItem == null) {
            listState.animateScrollToItem(selectedIndex)
        }

        // Layout info is read again because the snapshot taken before animateScrollToItem no
        // longer holds after scrolling.
        val layoutInfo = listState.layoutInfo
        val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == selectedIndex }
        if (itemInfo == null) return@LaunchedEffect
        // Example: item offset 300 and size 80 give center 340; a viewport from 0 to 360 has
        // center 180, so delta is 160 and the row scrolls forward 160px. A negative delta scrolls
        // backward.
        val itemCenterOffset = itemInfo.offset + itemInfo.size / 2f
        val viewportCenterOffset = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2f
        val delta = itemCenterOffset - viewportCenterOffset
        if (delta != 0f) {
            listState.animateScrollBy(delta)
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(background),
        contentAlignment = Alignment.TopStart
    ) {
        // User scrolling is on only when the content overflows in at least one direction, so a
        // short tab list cannot be dragged.
        LazyRow(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(start = contentPadding, end = contentTailPadding),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            userScrollEnabled = listState.canScrollForward || listState.canScrollBackward
        ) {
            // The click lambda is remembered per onSelect and index, so each tab keeps the same
            // lambda across recompositions while those stay the same.
            itemsIndexed(pages) { index, page ->
                val onClick = remember(onSelect, index) { { onSelect(index) } }
                TabItem(
                    title = page.title,
                    redPoint = page.redPoint,
                    selected = index == selectedIndex,
                    density = density,
                    onClick = onClick
                )
            }
        }

        // The left fade covers exactly the start padding, going from opaque background at the edge
        // to transparent toward the tabs.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .width(contentPadding)
                .fillMaxHeight()
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(background, gradientEndColor)
                    )
                )
        )
        // Mirror of the left fade: transparent toward the tabs and opaque at the end edge, as wide
        // as the tail padding.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .width(contentTailPadding)
                .fillMaxHeight()
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(gradientEndColor, background)
                    )
                )
        )
    }
}

/**
 * One tab: colored title text, an optional dot, and an underline drawn only when selected.
 */
@Composable
private fun TabItem(
    title: String,
    redPoint: Boolean,
    selected: Boolean,
    density: Density,
    onClick: () -> Unit,
) {
    val interaction = remember { MutableInteractionSource() }
    // Starts at 0.dp, so the underline has no width until the title's first text layout reports
    // its pixel width, converted to dp with the passed density.
    val titleWidth = remember { mutableStateOf(0.dp) }
    val onTitleLayout: (TextLayoutResult) -> Unit = {
        with(density) { titleWidth.value = it.size.width.toDp() }
    }
    // The whole tab height is tappable, with no ripple or other press indication.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .clickable(
                interactionSource = interaction,
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = title,
                color = colorResource(if (selected) R.color.textPrimaryColor else R.color.textTertiaryColor),
                style = PxTextStyle.heading_medium_xs(),
                onTextLayout = onTitleLayout
            )
            // A small error-colored dot after the title, spaced 4.dp from it, shown when redPoint
            // is set.
            if (redPoint) {
                Box(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(6.dp)
                        .background(colorResource(R.color.errorColor), CircleShape)
                )
            }
        }
        // The underline is as wide as the title text only, not the dot, and sits at the bottom of
        // the tab's height.
        if (selected) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .width(titleWidth.value)
                    .height(3.dp)
                    .background(
                        color = colorResource(R.color.textPrimaryColor),
                        shape = RoundedCornerShape(2.dp)
                    )
            )
        }
    }
}
