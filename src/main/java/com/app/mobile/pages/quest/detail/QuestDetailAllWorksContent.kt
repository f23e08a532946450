/*
 * Renders a quest's all-works tab: an optional contest switcher, then a loading, error or content
 * state whose content is a staggered grid with an optional vote-unlock hint, a horizontal row of
 * featured entries and the full entry list. The composable filters the quest's contests by skill
 * level and pushes them into the view model, whose featured, items, status, contests and
 * selectedContestIndex flows drive every child here. Refresh signals carry a generation number,
 * and each generation is acted on at most once per quest id. Both lists, and the PK photo dialog,
 * ask for the next page once the user nears the end.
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.gridColumns
import com.app.mobile.common.viewer.PhotoLibraryOnlineViewer
import com.app.mobile.services.models.Contest
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.Quest
import com.app.mobile.services.models.QuestEntry
import com.app.mobile.services.models.Video

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/** Quest 全部作品（瀑布流作品网格）。 */

private const val PREFETCH_DISTANCE = 6

/**
 * Entry point of the tab; the view model owns paging and status, while this function only forwards
 * contest lists, refresh triggers and clicks to it.
 */
@Composable
fun QuestDetailAllWorksContent(
    quest: Quest,
    selectedSkillLevel: String,
    refreshToken: Int = 0,
    voteRefresh: QuestEntryRefreshSignal = QuestEntryRefreshSignal(),
    entrySubmittedRefresh: QuestEntryRefreshSignal = QuestEntryRefreshSignal(),
    modifier: Modifier = Modifier,
    viewModel: QuestDetailAllWorksViewModel = viewModel(),
) {
    // Keyed on quest.id alone, so a skill-level or contest change does not restart loading; those
    // changes reach the view model through the effect below instead.
    LaunchedEffect(quest.id) {
        viewModel.start(quest.id, quest.contests.filter { it.skillLevel == selectedSkillLevel })
    }
    LaunchedEffect(quest.contests, selectedSkillLevel) {
        viewModel.updateContests(quest.contests.filter { it.skillLevel == selectedSkillLevel })
    }
    // Zero is the default and is skipped, so only a raised token retries; for example, 0 then 1
    // calls retry once, and recomposing with 1 again does not relaunch the effect.
    LaunchedEffect(refreshToken) { if (refreshToken > 0) viewModel.retry() }
    // Seeded with the signal's current generation and reset per quest, so a signal already present
    // on open is not replayed; opened at generation 3 nothing happens, while a later generation 4
    // refreshes and records 4.
    val handledVoteRefreshGeneration = remember(quest.id) { mutableStateOf(voteRefresh.generation) }
    // The effect relaunches whenever the signal value changes, and the generation check keeps a
    // lower or equal generation from acting again. Contests are pushed again before the entry
    // refresh so the view model holds the quest's latest contest objects.
    LaunchedEffect(voteRefresh) {
        if (voteRefresh.generation > handledVoteRefreshGeneration.value) {
            handledVoteRefreshGeneration.value = voteRefresh.generation
            viewModel.updateContests(quest.contests.filter { it.skillLevel == selectedSkillLevel })
            viewModel.refreshEntriesIfCurrentContest(voteRefresh.contestId)
        }
    }
    // Same once-per-generation guard as the vote signal, but a submission only refreshes entries
    // and leaves the contest list alone.
    val handledSubmitRefreshGeneration = remember(quest.id) { mutableStateOf(entrySubmittedRefresh.generation) }
    LaunchedEffect(entrySubmittedRefresh) {
        if (entrySubmittedRefresh.generation > handledSubmitRefreshGeneration.value) {
            handledSubmitRefreshGeneration.value = entrySubmittedRefresh.generation
            viewModel.refreshEntriesIfCurrentContest(entrySubmittedRefresh.contestId)
        }
    }

    val featured by viewModel.featured.collectAsState()
    val items by viewModel.items.collectAsState()
    val status by viewModel.status.collectAsState()
    val contests by viewModel.contests.collectAsState()
    val selectedContestIndex by viewModel.selectedContestIndex.collectAsState()
    // A completed PK quest is treated as non-PK, so its clicks always go to openQuestWorkViewer.
    val isPk = quest.contestMode == "PK" && quest.status != "COMPLETED"
    // PK 模式下点击图片作品在 PhotoLibraryOnlineViewer 中打开；其余情况走 openQuestWorkViewer
    val pairs = remember(items) {
        // Pair indices do not match items indices: only photos and photo-group covers survive.
        // Items [Photo A, Video B, Group C with cover] give pairs [A, C's cover], so C opens at
        // page 1.
        items.mapNotNull { e ->
            when (val r = e.resource) {
                is Photo -> e.id to r
                is PhotoGroup -> r.cover?.let { e.id to it }
                else -> null
            }
        }
    }
    var dialogIndex by remember { mutableStateOf<Int?>(null) }
    // A video, a non-PK quest or a PK entry missing from pairs (such as a group without a cover)
    // yields -1 and falls through to openQuestWorkViewer.
    val onEntryClick: (QuestEntry) -> Unit = { entry ->
        val handled = if (entry.resource is Video || !isPk) -1 else pairs.indexOfFirst { it.first == entry.id }
        if (handled >= 0) dialogIndex = handled
        else {
            // With no contest at the selected index, the contestId parameter becomes an empty
            // string.
            val contest = contests.getOrNull(selectedContestIndex)
            // Hands over the loaded items, the list query name, its parameters and the current
            // paging state so the viewer can continue the same list.
            openQuestWorkViewer(items, entry, "getQuestEntryList",
                mapOf("questId" to quest.id, "contestId" to (contest?.id ?: "")),
                viewModel.pagingHasNextPage(),
                viewModel.pagingEndCursor())
        }
    }

    Column(modifier = modifier.fillMaxSize().background(colorResource(R.color.pageBgColor))) {
        // The switcher appears only when at least two contests remain after skill-level filtering.
        if (contests.size > 1) QuestContestGroupBar(contests.map { it.title }, selectedContestIndex, viewModel::selectContest)
        // 占满 tab 内容区（不固定高度）
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            when (status) {
                QuestListStatus.Loading -> QuestWorksGridSkeleton(Modifier, true)
                QuestListStatus.Error -> QuestListErrorView(viewModel.errorMessage, viewModel::retry)
                // Empty and Content share one grid, because the grid draws its own empty
                // placeholder and still shows featured entries above it.
                QuestListStatus.Empty, QuestListStatus.Content -> {
                    val contest = contests.getOrNull(selectedContestIndex)
                    WorksGrid(quest, contest?.id ?: "", contest, featured, items, viewModel::loadMore, viewModel::loadMoreFeatured, onEntryClick)
                }
            }
        }
    }
    // The dialog stays open while dialogIndex is non-null; outside taps are ignored, and back or
    // the viewer's own dismiss clears it.
    dialogIndex?.let { index ->
        Dialog(
            onDismissRequest = { dialogIndex = null },
            properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false, usePlatformDefaultWidth = false),
        ) {
            // count and photoProvider read pairs when called, and onPageChanged pages early: with
            // 20 pairs, reaching page 14 calls loadMore.
            PhotoLibraryOnlineViewer(
                initialPage = index,
                count = { pairs.size },
                photoProvider = { pairs.getOrNull(it)?.second },
                onPageChanged = { i -> if (i >= pairs.size - PREFETCH_DISTANCE) viewModel.loadMore() },
                onDismiss = { dialogIndex = null },
            )
        }
    }
}

