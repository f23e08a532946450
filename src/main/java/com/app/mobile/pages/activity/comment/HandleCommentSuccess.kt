/*
 * Hands a successful comment to the caller's callback first, then calls clear on the view model.
 */
package com.app.mobile.pages.activity.comment

import com.app.mobile.services.models.Comment

private suspend fun handleCommentSuccess(
    comment: Comment,
    success: (Comment) -> Unit,
    viewModel: CommentInputViewModel,
) {
    success(comment)
    viewModel.clear()
}
