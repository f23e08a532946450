/*
 * Renders a photo's detail tab as a lazy list with one item, which shows a skeleton while loading,
 * an error view with retry on failure, or the full detail layout on success. PhotoInfoTabContent
 * owns the scroll state and the scroll-to-top signal, and passes every callback down unchanged.
 * PhotoInfoSelections stacks the quest, ranking, detail, technical, honor, overview and statistics
 * blocks. It draws dividers only between groups that are present. Two local flags, written back by
 * the detail and technical sections, decide whether the middle divider appears. Four previews at
 * the end render the success state with different mixes of quest and ranking data.
 */
package com.app.mobile.pages.resources.photodetail.sheet.detailtab

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.PXErrorView
import com.app.mobile.common.view.list.PageStatus
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.DataOverviewSection
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.DetailInfoSection
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.HonorData
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.HonorType
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.HonorsSection
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.OverviewData
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.PhotoQuestUiState
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.QuestCardData
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.QuestRankingRow
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.QuestSection
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.QuestSectionHeader
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.RankingHistorySection
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.TechnicalInfo
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.TechnicalInfoSection
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.models.User
import com.app.mobile.services.usercenter.Account

/**
 * Entry point for the tab. The caller's modifier is applied to the LazyColumn and again to the
 * skeleton or success content, so a background passed in, as the previews do, covers both the list
 * and its item. The error view does not receive it.
 */
@Composable
fun PhotoInfoTabContent(
    resourceDetailTabInfo: ResourceDetailTabInfo,
    pageStatus: PageStatus,
    onRetry: () -> Unit = {},
    onStatsClick: () -> Unit = {},
    uiState: PhotoQuestUiState = PhotoQuestUiState(),
    onQuestClick: (questId: String, questStatus: String) -> Unit = { _, _ -> },
    onQuestHeaderClick: () -> Unit = {},
    onRankingMoreClick: () -> Unit = {},
    selectedKey: String = "",
    onTabSelected: (String) -> Unit = {},
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    scrollResetSignal: Int = 0
) {
    // The effect restarts whenever the integer changes. The > 0 guard skips the first run with the
    // default 0, so the list scrolls only after the caller bumps the signal. For example, going 0
    // → 1 scrolls to the top, and 1 → 2 scrolls again, but setting the same value twice does
    // nothing.
    LaunchedEffect(scrollResetSignal) {
        if (scrollResetSignal > 0) {
            listState.animateScrollToItem(0)
        }
    }

    // The list holds exactly one item, so the whole tab scrolls as a single block and index 0 is
    // the only scroll target.
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = listState
    ) {
        item {
            when (pageStatus.status) {
                PageStatus.Status.LOADING -> {
                    // Uses the same padding as the success branch, so the layout does not jump
                    // when loading finishes.
                    PhotoInfoTabContentSkeleton(
                        modifier.fillMaxWidth().padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 16.dp)
                    )
                }
                PageStatus.Status.FAIL -> {
                    // Starts from a fresh Modifier with a fixed 320dp height instead of the
                    // caller's modifier. The retry button calls onRetry directly.
                    PXErrorView(
                        modifier = Modifier.fillMaxWidth().height(320.dp),
                        description = stringResource(R.string.photodetail_notfound_description),
                        onReload = onRetry
                    )
                }
                PageStatus.Status.SUCCESS -> {
                    // All quest, ranking and stats callbacks pass through as given. selectedKey
                    // and onTabSelected are accepted by PhotoInfoSelections but not read in its
                    // body.
                    PhotoInfoSelections(
                        modifier = modifier.fillMaxWidth().padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 16.dp),
                        resourceDetailTabInfo = resourceDetailTabInfo,
                        onStatsClick = onStatsClick,
                        uiState = uiState,
                        onQuestClick = onQuestClick,
                        onQuestHeaderClick = onQuestHeaderClick,
                        onRankingMoreClick = onRankingMoreClick,
                        selectedKey = selectedKey,
                        onTabSelected = onTabSelected
                    )
                }
            }
        }
    }
}

/**
 * 详情信息模块
 */
