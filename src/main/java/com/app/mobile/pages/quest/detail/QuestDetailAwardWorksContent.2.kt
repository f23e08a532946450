package com.app.mobile.pages.quest.detail

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.common.gridColumns
import com.app.mobile.pages.activity.like.likedusers.FollowState
import com.app.mobile.pages.resources.photodetail.main.ResourceDetailActivity
import com.app.mobile.services.models.QuestAwardEntry
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.User
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

private fun openResourceDetail(resource: Resource) {
    Router.open(
        "photo/resource/detail",
        ResourceDetailActivity.getBundle(resource)
    )
}

private fun openUserProfile(author: User) {
    // An author with an empty id opens nothing.
    if (author.id.isEmpty()) return
    val bundle = Bundle().apply {
        putString("id", author.id)
    }
    Router.open("user/main", bundle)
}

@Composable
fun AwardWorksList(
    items: List<QuestAwardEntry>,
    followedMap: Map<String, FollowState>,
    onCoverClick: (Resource) -> Unit,
    onAuthorClick: (User) -> Unit,
    onFollowClick: (String, Boolean) -> Unit,
    onLoadMore: () -> Unit,
) {
    // A header row is inserted whenever the award name changes, followed by a footer row.
    val rows = buildList {
        var currentAwardName: String? = null
        // Starts at -1 so the first header gets index 0.
        var awardIndex = -1
        // Grouping only joins neighbouring items. The same award name after a different one gets a
        // second header.
        items.forEachIndexed { index, item ->
            if (item.awardName != currentAwardName) {
                currentAwardName = item.awardName
                awardIndex++
                add(AwardRow.GroupHeader(item.awardName, awardIndex))
            }
            // Uses the position in items, not in rows, so a work's key does not change when
            // headers are added before it.
            add(AwardRow.Work(item, index))
        }
        // The footer is always added, so rows is never empty, even for no items.
        add(AwardRow.Footer)
    }

    val listState = rememberLazyStaggeredGridState()
    val coverPadding = Modifier
        .fillMaxSize()
        .background(color = colorResource(R.color.pageBgColor))
        .questDisplayCutoutPadding()
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(gridColumns(1, 4.dp, 2.dp)),
        modifier = coverPadding,
        state = listState,
        contentPadding = PaddingValues(start = 4.dp, top = 4.dp, end = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        items(
            count = rows.size,
            key = { index -> rowKey(rows[index]) },
            span = { index ->
                when (rows[index]) {
                    is AwardRow.Work -> StaggeredGridItemSpan.SingleLane
                    else -> StaggeredGridItemSpan.FullLine
                }
            },
        ) { index ->
            AwardRowContent(
                row = rows[index],
                followedMap = followedMap,
                onCoverClick = onCoverClick,
                onAuthorClick = onAuthorClick,
                onFollowClick = onFollowClick,
            )
        }
    }

    // Requests the next page when the last visible item gets near the end of the list.
    LaunchedEffect(listState) {
        // Null means nothing is laid out yet. distinctUntilChanged stops repeated loads while the
        // same last row stays visible.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .filterNotNull()
            .distinctUntilChanged()
            .collect { lastVisible ->
                val totalItemsCount = listState.layoutInfo.totalItemsCount
                // Fires once the last visible row is within the final two. With 10 rows (footer
                // included), reaching index 8 or 9 calls onLoadMore, and reaching 9 after 8 calls
                // it again.
                if (totalItemsCount > 0 && lastVisible >= totalItemsCount - 2) {
                    onLoadMore()
                }
            }
    }
}

/**
 * Keys must be unique in the grid. groupIndex separates headers when an award name reappears
 * later, and itemIndex separates works whose entry id is missing.
 */
private fun rowKey(row: AwardRow): String =
    when (row) {
        is AwardRow.GroupHeader -> "header:${row.groupIndex}:${row.title}"
        AwardRow.Footer -> "footer"
        is AwardRow.Work -> "work:${row.itemIndex}:${row.item.entry?.id.orEmpty()}"
    }
