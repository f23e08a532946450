/*
 * Shows a details sheet for a resource: a collapsible header above a pager that holds an info tab
 * and a comments tab for photos, or only comments for other resource types. The start page is
 * picked from the comment data and the view model's comment anchor, and it is synced again when
 * the resource id or the comment flag changes. Leaving expanded mode bumps a counter. The counter
 * rebuilds the Scaffold, is passed to both tabs as a scroll-reset signal, and comes with a reset
 * of the top bar offset. Tab switches, description expansion and AI critique entry clicks and
 * exposure are reported to PXTracker.
 */
package com.app.mobile.pages.resources.photodetail.sheet

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.common.view.topbar.scrollBehavior
import com.app.mobile.pages.activity.comment.list.CommentListViewModel
import com.app.mobile.pages.resources.photodetail.sheet.commentstab.PhotoCommentsTabContent
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.PhotoInfoTabContent
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.ResourceDetailTabInfo
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.PhotoQuestUiState
import com.app.mobile.pages.resources.photodetail.sheet.header.LicensingStatusBadge
import com.app.mobile.pages.resources.photodetail.sheet.header.PhotoInfoHeader
import com.app.mobile.pages.resources.photodetail.sheet.header.ResourceBasic
import com.app.mobile.pages.user.membership.MembershipCheckpointDialog
import com.app.mobile.common.view.list.PageStatus
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.models.Comment
import com.app.mobile.services.models.ResourceType
import com.app.mobile.services.models.User
import com.app.mobile.services.tracker.PXTracker
import com.canlioya.appbarlayoutcompose.FlexibleTopBar
import com.canlioya.appbarlayoutcompose.FlexibleTopBarDefaults
import kotlinx.coroutines.launch

