/*
 * Forwards a text and its range to the view model as start, end, then text.
 */
package com.app.mobile.pages.activity.comment

import androidx.compose.ui.text.TextRange

private suspend fun updateCommentFromPair(
    pair: Pair<String, TextRange>,
    viewModel: CommentInputViewModel,
) {
    viewModel.updateCommentText(pair.second.start, pair.second.end, pair.first)
}