@Composable
private fun PhotoInfoSelections(
    modifier: Modifier,
    resourceDetailTabInfo: ResourceDetailTabInfo,
    onStatsClick: () -> Unit,
    uiState: PhotoQuestUiState = PhotoQuestUiState(),
    onQuestClick: (questId: String, questStatus: String) -> Unit = { _, _ -> },
    onQuestHeaderClick: () -> Unit = {},
    onRankingMoreClick: () -> Unit = {},
    selectedKey: String = "",
    onTabSelected: (String) -> Unit = {}
) {
    // Each flag is set from the Boolean that its section sends through onEmptyChange. Both start
    // false, so the middle divider is drawn until the sections report otherwise.
    var isDetailInfoExpanded by remember { mutableStateOf(false) }
    // Held in remember inside PhotoInfoSelections, so both flags reset to false whenever this
    // composable leaves composition, for example when the page status moves away from SUCCESS.
    var isTechnicalInfoExpanded by remember { mutableStateOf(false) }

    // The 16dp gap is placed only between children that are actually emitted. A null quest or
    // empty ranking list adds no extra space.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // 比赛模块
        uiState.activeQuest?.let { activeQuest ->
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The header's "all quests" action and the card click are separate paths. Only the
                // card forwards the quest's id and status.
                QuestSectionHeader(onAllQuestsClick = onQuestHeaderClick)
                QuestSection(
                    data = activeQuest,
                    onCardClick = { onQuestClick(activeQuest.questId, activeQuest.questStatus) }
                )
            }
        }

        // 赛事获奖内容
        if (uiState.rankingRows.isNotEmpty()) {
            // Emitted only when there is at least one ranking row, so no empty title is shown.
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Section title for the quest award history.
                Text(
                    text = stringResource(R.string.photodetail_quest_awards),
                    color = colorResource(R.color.textPrimaryColor),
                    style = PxTextStyle.heading_medium_s()
                )
                // A row click reuses onQuestClick with that row's id and status, so ranking rows
                // and the active quest card share one navigation path. The "view more" link
                // appears only when hasMoreRankingRows is true.
                RankingHistorySection(
                    rows = uiState.rankingRows,
                    onRowClick = { row -> onQuestClick(row.questId, row.questStatus) },
                    showViewMore = uiState.hasMoreRankingRows,
                    onViewMoreClick = onRankingMoreClick
                )
            }
        }

        // 分割线
        if (uiState.activeQuest != null || uiState.rankingRows.isNotEmpty()) {
            // Closes the quest group and uses the same two conditions as the blocks above. In the
            // previews, quest-only, ranking-only, and quest plus ranking each draw this divider
            // exactly once.
            HorizontalDivider(
                thickness = 1.dp,
                color = colorResource(R.color.border2Color)
            )
        }

        // Both sections receive the same technicalInfo. Each one reports back through
        // onEmptyChange, and writing the flag recomposes this column.
        DetailInfoSection(
            info = resourceDetailTabInfo.technicalInfo,
            onEmptyChange = { isDetailInfoExpanded = it }
        )

        // Its report sets isTechnicalInfoExpanded, which together with the other flag controls the
        // divider below.
        TechnicalInfoSection(
            info = resourceDetailTabInfo.technicalInfo,
            onEmptyChange = { isTechnicalInfoExpanded = it }
        )

        // 两个section都展开时不显示分割线
        if (!isDetailInfoExpanded || !isTechnicalInfoExpanded) {
            // Worked cases: flags false/false, true/false or false/true draw the divider; only
            // true/true hides it.
            HorizontalDivider(
                thickness = 1.dp,
                color = colorResource(R.color.border2Color)
            )
        }

        // The honors block and its trailing divider are added or dropped together, so no divider
        // appears without honors.
        if (resourceDetailTabInfo.honorData.hasContent) {
            // Receives the whole HonorData, including its types and pulse score.
            HonorsSection(
                honorData = resourceDetailTabInfo.honorData
            )
            // Separates honors from the data overview that follows.
            HorizontalDivider(
                thickness = 1.dp,
                color = colorResource(R.color.border2Color)
            )
        }

        // Always shown on success, even when the overview only has a resource type, as in the
        // quest-only previews.
        DataOverviewSection(
            overviewData = resourceDetailTabInfo.overviewData
        )

        // 统计分析入口

        // isCom 时始终展示，否则仅对已登录且有查看统计权限的用户展示
        val shouldShowStats = if (App.isCom()) {
            // On this build the statistics entry is shown without checking login or user
            // permissions.
            true
        } else {
            // The user is taken from the flow's current value at composition time. The as? cast
            // gives null when that value is not a User, and == true turns null into false, so a
            // logged-in non-User hides the entry.
            Account.isLogin() && (Account.currentUserStateFlow.value as? User)?.canViewStatistics == true
        }
        if (shouldShowStats) {
            // A single Text holds both a plain description and a clickable link. Only the link
            // span responds to taps.
            Text(
                text = buildAnnotatedString {
                    // The description part uses the quaternary color and is not clickable.
                    withStyle(SpanStyle(color = colorResource(R.color.textQuaternaryColor))) {
                        append(stringResource(R.string.photodetail_stats_desc))
                    }
                    // The tag names this link annotation. The link's own style sets primary color,
                    // medium weight and underline, which differ from the description.
                    withLink(
                        LinkAnnotation.Clickable(
                            tag = "photo_statistics_view_more",
                            styles = TextLinkStyles(
                                style = SpanStyle(
                                    color = colorResource(R.color.textPrimaryColor),
                                    fontWeight = FontWeight.Medium,
                                    textDecoration = TextDecoration.Underline
                                )
                            ),
                            linkInteractionListener = LinkInteractionListener {
                                // Tapping the link calls the stats callback passed down from
                                // PhotoInfoTabContent.
                                onStatsClick()
                            }
                        )
                    ) {
                        // The link label follows the description directly, with no separator added
                        // in code.
                        append(stringResource(R.string.photodetail_stats_viewmore))
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                style = PxTextStyle.body_regular_s()
            )
        }
    }
}

