package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.R
import com.app.mobile.services.models.Photo
import kotlin.collections.take

@Composable
private fun GroupCoverPager(cells: List<Photo>) {
    // Only the first five photos are shown in the pager
    val cover = remember(cells) { cells.take(5) }
    // The page count is read through a lambda over the remembered cover, so a new cells list also
    // changes the page count. An empty list gives zero pages and draws nothing.
    val pagerState = rememberPagerState(pageCount = { cover.size })
    // The Box lets the indicator sit over the bottom of the pager.
    Box(modifier = Modifier.fillMaxSize()) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            pageSpacing = 4.dp,
        ) { page ->
            CoverImage(
                coverUrlOf(cover[page]),
                Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp)),
            )
        }
        // The indicator is hidden when there is nothing to swipe between.
        if (cover.size > 1) {
            PageIndicator(
                current = pagerState.currentPage,
                total = cover.size,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 8.dp),
            )
        }
    }
}

@Composable
private fun PageIndicator(current: Int, total: Int, modifier: Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The current page gets a 16dp pill and the others get 8dp dots. With five pages on page
        // 2, the widths are 8, 8, 16, 8, 8, which is 64dp with the 4dp gaps.
        repeat(total) { i ->
            Box(
                modifier = Modifier
                    .size(
                        width = if (i == current) 16.dp else 8.dp,
                        height = 4.dp,
                    )
                    .clip(RoundedCornerShape(2.dp))
                    .background(
                        colorResource(
                            if (i == current) R.color.whiteColor else R.color.blackOpacity20Color
                        ),
                    ),
            )
        }
    }
}