/**
 * Lays out, in order, the unlock hint, the featured section, a divider header and the entries; it
 * also pages the main list from scroll position.
 */
@Composable
private fun WorksGrid(
    quest: Quest, contestId: String, contest: Contest?, featured: List<QuestEntry>, entries: List<QuestEntry>,
    loadMore: () -> Unit, loadMoreFeatured: () -> Unit, onEntryClick: (QuestEntry) -> Unit,
) {
    val gridState = rememberLazyStaggeredGridState()
    val userVote = contest?.userVote
    // The hint shows only for PK quests in a voting status whose user vote has a positive minimum
    // not yet met; count 2 with minCount 5 shows it. Otherwise the text is empty, which also
    // removes its grid item.
    val unlockText = if (quest.contestMode == "PK" &&
        (quest.status == "SUBMISSION_VOTING" || quest.status == "VOTING") &&
        userVote != null && userVote.minCount > 0 && userVote.count < userVote.minCount
    ) stringResource(R.string.questdetail_section_allworks_unlockranking2, userVote.count, userVote.minCount) else ""

    LazyVerticalStaggeredGrid(
        modifier = Modifier.fillMaxSize().background(colorResource(R.color.pageBgColor)).questDisplayCutoutPadding(),
        state = gridState,
        columns = StaggeredGridCells.Fixed(gridColumns(2, WorksMetric.edgeInset, WorksMetric.cardSpacing)),
        contentPadding = PaddingValues(start = WorksMetric.edgeInset, end = WorksMetric.edgeInset, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(WorksMetric.cardSpacing),
        verticalItemSpacing = WorksMetric.cardSpacing,
    ) {
        if (unlockText.isNotEmpty()) {
            item(span = StaggeredGridItemSpan.FullLine) { SectionHeader("", unlockText) }
        }
        if (featured.isNotEmpty()) {
            item(span = StaggeredGridItemSpan.FullLine) { SectionHeader(stringResource(R.string.questdetail_section_myentries)) }
            item(span = StaggeredGridItemSpan.FullLine) {
                FeaturedRow(quest, contestId, featured, loadMoreFeatured)
            }
        }
        // Always present: it becomes the all-works title when featured entries exist, and
        // otherwise a 10dp gap.
        item(span = StaggeredGridItemSpan.FullLine) {
            if (featured.isNotEmpty()) SectionHeader(stringResource(R.string.questdetail_section_allworks))
            else Spacer(Modifier.fillMaxWidth().height(10.dp))
        }
        if (entries.isEmpty()) {
            item(span = StaggeredGridItemSpan.FullLine) { AllWorksEmptyPlaceholder() }
        } else {
            // Keys must be unique across entries, since lazy layouts reject duplicate keys.
            items(entries, key = { entry -> "grid:" + entry.id }) { entry ->
                QuestWorkGridCard(entry, onClick = { onEntryClick(entry) })
            }
        }
    }
    // 最后一个可见项变化时判断是否需要加载下一页
    LaunchedEffect(gridState) {
        // Indices count the header items too: 3 header items plus 20 entries give 23 items, so
        // loadMore fires once the last visible index reaches 17. distinctUntilChanged drops
        // repeats of the same index, but each new index in that range calls loadMore again.
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .filterNotNull()
            .distinctUntilChanged()
            .collect { lastIndex ->
                if (lastIndex >= gridState.layoutInfo.totalItemsCount - PREFETCH_DISTANCE) {
                    loadMore()
                }
            }
    }
}

/**
 * Horizontal list of featured entries with its own paging trigger, which is independent of the
 * grid's.
 */
@Composable
private fun FeaturedRow(quest: Quest, contestId: String, featured: List<QuestEntry>, loadMore: () -> Unit) {
    val rowState = rememberLazyListState()
    LazyRow(
        modifier = Modifier.fillMaxWidth().height(WorksMetric.featuredHeight),
        state = rowState,
        contentPadding = PaddingValues(vertical = WorksMetric.featuredVerticalInset),
        horizontalArrangement = Arrangement.spacedBy(WorksMetric.featuredSpacing),
    ) {
        items(featured, key = { "feat:" + it.id }) { entry ->
            QuestMyWorkCard(entry, quest, contestId)
        }
    }
    // 最后一个可见项变化时判断是否需要加载下一页
    LaunchedEffect(rowState) {
        // With fewer than six featured entries the threshold is zero or below, so the first layout
        // already calls loadMore.
        snapshotFlow { rowState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .filterNotNull()
            .distinctUntilChanged()
            .collect { lastIndex ->
                if (lastIndex >= rowState.layoutInfo.totalItemsCount - PREFETCH_DISTANCE) {
                    loadMore()
                }
            }
    }
}

/**
 * Horizontally scrolling row of contest titles fixed at 20dp tall; the title whose index equals
 * selectedIndex gets the secondary colour and the rest the quaternary colour.
 */
@Composable
private fun QuestContestGroupBar(list: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit) {
    val scroll = rememberScrollState()
    Box(modifier = Modifier.fillMaxWidth().background(colorResource(R.color.pageBgColor)).questDisplayCutoutPadding().padding(top = 16.dp)) {
        Row(Modifier.fillMaxWidth().height(20.dp).horizontalScroll(scroll).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The list index is passed back unchanged, so titles must stay in the same order as
            // the view model's contests.
            list.forEachIndexed { i, title ->
                Text(title, modifier = Modifier.clickable { onSelect(i) }, maxLines = 1, style = PxTextStyle.subtitle_medium_s().copy(
                    color = colorResource(if (i == selectedIndex) R.color.textSecondaryColor else R.color.textQuaternaryColor)))
            }
        }
    }
}

/**
 * Fixed 256dp block so the empty state fills a predictable area below any featured section.
 */
@Composable
private fun AllWorksEmptyPlaceholder() {
    Box(modifier = Modifier.fillMaxWidth().height(256.dp), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(painterResource(R.drawable.icon_image_empty), contentDescription = null, modifier = Modifier.size(32.dp),
                colorFilter = ColorFilter.tint(colorResource(R.color.textDisabledColor)))
            Spacer(Modifier.height(16.dp))
            Text(stringResource(R.string.questdetail_allworks_placeholder), style = PxTextStyle.body_regular_s()
                .copy(color = colorResource(R.color.textTertiaryColor)))
        }
    }
}

/**
 * An empty title switches to a centred, subtitle-only block, the form the unlock hint uses;
 * otherwise it draws a 44dp title row.
 */
@Composable
private fun SectionHeader(title: String, subtitle: String = "") {
    if (title.isEmpty()) {
        Box(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), contentAlignment = Alignment.Center) {
            Text(subtitle, style = PxTextStyle.subtitle_regular_s().copy(color = colorResource(R.color.textTertiaryColor),
                textAlign = TextAlign.Center))
        }
        return
    }
    Row(modifier = Modifier.fillMaxWidth().height(44.dp).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, modifier = Modifier.weight(1f), maxLines = 1, style = PxTextStyle.heading_semibold_s().copy(textAlign = TextAlign.Start))
        // The optional subtitle sits at the row's end and is cut with an ellipsis, while the
        // weighted title takes the remaining width.
        if (subtitle.isNotEmpty()) Text(subtitle, modifier = Modifier.padding(start = 8.dp), style = PxTextStyle.subtitle_regular_s()
            .copy(color = colorResource(R.color.textTertiaryColor), textAlign = TextAlign.End),
            maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
