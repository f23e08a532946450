/*
 * Shows a quest's outstanding works for one skill level, with a tab bar for contests and a
 * staggered two-column grid that loads further pages as the user scrolls. The view model holds the
 * shared state: items, load status, contests and the selected contest index. The screen composable
 * reads that state and starts the model, switches its contests and retries it through keyed
 * effects. WorksGrid calls loadMore when the scroll nears the end. A tap opens the work viewer
 * with the loaded items and the model's paging cursor, so the viewer can keep paging the same
 * list.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.gridColumns
import com.app.mobile.services.models.Quest
import com.app.mobile.services.models.QuestEntry

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * How close to the end the last visible item must be before another page is asked for. With 20
 * items, reaching index 14 triggers it, since 14 >= 20 - 6.
 */
private const val PREFETCH_DISTANCE = 6

@Composable
fun QuestDetailExcellentWorksContent(
    quest: Quest,
    selectedSkillLevel: String,
    refreshToken: Int = 0,
    modifier: Modifier = Modifier,
    model: QuestDetailExcellentWorksViewModel = viewModel(),
) {
    // Keyed on the id, so a recomposition with the same quest does not restart the model. Only
    // contests whose skillLevel matches the selected level are passed in.
    val questId = quest.id
    LaunchedEffect(questId) {
        model.start(quest.id, quest.contests.filter { it.skillLevel == selectedSkillLevel })
    }
    // Effects also run on first composition, so the > 0 guard keeps the default token of 0 from
    // causing a retry at start. Each later change to a positive value retries once.
    LaunchedEffect(refreshToken) {
        if (refreshToken > 0) model.retry()
    }
    // Also runs on first composition, next to start, and again on every skill-level change, with
    // the same filter as above.
    LaunchedEffect(selectedSkillLevel) {
        model.updateContests(quest.contests.filter { it.skillLevel == selectedSkillLevel })
    }

    val items by model.items.collectAsState()
    val status by model.status.collectAsState()
    val contests by model.contests.collectAsState()
    val selectedContestIndex by model.selectedContestIndex.collectAsState()
    // Rebuilt on each recomposition, so it uses the current contests and index. If the index is
    // out of range, contestId falls back to an empty string instead of throwing.
    val onWorkClick: (QuestEntry) -> Unit = { entry ->
        val contestId = contests.getOrNull(selectedContestIndex)?.id ?: ""
        openQuestWorkViewer(
            items,
            entry,
            "getQuestOutstandingEntryList",
            mapOf(
                "questId" to quest.id,
                "contestId" to contestId,
            ),
            model.pagingHasNextPage(),
            model.pagingEndCursor(),
        )
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.pageBgColor)),
    ) {
        // With zero or one contest there is nothing to choose between, so the bar is left out.
        if (contests.size > 1) {
            QuestContestGroupBar(
                contests.map { it.title },
                selectedContestIndex,
                model::selectContest,
            )
        }
        // weight(1f) gives the body all the height left under the optional bar.
        Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
            // Exactly one view is shown for each status, and only Content builds the grid.
            when (status) {
                QuestListStatus.Loading -> QuestWorksGridSkeleton()
                QuestListStatus.Error -> QuestListErrorView(model.errorMessage, model::retry)
                QuestListStatus.Empty -> EmptyView()
                QuestListStatus.Content -> WorksGrid(
                    items = items,
                    onLoadMore = model::loadMore,
                    onWorkClick = onWorkClick,
                )
            }
        }
    }
}

@Composable
private fun QuestContestGroupBar(
    titles: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) {
    val scrollState = rememberScrollState()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.pageBgColor))
            .questDisplayCutoutPadding()
            .padding(top = 16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The padding comes after horizontalScroll, so it sits inside the scrolled content and
        // scrolls with the titles.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .horizontalScroll(scrollState)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A title's position is its contest index, so onSelect gets the same index the model
            // uses for selectedContestIndex.
            titles.forEachIndexed { index, title ->
                Text(
                    text = title,
                    modifier = Modifier.clickable { onSelect(index) },
                    maxLines = 1,
                    style = PxTextStyle.subtitle_medium_s().copy(
                        color = colorResource(
                            if (index == selectedIndex) R.color.textSecondaryColor
                            else R.color.textQuaternaryColor,
                        ),
                    ),
                )
            }
        }
    }
}

@Composable
private fun WorksGrid(
    items: List<QuestEntry>,
    onLoadMore: () -> Unit,
    onWorkClick: (QuestEntry) -> Unit,
) {
    val gridState = rememberLazyStaggeredGridState()
    // gridColumns turns this count, the edge inset and the card spacing into the fixed column
    // count the grid uses.
    val columnCount = 2
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(gridColumns(columnCount, ExcellentWorksMetric.edgeInset, ExcellentWorksMetric.cardSpacing)),
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.pageBgColor))
            .questDisplayCutoutPadding(),
        state = gridState,
        contentPadding = PaddingValues(
            start = ExcellentWorksMetric.edgeInset,
            top = ExcellentWorksMetric.edgeInset,
            end = ExcellentWorksMetric.edgeInset,
            bottom = 12.dp,
        ),
        verticalItemSpacing = ExcellentWorksMetric.cardSpacing,
        horizontalArrangement = Arrangement.spacedBy(ExcellentWorksMetric.cardSpacing),
    ) {
        // Lazy-grid keys must be unique, so items must not contain two entries with the same id.
        // The prefix namespaces the keys.
        items(
            items,
            key = { entry -> "excellent:${entry.id}" },
        ) { entry ->
            QuestWorkGridCard(
                entry = entry,
                onClick = onWorkClick,
                showRank = true,
            )
        }
    }

    // Request the next page once the last visible item is within PREFETCH_DISTANCE of the end.
    LaunchedEffect(gridState) {
        // filterNotNull skips frames with nothing visible, and distinctUntilChanged ignores
        // scrolling that keeps the same last index. Each new index inside the window still calls
        // onLoadMore: with 20 items, indices 14 through 19 each call it.
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .filterNotNull()
            .distinctUntilChanged()
            .collect { lastVisibleIndex ->
                val total = gridState.layoutInfo.totalItemsCount
                // The total > 0 check stops an empty layout from triggering a load, because 0 - 6
                // would make any index pass.
                if (total > 0 && lastVisibleIndex >= total - PREFETCH_DISTANCE) {
                    onLoadMore()
                }
            }
    }
}

@Composable
private fun EmptyView() {
    // The text uses the tertiary color, while the icon is tinted with the disabled color.
    val placeholderColor = colorResource(R.color.textTertiaryColor)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(256.dp)
            .background(colorResource(R.color.pageBgColor)),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The icon is decorative, so it has no content description.
            Image(
                painter = painterResource(R.drawable.icon_image_empty),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                colorFilter = ColorFilter.tint(
                    colorResource(R.color.textDisabledColor),
                ),
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.questdetail_excellentworks_placeholder),
                style = PxTextStyle.body_regular_s().copy(color = placeholderColor),
            )
        }
    }
}
