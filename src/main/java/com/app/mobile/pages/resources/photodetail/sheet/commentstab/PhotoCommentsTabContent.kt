/*
 * Shows a photo's comments tab by passing the view model, list state and handlers to
 * CommentListScreen, and scrolls that shared list back to the top whenever the caller changes
 * scrollResetSignal.
 */
package com.app.mobile.pages.resources.photodetail.sheet.commentstab

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.app.mobile.pages.activity.comment.list.CommentListScreen
import com.app.mobile.pages.activity.comment.list.CommentListViewModel
import com.app.mobile.services.models.Comment
import com.app.mobile.services.models.User

@Composable
fun PhotoCommentsTabContent(
    modifier: Modifier = Modifier,
    commentListViewModel: CommentListViewModel,
    onCommentClick: (Comment) -> Unit = {},
    onCommentLongClick: (Comment) -> Unit = {},
    onCommentAction: (id: Int, comment: Comment) -> Unit = { _, _ -> },
    onUserClick: (User) -> Unit = {},
    listState: LazyListState = rememberLazyListState(),
    scrollResetSignal: Int = 0,
    canLoadMore: () -> Boolean = { false },
) {
    // The effect reruns only when scrollResetSignal changes, so callers must pass a new value for
    // each reset (for example 1, then 2); passing the same value again does nothing.
    LaunchedEffect(scrollResetSignal) {
        // The default of 0 keeps the list from scrolling on first composition.
        if (scrollResetSignal > 0) {
            listState.animateScrollToItem(0)
        }
    }

    // Handlers go on under CommentListScreen's own parameter names, so onCommentLongClick becomes
    // onMoreAction.
    CommentListScreen(
        viewModel = commentListViewModel,
        modifier = modifier.fillMaxWidth(),
        onReply = onCommentClick,
        onMoreAction = onCommentLongClick,
        onItemBound = onCommentAction,
        onUserClick = onUserClick,
        listState = listState,
        isResourceInReview = canLoadMore,
    )
}
