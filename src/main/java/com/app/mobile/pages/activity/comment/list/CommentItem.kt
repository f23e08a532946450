/*
 * Renders one top-level comment with its indented reply thread, and the control under the thread
 * that expands, collapses or loads more replies. CommentItem reads expansion, loading,
 * more-replies and translation flags from CommentListState by comment id and forwards every user
 * action upward through callbacks, so it keeps no state of its own. The main row and each reply go
 * to CommentRowContent and CommentReplyItem. RepliesExpandButton draws the control, either as one
 * row that is clickable as a whole or as separately clickable texts. Private previews build sample
 * comments and states to show each branch.
 */
package com.app.mobile.pages.activity.comment.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import com.app.mobile.services.models.Comment
import com.app.mobile.services.models.User

/**
 * CommentItem - 评论项
 * 支持：展开/收起回复、按钮显示逻辑
 */
@Composable
fun CommentItem(
    comment: Comment,
    state: CommentListState,
    resourceUploaderId: String,
    currentLanguage: String,
    onReplyClick: (Comment) -> Unit,
    onMoreClick: (Comment) -> Unit,
    onLikeClick: (Comment) -> Unit,
    onTranslateClick: (Comment) -> Unit,
    onExpandRepliesClick: () -> Unit,
    onCollapseRepliesClick: () -> Unit,
    onLoadMoreRepliesClick: () -> Unit,
    onPhotoClick: (Int, Comment) -> Unit,
    onUserClick: (User) -> Unit = {},  // 点击用户
    modifier: Modifier = Modifier,
    isHighlighted: Boolean = false
) {
    // 使用 CommentListState 来管理展开/加载状态
    val isExpanded = state.isReplyExpanded(comment.id)
    // While loading is true it takes priority: the spinner row replaces the expand/collapse
    // control entirely, whatever isExpanded says.
    val isLoading = state.isReplyLoading(comment.id)
    // Consulted only in the expanded branch, where it picks between "expand more + collapse" and
    // "collapse" alone.
    val hasMoreReplies = state.hasMoreReplies(comment.id)
    
    // 使用 comment.replies 作为回复列表
    val replies = comment.replies ?: emptyList()

    // Translation State
    val translatedContent = state.getTranslatedContent(comment.id)
    // Translation flags are looked up by this comment's id only; each reply does its own lookup by
    // reply id in the loop below.
    val isTranslating = state.isTranslating(comment.id)

    // Every reply gets the parent's resourceUploaderId and currentLanguage, so all rows of the
    // thread share the same uploader and language context.
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // 主评论内容
        CommentRowContent(
            comment = comment,
            resourceUploaderId = resourceUploaderId,
            currentLanguage = currentLanguage,
            translatedContent = translatedContent,
            isTranslating = isTranslating,
            onReplyClick = { onReplyClick(comment) },
            onLikeClick = { onLikeClick(comment) },
            onMoreClick = { onMoreClick(comment) },
            onTranslateClick = { onTranslateClick(comment) },
            onPhotoClick = onPhotoClick,
            onUserClick = onUserClick,
            isInReview = isHighlighted
        )

        // 展开/收起回复列表
        if (replies.isNotEmpty() || comment.replyCount > 0) {
            // The reply section, and this 16dp gap above it, appear when either replies are loaded
            // or the server count is positive, so a comment with replyCount 3 and no loaded
            // replies still shows an expand control.
            Spacer(modifier = Modifier.height(16.dp))

            // Replies and the control below them are indented 40dp from the main comment.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 40.dp) // 回复缩进
            ) {
                // 显示回复列表
                replies.forEachIndexed { index, reply ->
                    val replyTranslatedContent = state.getTranslatedContent(reply.id)
                    // Per-reply lookup lets one reply be translating while its siblings and the
                    // parent show translated or original text independently.
                    val replyIsTranslating = state.isTranslating(reply.id)

                    // Each callback captures the reply rather than the parent, so a like or reply
                    // on a nested row reports that reply. The parent's isHighlighted is forwarded
                    // to every reply, so highlighting a comment marks its whole visible thread.
                    CommentReplyItem(
                        comment = reply,
                        resourceUploaderId = resourceUploaderId,
                        currentLanguage = currentLanguage,
                        translated = replyTranslatedContent,
                        isTranslating = replyIsTranslating,
                        onReplyClick = { onReplyClick(reply) },
                        onMoreClick = { onMoreClick(reply) },
                        onLikeClick = { onLikeClick(reply) },
                        onTranslateClick = { onTranslateClick(reply) },
                        onPhotoClick = onPhotoClick,
                        onUserClick = onUserClick,
                        isHighlighted = isHighlighted
                    )

                    // Spacers go only between replies, not after the last: three replies get two
                    // 16dp gaps.
                    if (index < replies.size - 1) {
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }

                // 加载中指示器
                if (isLoading) {
                    // The outer row centres the spinner and label horizontally across the indented
                    // column; the inner row keeps them together with an 8dp gap.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            modifier = Modifier.padding(top = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A 13dp spinner with a 1.5dp stroke sized to sit beside the small
                            // loading label.
                            CircularProgressIndicator(
                                modifier = Modifier.size(13.dp),
                                color = colorResource(R.color.textPrimaryColor),
                                strokeWidth = 1.5.dp
                            )
                            // Label text comes from a string resource, so it follows the app's
                            // locale rather than currentLanguage.
                            Text(
                                text = stringResource(R.string.app_loading),
                                style = PxTextStyle.body_medium_s(),
                                color = colorResource(R.color.textQuaternaryColor)
                            )
                        }
                    }
                } else {
                    // 展开/收起按钮
                    if (!isExpanded) {
                        // 收起状态：显示"展开x条回复"
                        val loadedRepliesCount = comment.replies?.size ?: 0
                        // Remaining count is the server total minus replies already loaded:
                        // replyCount 5 with 2 loaded gives 3. If loaded replies reach or pass the
                        // total, the result is zero or negative and no button is drawn.
                        val remainingCount = comment.replyCount - loadedRepliesCount
                        if (remainingCount > 0) {
                            // Exactly one remaining reply selects the singular resource, any other
                            // positive count the plural one; the count is passed as the format
                            // argument to both.
                            val buttonText = if (remainingCount == 1) {
                                stringResource(R.string.comment_list_reply_expand, remainingCount)
                            } else {
                                stringResource(R.string.comment_list_reply_expandx, remainingCount)
                            }
                            // Only onClick is set here, so RepliesExpandButton makes its whole
                            // row, dash included, one tap target.
                            RepliesExpandButton(
                                text = buttonText,
                                onClick = onExpandRepliesClick
                            )
                        }
                    } else {
                        // 展开状态：显示文本根据 hasMoreReplies 变化，样式保持不变
                        val collapseText = stringResource(R.string.comment_list_reply_collapse)
                        // In the expanded state the texts are separately clickable instead of the
                        // row. With no more replies, an empty first text suppresses that Text
                        // entirely, leaving the dash and "collapse".
                        if (hasMoreReplies) {
                            // 有更多回复：显示"展开更多"和"收起"
                            RepliesExpandButton(
                                text = stringResource(R.string.comment_list_reply_expandmore),
                                onTextClick = onLoadMoreRepliesClick,
                                secondaryText = collapseText,
                                onSecondaryClick = onCollapseRepliesClick
                            )
                        } else {
                            // 没有更多回复：只显示"收起"按钮
                            RepliesExpandButton(
                                text = "",
                                secondaryText = collapseText,
                                onSecondaryClick = onCollapseRepliesClick
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * 展开/收起回复按钮
 */
@Composable
private fun RepliesExpandButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    onTextClick: (() -> Unit)? = null,
    secondaryText: String? = null,
    onSecondaryClick: (() -> Unit)? = null
) {
    // 所有文本使用统一的样式
    val textStyle = PxTextStyle.subtitle_regular_l().copy(
        color = colorResource(R.color.textTertiaryColor)
    )
    
    // The row is built once as a lambda that takes its modifier, so the two branches at the end
    // differ only in whether the outer row gets a click handler.
    val buttonContent: @Composable (Modifier) -> Unit = { buttonModifier ->
        Row(
            modifier = buttonModifier,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 短横线 (32x1dp)
            Box(
                modifier = Modifier
                    .width(32.dp)
                    .height(1.dp)
                    .background(colorResource(R.color.textTertiaryColor))
            )

            // 文本按钮组 (gap: 12dp)
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 第一个按钮（可以是"展开更多"或"展开X条回复"）
                if (text.isNotEmpty()) {
                    // 有 onTextClick 时文本单独可点击
                    Text(
                        text = text,
                        style = textStyle,
                        modifier = if (onTextClick != null) {
                            // Smart-cast from the null check above lets the nullable callback be
                            // invoked directly.
                            Modifier.noRippleClickable { onTextClick() }
                        } else {
                            // Without onTextClick the first text is not clickable on its own; it
                            // is only tappable when the whole row carries onClick.
                            Modifier
                        }
                    )
                }

                // 第二个按钮（可以是"收起"）
                if (secondaryText != null && onSecondaryClick != null) {
                    // The second text appears only when both its label and its callback are
                    // supplied; a label alone is not drawn.
                    Text(
                        text = secondaryText,
                        style = textStyle,
                        modifier = Modifier.noRippleClickable { onSecondaryClick() }
                    )
                }
            }
        }
    }
    
    // Both branches add 40dp start padding and 4dp top padding. Inside CommentItem's 40dp-indented
    // reply column, the dash therefore starts 80dp from the main comment's left edge.
    if (onClick != null) {
        // 如果有 onClick，整个 Row 是可点击的
        buttonContent(
            modifier.padding(start = 40.dp, top = 4.dp).noRippleClickable { onClick() }
        )
    } else {
        // 如果没有 onClick，Row 不可点击，文本按钮根据 onTextClick 和 onSecondaryClick 决定
        buttonContent(modifier.padding(start = 40.dp, top = 4.dp))
    }
}

// Preview helper
private fun createPreviewComment(): Comment {
    // This sample has replyCount 2 but only one loaded reply, so with a fresh state the collapsed
    // branch computes 2 − 1 = 1 and shows the singular expand text.
    val replyUser = User(id = "2", username = "testuser", displayName = "测试用户")
    val replyComment = Comment(
        id = "reply1",
        creator = replyUser,
        content = "一幅极具氛围感的画作，太棒了！ 🫶",
        createdAt = "2026-01-20T10:30:00.000Z",
        createdLocation = "北京",
        replyCount = 0
    )
    
    // Shared by the single-comment and owner previews.
    val user = User(id = "1", username = "demo_author", displayName = "演示作者")
    return Comment(
        id = "1",
        creator = user,
        content = "实在受不了了，一直看到太多问设备参数的，这就好比大厨做了一道美味的菜，顾客问是什么牌子的锅才能做成这样。",
        createdAt = "2026-01-20T10:30:00.000Z",
        createdLocation = "武汉",
        replyCount = 2,
        replies = listOf(replyComment)
    )
}

/**
 * A fresh state is not expanded and not loading, so this preview shows the main comment, one reply
 * and the one-reply expand button.
 */
@Preview(name = "Single Comment", showBackground = true, backgroundColor = 0xFFF7F6F5)
@Composable
private fun CommentItemPreview() {
    val comment = createPreviewComment()
    // A new CommentListState per preview keeps previews from sharing expansion or translation
    // flags.
    val commentListState = CommentListState()
    CommentItem(
        comment = comment,
        state = commentListState,
        resourceUploaderId = "",
        currentLanguage = "zh",
        onReplyClick = {}, onMoreClick = {}, onLikeClick = {},
        onTranslateClick = {},
        onExpandRepliesClick = {}, onCollapseRepliesClick = {},
        onLoadMoreRepliesClick = {}, onPhotoClick = { _, _ -> },
        modifier = Modifier
            .background(colorResource(R.color.pageBgColor))
            .padding(16.dp),
        isHighlighted = false
    )
}

/**
 * Same comment as the single preview, differing only in the state's current user id.
 */
@Preview(name = "Owner Comment", showBackground = true, backgroundColor = 0xFFF7F6F5)
@Composable
private fun CommentItemOwnerPreview() {
    val comment = createPreviewComment()
    // 当前用户就是评论用户
    val commentListState = CommentListState().apply {
        // The id "1" matches the creator id of the comment built by createPreviewComment.
        updateCurrentUserId("1")
    }
    CommentItem(
        comment = comment,
        state = commentListState,
        resourceUploaderId = "",
        currentLanguage = "zh",
        onReplyClick = {}, onMoreClick = {}, onLikeClick = {},
        onTranslateClick = {},
        onExpandRepliesClick = {}, onCollapseRepliesClick = {},
        onLoadMoreRepliesClick = {}, onPhotoClick = { _, _ -> },
        modifier = Modifier
            .background(colorResource(R.color.pageBgColor))
            .padding(16.dp),
        isHighlighted = false
    )
}

/**
 * Both replies are loaded and replyCount is 2, so remainingCount is 2 − 2 = 0 and the collapsed
 * branch draws no button; both replies still render.
 */
@Preview(name = "Collapsed Replies (>1 replies)", showBackground = true, backgroundColor = 0xFFF7F6F5)
@Composable
private fun CommentItemCollapsedPreview() {
    val user = User(id = "1", username = "demo_author", displayName = "演示作者")
    val replyUser1 = User(id = "2", username = "testuser1", displayName = "测试用户1")
    val replyUser2 = User(id = "3", username = "testuser2", displayName = "测试用户2")
    val replyComment1 = Comment(
        id = "reply1",
        creator = replyUser1,
        content = "一幅极具氛围感的画作，太棒了！",
        createdAt = "2026-01-20T10:30:00.000Z",
        createdLocation = "北京",
        replyCount = 0
    )
    val replyComment2 = Comment(
        id = "reply2",
        creator = replyUser2,
        content = "说得太对了！",
        createdAt = "2026-01-20T11:00:00.000Z",
        createdLocation = "上海",
        replyCount = 0
    )
    val comment = Comment(
        id = "1",
        creator = user,
        content = "实在受不了了，一直看到太多问设备参数的。",
        createdAt = "2026-01-20T10:30:00.000Z",
        createdLocation = "武汉",
        replyCount = 2,
        replies = listOf(replyComment1, replyComment2)
    )
    // Fresh state, so isExpanded is false and the collapsed branch runs.
    val commentListState = CommentListState()
    // 默认状态：回复未展开
    CommentItem(
        comment = comment,
        state = commentListState,
        resourceUploaderId = "",
        currentLanguage = "zh",
        onReplyClick = {}, onMoreClick = {}, onLikeClick = {},
        onTranslateClick = {},
        onExpandRepliesClick = {}, onCollapseRepliesClick = {},
        onLoadMoreRepliesClick = {}, onPhotoClick = { _, _ -> },
        modifier = Modifier
            .background(colorResource(R.color.pageBgColor))
            .padding(16.dp),
        isHighlighted = false
    )
}

/**
 * Same data as the collapsed preview, but the state is marked expanded for this comment so the
 * expanded branch runs instead.
 */
@Preview(name = "Expanded Replies (>1 replies)", showBackground = true, backgroundColor = 0xFFF7F6F5)
@Composable
private fun CommentItemExpandedPreview() {
    val user = User(id = "1", username = "demo_author", displayName = "演示作者")
    val replyUser1 = User(id = "2", username = "testuser1", displayName = "测试用户1")
    val replyUser2 = User(id = "3", username = "testuser2", displayName = "测试用户2")
    val replyComment1 = Comment(
        id = "reply1",
        creator = replyUser1,
        content = "一幅极具氛围感的画作，太棒了！",
        createdAt = "2026-01-20T10:30:00.000Z",
        createdLocation = "北京",
        replyCount = 0
    )
    val replyComment2 = Comment(
        id = "reply2",
        creator = replyUser2,
        content = "说得太对了！",
        createdAt = "2026-01-20T11:00:00.000Z",
        createdLocation = "上海",
        replyCount = 0
    )
    val comment = Comment(
        id = "1",
        creator = user,
        content = "实在受不了了，一直看到太多问设备参数的。",
        createdAt = "2026-01-20T10:30:00.000Z",
        createdLocation = "武汉",
        replyCount = 2,
        replies = listOf(replyComment1, replyComment2)
    )
    // expandReply must be keyed by the parent comment's id, the same id CommentItem passes to
    // isReplyExpanded.
    val commentListState = CommentListState().apply {
        // Which expanded control appears depends on what hasMoreReplies returns for id "1" in this
        // state: "expand more + collapse" if true, "collapse" alone if false.
        expandReply("1")
    }
    CommentItem(
        comment = comment,
        state = commentListState,
        resourceUploaderId = "",
        currentLanguage = "zh",
        onReplyClick = {}, onMoreClick = {}, onLikeClick = {},
        onTranslateClick = {},
        onExpandRepliesClick = {}, onCollapseRepliesClick = {},
        onLoadMoreRepliesClick = {}, onPhotoClick = { _, _ -> },
        modifier = Modifier
            .background(colorResource(R.color.pageBgColor))
            .padding(16.dp),
        isHighlighted = false
    )
}

/**
 * replyCount equals the number of loaded replies, 1 − 1 = 0, so no expand button is drawn below
 * the single reply.
 */
@Preview(name = "Single Reply (only 1 reply)", showBackground = true, backgroundColor = 0xFFF7F6F5)
@Composable
private fun CommentItemSingleReplyPreview() {
    val user = User(id = "1", username = "demo_author", displayName = "演示作者")
    val replyUser = User(id = "2", username = "testuser", displayName = "测试用户")
    val replyComment = Comment(
        id = "reply1",
        creator = replyUser,
        content = "一幅极具氛围感的画作，太棒了！",
        createdAt = "2026-01-20T10:30:00.000Z",
        createdLocation = "北京",
        replyCount = 0
    )
    val comment = Comment(
        id = "1",
        creator = user,
        content = "实在受不了了，一直看到太多问设备参数的。",
        createdAt = "2026-01-20T10:30:00.000Z",
        createdLocation = "武汉",
        replyCount = 1,
        replies = listOf(replyComment)
    )
    // Fresh, unexpanded state, so the outcome rests only on the remainingCount check.
    val commentListState = CommentListState()
    // 只有1个回复且 replyCount=1，不显示展开按钮
    CommentItem(
        comment = comment,
        state = commentListState,
        resourceUploaderId = "",
        currentLanguage = "zh",
        onReplyClick = {}, onMoreClick = {}, onLikeClick = {},
        onTranslateClick = {},
        onExpandRepliesClick = {}, onCollapseRepliesClick = {},
        onLoadMoreRepliesClick = {}, onPhotoClick = { _, _ -> },
        modifier = Modifier
            .background(colorResource(R.color.pageBgColor))
            .padding(16.dp),
        isHighlighted = false
    )
}
