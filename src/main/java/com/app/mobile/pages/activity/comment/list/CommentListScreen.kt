/*
 * Renders a paged list of comments for one resource and routes every user action through the view
 * model. CommentListScreen collects the paging flow and pushes each loaded snapshot into the view
 * model with updateCachedComments. It reloads the list on every refreshEvent and wraps each action
 * in review-rule, comment-status and login checks plus tracking. CommentListContent shows each
 * paged row using the cached copy with the same id, so likes, translations and reply changes
 * appear without reloading pages. It also scrolls back to a main comment after its replies
 * collapse. Load failures show an error state whose Retry button refreshes the pager.
 */
package com.app.mobile.pages.activity.comment.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.common.view.list.AppendFooterConfig
import com.app.mobile.common.view.list.AppendFooterType
import com.app.mobile.common.view.list.PageList
import com.app.mobile.noRippleClickable
import com.app.mobile.services.models.Comment
import com.app.mobile.services.models.User
import com.app.mobile.services.operations.blocksInReview
import com.app.mobile.services.operations.ResourceInReviewRule
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account

@Composable
fun CommentListScreen(
    viewModel: CommentListViewModel,
    modifier: Modifier = Modifier,
    onReply: (Comment) -> Unit = {},
    onMoreAction: (Comment) -> Unit = {},
    onItemBound: (position: Int, comment: Comment) -> Unit = { _, _ -> },
    onUserClick: (User) -> Unit = {},
    listState: LazyListState = rememberLazyListState(),
    isResourceInReview: () -> Boolean = { false }
) {
    // The returned LazyPagingItems is the single handle used for rendering, for refresh on events
    // or retry, and for the snapshot sent to the view model.
    val items = viewModel.commentListFlow.collectAsLazyPagingItems()
    val context = LocalContext.current
    // The remember has no keys, so the language is read once while this screen stays in
    // composition, and the same value is used for display and for translate requests.
    val currentLanguage = remember { viewModel.getCurrentLanguage(context) }

    // 非登录用户且主评论 > 5 条
    val showLoginFooter = remember(items.itemCount) {
        // The state is rebuilt each time itemCount changes. For example, a logged-out user with 6
        // loaded main comments gets true, while 5 comments or a logged-in user gives false.
        derivedStateOf { !Account.isLogin() && items.itemCount > 5 }
    }

    // 监听刷新事件，刷新列表
    LaunchedEffect(Unit) {
        // Keyed on Unit, this collector starts once and runs until the screen leaves composition.
        // Each emission reloads the pager from its first page.
        viewModel.refreshEvent.collect {
            items.refresh()
        }
    }

    // 将当前主评论列表快照同步给 ViewModel
    val itemSnapshotList = items.itemSnapshotList
    // Keyed on the snapshot list, so this reruns whenever pages load, refresh or change.
    LaunchedEffect(itemSnapshotList) {
        // Null entries are placeholders for positions not yet loaded. They are dropped, so only
        // real main comments reach the cache.
        val mainComments = items.itemSnapshotList.items.filterNotNull()
        viewModel.updateCachedComments(mainComments)
    }

    // isResourceInReview is evaluated here once per recomposition for highlighting. The action
    // lambdas call it again at click time, so they see the current value.
    CommentListContent(
        items = items,
        state = viewModel.state,
        currentLanguage = currentLanguage,
        resourceUploaderId = viewModel.resourceUploaderId,
        isResourceInReview = isResourceInReview(),
        onReply = onReply@{ comment ->
            if (blocksInReview(ResourceInReviewRule.Entry.COMMENT_REPLY, isResourceInReview())) return@onReply
            // 已隐藏或审核中的评论不能被回复
            if (comment.isInReview) {
                // The reply checks run in order: review rule, then in-review, then hidden, then
                // login. A comment that is both in review and hidden shows the in-review message.
                App.instance.showErrorToast(App.instance.getLanguageString(R.string.comment_operation_reply_inreview))
                return@onReply
            }
            if (comment.isHidden) {
                App.instance.showErrorToast(App.instance.getLanguageString(R.string.comment_operation_reply_hidden))
                return@onReply
            }
            // Tracking and onReply happen only for logged-in users. Otherwise login is started and
            // the reply is not retried here.
            if (Account.isLogin()) {
                PXTracker.trackCommentElement(viewModel.resourceType, PXTracker.ElementId.COMMENT_REPLY, comment.id)
                onReply(comment)
            } else {
                Account.login()
            }
        },
        onMore = { comment ->
            if (blocksInReview(ResourceInReviewRule.Entry.COMMENT_MORE, isResourceInReview())) return@CommentListContent
            PXTracker.trackCommentMore(viewModel.resourceType, comment.id)
            viewModel.showMoreOperations(comment) {
                // onMoreAction is handed to the view model as a callback instead of being called
                // here, so when it runs depends on showMoreOperations.
                onMoreAction(comment)
            }
        },
        onLike = { comment ->
            if (blocksInReview(ResourceInReviewRule.Entry.COMMENT_LIKE, isResourceInReview())) return@CommentListContent
            if (Account.isLogin()) {
                // This is reached only when the review rule did not block. The earlier
                // return@CommentListContent leaves just this lambda, because a lambda's implicit
                // label is the function it is passed to.
                viewModel.toggleLikeComment(comment)
            } else {
                Account.login()
            }
        },
        onTranslate = { comment ->
            if (Account.isLogin()) {
                PXTracker.trackCommentElement(viewModel.resourceType, PXTracker.ElementId.COMMENT_TRANSLATE, comment.id)
                // Translation uses the language captured on first composition, not one re-read at
                // click time.
                viewModel.translateComment(comment, currentLanguage)
            } else {
                Account.login()
            }
        },
        onExpandReplies = { commentId ->
            if (Account.isLogin()) {
                // Expand, collapse and load-more all track COMMENT_EXPAND. Only expand requires
                // login, and collapse adds a trailing true to its tracking call.
                PXTracker.trackCommentElement(viewModel.resourceType, PXTracker.ElementId.COMMENT_EXPAND, commentId)
                viewModel.expandReplies(commentId)
            } else {
                Account.login()
            }
        },
        onCollapseReplies = { comment ->
            PXTracker.trackCommentElement(viewModel.resourceType, PXTracker.ElementId.COMMENT_EXPAND, comment.id, true)
            viewModel.collapseReplies(comment)
        },
        onLoadMoreReplies = { commentId ->
            PXTracker.trackCommentElement(viewModel.resourceType, PXTracker.ElementId.COMMENT_EXPAND, commentId)
            viewModel.loadMoreRepliesIfNeeded(commentId)
        },
        onItemBound = onItemBound,
        onUserClick = onUserClick,
        modifier = modifier,
        listState = listState,
        // 非登录用户且主评论 > 5 条时使用自定义的分页 footer
        prefetchDistance = if (showLoginFooter.value) 5 else null,
        appendFooterConfig = if (showLoginFooter.value) {
            // This pairs with a prefetch distance of 5. A logged-out user with more than 5
            // comments gets a CUSTOM footer with an empty content block. In every other case both
            // values are null and PageList uses its own defaults.
            AppendFooterConfig(AppendFooterType.CUSTOM) { }
        } else {
            null
        }
    )
}

