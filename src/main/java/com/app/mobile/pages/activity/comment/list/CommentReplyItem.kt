/*
 * CommentReplyItem draws a reply in the comment list by passing its inputs straight to
 * CommentRowContent. Two of them are renamed on the way: translated becomes translatedContent and
 * isHighlighted becomes isInReview. Two light/dark previews render the same sample reply from
 * createPreviewReplyComment. They differ only in resourceUploaderId: it is empty in the first and
 * "2" in the second, which equals the sample creator's id.
 */
package com.app.mobile.pages.activity.comment.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.R
import com.app.mobile.services.models.Comment
import com.app.mobile.services.models.User

/**
 * Holds no state of its own: every action is a callback from the caller. onUserClick defaults to a
 * no-op and isHighlighted to false, so callers may leave them out.
 */
@Composable
fun CommentReplyItem(
    modifier: Modifier = Modifier,
    comment: Comment,
    resourceUploaderId: String,
    currentLanguage: String,
    translated: String?,
    isTranslating: Boolean,
    onReplyClick: () -> Unit,
    onMoreClick: () -> Unit,
    onLikeClick: () -> Unit,
    onTranslateClick: () -> Unit,
    onPhotoClick: (initialIndex: Int, comment: Comment) -> Unit,
    onUserClick: (User) -> Unit = {},
    isHighlighted: Boolean = false
) {
    // isHighlighted is sent as isInReview, so the highlight flag here is the same thing as the
    // row's in-review flag.
    CommentRowContent(
        modifier = modifier,
        comment = comment,
        resourceUploaderId = resourceUploaderId,
        currentLanguage = currentLanguage,
        translatedContent = translated,
        isTranslating = isTranslating,
        onReplyClick = onReplyClick,
        onLikeClick = onLikeClick,
        onMoreClick = onMoreClick,
        onTranslateClick = onTranslateClick,
        onPhotoClick = onPhotoClick,
        onUserClick = onUserClick,
        isInReview = isHighlighted
    )
}

@LightDarkPreview
@Composable
private fun CommentReplyItemPreview() {
    val replyComment = createPreviewReplyComment()
    // Leaves onUserClick and isHighlighted at their defaults, and passes no translated text with
    // isTranslating false.
    CommentReplyItem(
        modifier = Modifier
            .background(colorResource(R.color.pageBgColor))
            .padding(16.dp),
        comment = replyComment,
        resourceUploaderId = "",
        currentLanguage = "zh",
        translated = null,
        isTranslating = false,
        onReplyClick = {},
        onMoreClick = {},
        onLikeClick = {},
        onTranslateClick = {},
        onPhotoClick = { _, _ -> }
    )
}

@LightDarkPreview
@Composable
private fun CommentReplyItemOwnerPreview() {
    val replyComment = createPreviewReplyComment()
    // Differs from the first preview only in resourceUploaderId "2", which matches the sample
    // creator's id.
    CommentReplyItem(
        modifier = Modifier
            .background(colorResource(R.color.pageBgColor))
            .padding(16.dp),
        comment = replyComment,
        resourceUploaderId = "2",
        currentLanguage = "zh",
        translated = null,
        isTranslating = false,
        onReplyClick = {},
        onMoreClick = {},
        onLikeClick = {},
        onTranslateClick = {},
        onPhotoClick = { _, _ -> }
    )
}

/**
 * The sample reply has replyCount 0 and fixed text, time and location, so every preview renders
 * the same content.
 */
private fun createPreviewReplyComment(): Comment {
    val previewUser = User(
        id = "2",
        username = "testuser",
        nickname = "测试用户"
    )

    return Comment(
        id = "reply1",
        creator = previewUser,
        content = "一幅极具氛围感的画作，太棒了！ 🫶",
        replyCount = 0,
        createdAt = "2026-01-20T10:30:00.000Z",
        createdLocation = "北京"
    )
}