// ==================== Preview ====================

@Composable
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF
)
/**
 * Full success preview with every technical field, two honor types and overview counts. There is
 * no quest or ranking data, so the top block and its divider are absent.
 */
private fun PhotoInfoTabContentPreview() {
    // uiState keeps its default, so only the detail, technical, honors, overview and stats blocks
    // render.
    PhotoInfoTabContent(
        resourceDetailTabInfo = ResourceDetailTabInfo(
            technicalInfo = TechnicalInfo(
                locationText = "上海市黄浦区外滩",
                takenAtLocal = "2026-01-15T18:30:00.000Z",
                camera = "Sony A7R IV",
                lens = "Sony FE 24-70mm f/2.8 GM",
                focalLength = "35",
                aperture = "2.8",
                shutterSpeed = "1/125",
                iso = "400",
                category = "城市",
                techniques = "长曝光"
            ),
            honorData = HonorData(
                types = listOf(
                    HonorType.AMBASSADORS_PICK,
                    HonorType.EDITORS_CHOICE
                ),
                pulseScore = 97.6
            ),
            overviewData = OverviewData(
                resourceType = LikeResourceType.PHOTO,
                viewCount = 152340,
                likeCount = 18,
                commentCount = 42
            )
        ),
        pageStatus = PageStatus.success,
        modifier = Modifier.background(colorResource(R.color.whiteBlackColor))
    )
}

// ==================== Quest Preview ====================

@Composable
@Preview(showBackground = true)
private fun PhotoInfoTabContentQuestOnlyPreview() {
    // Quest-only case with all technical fields null and no honorData argument. It shows the quest
    // header and card followed by one divider.
    PhotoInfoTabContent(
        resourceDetailTabInfo = ResourceDetailTabInfo(
            technicalInfo = TechnicalInfo(
                locationText = null, takenAtLocal = null, camera = null, lens = null,
                focalLength = null, aperture = null, shutterSpeed = null,
                iso = null, category = null, techniques = null
            ),
            overviewData = OverviewData(
                resourceType = LikeResourceType.PHOTO
            )
        ),
        pageStatus = PageStatus.success,
        uiState = PhotoQuestUiState(
            activeQuest = QuestCardData(
                questId = "1",
                title = "中国摄影艺术展精选",
                prizeValueText = "",
                startDateText = "2026/01/10",
                coverUrl = ""
            )
        ),
        modifier = Modifier.background(colorResource(R.color.whiteBlackColor))
    )
}

/**
 * Ranking-only case with two rows and no active quest. hasMoreRankingRows is left at its default.
 */
@Composable
@Preview(showBackground = true)
private fun PhotoInfoTabContentRankingOnlyPreview() {
    // Each QuestRankingRow is built positionally, with the first argument used as the quest id in
    // click callbacks.
    PhotoInfoTabContent(
        resourceDetailTabInfo = ResourceDetailTabInfo(
            technicalInfo = TechnicalInfo(
                locationText = null, takenAtLocal = null, camera = null, lens = null,
                focalLength = null, aperture = null, shutterSpeed = null,
                iso = null, category = null, techniques = null
            ),
            overviewData = OverviewData(
                resourceType = LikeResourceType.PHOTO
            )
        ),
        pageStatus = PageStatus.success,
        uiState = PhotoQuestUiState(
            rankingRows = listOf(
                QuestRankingRow("1", "雾中独白", "一等奖", "2026/01/19"),
                QuestRankingRow("2", "流动的灰度情绪", "NO.37", "2026/01/19")
            )
        ),
        modifier = Modifier.background(colorResource(R.color.whiteBlackColor))
    )
}

/**
 * Quest plus ranking case, where both blocks share one divider below them.
 */
@Composable
@Preview(showBackground = true)
private fun PhotoInfoTabContentQuestAndRankingPreview() {
    // The single ranking row's id differs from the active quest's id, so the two click paths
    // forward different ids.
    PhotoInfoTabContent(
        resourceDetailTabInfo = ResourceDetailTabInfo(
            technicalInfo = TechnicalInfo(
                locationText = null, takenAtLocal = null, camera = null, lens = null,
                focalLength = null, aperture = null, shutterSpeed = null,
                iso = null, category = null, techniques = null
            ),
            overviewData = OverviewData(
                resourceType = LikeResourceType.PHOTO
            )
        ),
        pageStatus = PageStatus.success,
        uiState = PhotoQuestUiState(
            activeQuest = QuestCardData(
                questId = "1",
                title = "中国摄影艺术展精选",
                prizeValueText = "",
                startDateText = "2026/01/10",
                coverUrl = ""
            ),
            rankingRows = listOf(
                QuestRankingRow("2", "雾中独白", "NO.1", "2026/01/19")
            )
        ),
        modifier = Modifier.background(colorResource(R.color.whiteBlackColor))
    )
}