@Composable
private fun CommentListContent(
    items: LazyPagingItems<Comment>,
    state: CommentListState,
    currentLanguage: String,
    resourceUploaderId: String,
    isResourceInReview: Boolean,
    onReply: (Comment) -> Unit,
    onMore: (Comment) -> Unit,
    onLike: (Comment) -> Unit,
    onTranslate: (Comment) -> Unit,
    onExpandReplies: (String) -> Unit,
    onCollapseReplies: (Comment) -> Unit,
    onLoadMoreReplies: (String) -> Unit,
    onItemBound: (position: Int, comment: Comment) -> Unit,
    onUserClick: (User) -> Unit,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    prefetchDistance: Int? = null,
    appendFooterConfig: AppendFooterConfig? = null
) {
    // The cache holds the view model's latest copies of comments, which replace the paged versions
    // by id below.
    val cachedComments = state.cachedComments

    // 使用 Map 按 id 加速查找
    val commentsById = remember(cachedComments) {
        // The map is rebuilt only when the cache list changes, so each row does a constant-time
        // lookup. If ids repeat, the last comment with that id wins.
        cachedComments.associateBy { it.id }
    }

    // 处理收起时的滚动补偿：跟踪目标滚动位置
    val scrollTarget = state.scrollToIndex
    // After animating, the target is cleared back to null. A later collapse at the same position
    // then changes the key again and reruns this effect.
    LaunchedEffect(scrollTarget) {
        state.scrollToIndex?.let { targetIndex ->
            listState.animateScrollToItem(targetIndex)
            state.clearScrollTarget()
        }
    }

    // The position PageList gives each row is the same index stored by setScrollToIndex and later
    // passed to animateScrollToItem. Rows whose id is not cached fall back to the paged comment.
    PageList(
        modifier = modifier,
        pageList = items,
        list = state.topInsertedComments,
        content = { position, comment ->
            // 优先使用缓存中的最新评论
            val displayComment = commentsById[comment.id] ?: comment
            CommentItem(
                comment = displayComment,
                state = state,
                currentLanguage = currentLanguage,
                resourceUploaderId = resourceUploaderId,
                onReplyClick = onReply,
                onMoreClick = onMore,
                onLikeClick = onLike,
                onTranslateClick = onTranslate,
                onExpandRepliesClick = { onExpandReplies(displayComment.id) },
                onCollapseRepliesClick = {
                    // 记录目标索引，让 LazyColumn 动画滚动到主评论位置
                    state.setScrollToIndex(position)
                    onCollapseReplies(displayComment)
                },
                onLoadMoreRepliesClick = { onLoadMoreReplies(displayComment.id) },
                onPhotoClick = onItemBound,
                onUserClick = onUserClick,
                modifier = Modifier.fillMaxWidth(),
                isHighlighted = isResourceInReview
            )
        },
        shimmer = {},
        emptyState = {},
        errorContent = {
            CommentListErrorState(
                modifier = Modifier.fillMaxSize(),
                onRetry = { items.refresh() }
            )
        },
        state = listState,
        values = PaddingValues(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 16.dp),
        config = appendFooterConfig
    )
}