/**
 * The many callbacks default to no-ops, so callers wire only what they need. canNavigate defaults
 * to false, which turns comment load-more off unless a caller supplies it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ResourceInfoSheet(
    modifier: Modifier = Modifier,
    resourceType: ResourceType,
    basic: ResourceBasic,
    info: ResourceDetailTabInfo? = null,
    pageStatus: PageStatus,
    isExpanded: Boolean = false,
    badge: LicensingStatusBadge? = null,
    onClose: (() -> Unit)? = null,
    publicAiCritiqueTaskId: String = "",
    onCritiqueReport: (String) -> Unit = {},
    commentListViewModel: CommentListViewModel,
    onCommentLike: (Comment) -> Unit = {},
    onCommentReply: (Comment) -> Unit = {},
    onCommentAction: (Int, Comment) -> Unit = { _, _ -> },
    onUserClick: (User) -> Unit = {},
    questState: PhotoQuestUiState = PhotoQuestUiState(),
    onTaskAction: (String, String) -> Unit = { _, _ -> },
    onPrimaryAction: () -> Unit = {},
    onSecondaryAction: () -> Unit = {},
    onTertiaryAction: () -> Unit = {},
    canNavigate: () -> Boolean = { false }
) {
    // Falls back to 0 when info or its overview data is still null, for example while the details
    // are loading.
    val commentCount = info?.overviewData?.commentCount ?: 0
    // Either signal counts: a null flag with a count of 3 gives true, while a null flag with a
    // count of 0 gives false.
    val hasComment = info?.overviewData?.hasComment == true || commentCount > 0
    // Only photos have a comments page at index 1, so other types never prefer comments.
    val shouldPreferComments = resourceType == ResourceType.PHOTO && (commentListViewModel.hasCommentAnchor || hasComment)
    val initialPageIndex = if (shouldPreferComments) 1 else 0
    // Photos get two pages (info, comments); every other type gets one page. The pager's count
    // lambda reads this value.
    val pageCount = if (resourceType == ResourceType.PHOTO) 2 else 1
    // initialPage applies only when the state is first created. Later switches caused by new data
    // go through the LaunchedEffect keyed on basic.id and hasComment.
    val pagerState = rememberPagerState(initialPage = initialPageIndex)
    { pageCount }
    val scope = rememberCoroutineScope()

    // 初始化 ScrollBehavior
    val topAppBarState = rememberTopAppBarState()
    // The same behavior drives the FlexibleTopBar and the Scaffold's nestedScroll, so scrolling a
    // tab's list collapses or restores the header.
    val behavior = scrollBehavior(topAppBarState)

    // 重置计数器：退出全屏时递增，用于重建下方 key 内的 Scaffold 并重置列表滚动
    var scrollResetCounter by remember { mutableIntStateOf(0) }

    // 当用户退出全屏模式回到列表时，重置 TopBar 高度并强制重建列表状态
    LaunchedEffect(isExpanded) {
        // This also runs on first composition, because isExpanded defaults to false. The counter
        // therefore goes from 0 to 1 right away and rekeys the Scaffold once.
        if (!isExpanded) {
            scrollResetCounter++
            topAppBarState.heightOffset = 0f
        }
    }

    // Reruns when the resource or its comment flag changes. hasCommentAnchor is read here but is
    // not a key, so a change to it alone does not move the pager.
    LaunchedEffect(basic.id, hasComment) {
        if (resourceType == ResourceType.PHOTO) {
            val targetPage = if (commentListViewModel.hasCommentAnchor || hasComment) 1 else 0
            if (pagerState.currentPage != targetPage) {
                pagerState.animateScrollToPage(targetPage)
            }
        }
    }

    // When the resource or task id changes, or the sheet leaves composition, the critique entry is
    // reported as no longer visible, so an exposure marked true by the tab bar does not stay open.
    DisposableEffect(basic.id, publicAiCritiqueTaskId) {
        onDispose {
            PXTracker.updateDetailCritiqueEntryExposure(basic.id, publicAiCritiqueTaskId, false)
        }
    }

    // The statistics web page opens only when the gate reports MEMBER. Any other result does
    // nothing here.
    val onMembershipCheck = {
        MembershipCheckpointDialog.gate("USER_DATA_STATISTICS_VIEW") { result ->
            if (result == MembershipCheckpointDialog.GateResult.MEMBER) {
                scope.launch {
                    // The page opens in the in-app web view, with the URL taken from
                    // ConfigManager.
                    val bundle = Bundle().apply {
                        putString("url", ConfigManager.dataStatisticsURL)
                        putBoolean("isInApp", true)
                    }
                    Router.open("common/web", bundle)
                }
            }
        }
    }

    // 使用 key 绑定 ResourceID。当 ResourceID 变化或需要重置滚动时，重建整个 Scaffold
    key(basic.id, scrollResetCounter) {
        // The pager below has swiping disabled, so pages change only through the tab bar or the
        // page-sync effect.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(behavior.nestedScrollConnection),
            topBar = {
                Column(modifier = Modifier.fillMaxWidth()) {
                    FlexibleTopBar(
                        scrollBehavior = behavior,
                        colors = FlexibleTopBarDefaults.topAppBarColors(
                            containerColor = colorResource(R.color.whiteBlackColor)
                        )
                    ) {
                        // The title wraps only in expanded mode, and a badge click calls onClose.
                        // Expansion of the description is tracked only for photos. Other types
                        // pass null.
                        PhotoInfoHeader(
                            basic = basic,
                            wrapTitle = isExpanded,
                            badge = badge,
                            onBadgeClick = onClose,
                            onExpandChanged = if (resourceType == ResourceType.PHOTO) {
                                { expanded -> PXTracker.trackDetailDescriptionExpand(basic.id, expanded) }
                            } else {
                                null
                            }
                        )
                    }
                    if (resourceType == ResourceType.PHOTO) {
                        // Exposure reporting for the AI critique entry is enabled only while the
                        // sheet is expanded.
                        PhotoInfoTabBar(
                            selectedTab = pagerState.currentPage,
                            commentCount = commentCount,
                            publicAiCritiqueTaskId = publicAiCritiqueTaskId,
                            isExposureEnabled = isExpanded,
                            onTabSelected = { targetPage ->
                                if (targetPage != pagerState.currentPage) {
                                    // A tab click is tracked only when it moves to another page.
                                    // The animated scroll is launched even on a re-click of the
                                    // current tab.
                                    PXTracker.trackDetailTab(basic.id)
                                }
                                scope.launch { pagerState.animateScrollToPage(targetPage) }
                            },
                            onAiCritiqueClick = { reportId ->
                                PXTracker.trackDetailCritiqueEntryClick(basic.id, reportId)
                                onCritiqueReport(reportId)
                            },
                            onAiCritiqueVisibilityChanged = { isVisible ->
                                PXTracker.updateDetailCritiqueEntryExposure(
                                    photoId = basic.id,
                                    reportId = publicAiCritiqueTaskId,
                                    isVisible = isVisible
                                )
                            },
                            modifier = Modifier.fillMaxWidth()
                        )
                    } else {
                        // Non-photo resources have no tabs, so a divider separates the header from
                        // the single comments page.
                        HorizontalDivider(
                            modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 8.dp),
                            thickness = 1.dp,
                            color = colorResource(id = R.color.border2Color)
                        )
                    }
                }
            }
        ) { paddingValues ->
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.whiteBlackColor))
                    .padding(paddingValues),
                userScrollEnabled = false
            ) { page ->
                if (page == 0) {
                    // For photos, page 0 is the info tab. It requires info to be non-null, because
                    // info!! throws while the details are still null.
                    if (resourceType == ResourceType.PHOTO) {
                        PhotoInfoTabContent(
                            resourceDetailTabInfo = info!!,
                            pageStatus = pageStatus,
                            onRankingMoreClick = onTertiaryAction,
                            onStatsClick = onMembershipCheck,
                            uiState = questState,
                            onQuestClick = onTaskAction,
                            onRetry = onPrimaryAction,
                            onQuestHeaderClick = onSecondaryAction,
                            modifier = Modifier.fillMaxSize(),
                            scrollResetSignal = scrollResetCounter
                        )
                    } else {
                        // Non-photo resources have only page 0, and it shows comments. Note the
                        // mapping: a click goes to onCommentReply and a long click goes to
                        // onCommentLike.
                        PhotoCommentsTabContent(
                            modifier = Modifier.fillMaxSize(),
                            commentListViewModel = commentListViewModel,
                            onCommentClick = onCommentReply,
                            onCommentLongClick = onCommentLike,
                            onCommentAction = onCommentAction,
                            onUserClick = onUserClick,
                            scrollResetSignal = scrollResetCounter,
                            canLoadMore = canNavigate
                        )
                    }
                } else if (page == 1) {
                    // Page 1 exists only when pageCount is 2, which happens for photos only. It
                    // shows the same comment list as the non-photo page 0.
                    PhotoCommentsTabContent(
                        modifier = Modifier.fillMaxSize(),
                        commentListViewModel = commentListViewModel,
                        onCommentClick = onCommentReply,
                        onCommentLongClick = onCommentLike,
                        onCommentAction = onCommentAction,
                        onUserClick = onUserClick,
                        scrollResetSignal = scrollResetCounter,
                        canLoadMore = canNavigate
                    )
                }
            }
        }
    }
}