/** Load-failure state: muted description text + primary Retry button. */
@Composable
private fun CommentListErrorState(modifier: Modifier = Modifier, onRetry: () -> Unit) {
    // The content is top-aligned with 48dp of vertical padding, so the message sits near the top
    // of the space it fills, not centered.
    Column(
        modifier = modifier.padding(vertical = 48.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.app_loadfailed_description),
            color = colorResource(R.color.textTertiaryColor),
            style = PxTextStyle.body_medium_s()
        )
        Spacer(Modifier.height(24.dp))
        // onRetry is passed straight through. In this screen it calls items.refresh(), which
        // restarts paging from the first page.
        CommonButtonV3(
            text = stringResource(R.string.app_retry),
            style = ButtonStyle.PRIMARY,
            size = ButtonSizeV3.M,
            onClick = onRetry
        )
    }
}

/**
 * 登录提示 Footer
 */
@Composable
internal fun LoginPromptFooter(
    text: String,
    onClick: () -> Unit
) {
    // Only the Text is clickable, and noRippleClickable gives no ripple feedback. Taps elsewhere
    // in the centered row do nothing.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = text,
            modifier = Modifier.noRippleClickable { onClick() },
            color = colorResource(R.color.textDisabledColor),
            style = PxTextStyle.subtitle_medium_l()
        )
    }
}
