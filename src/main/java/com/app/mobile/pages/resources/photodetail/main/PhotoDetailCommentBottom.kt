/*
 * Feeds the current resource item into the detail bottom bar (counts, like state, video flag and
 * which actions show), while each click callback passes through unchanged.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.app.mobile.pages.resources.photodetail.ResourceDetailBottomBar
import com.app.mobile.pages.resources.photodetail.ResourceItem

@Composable
fun PhotoDetailCommentBottom(
    modifier: Modifier,
    photoInfoProvider: () -> ResourceItem?,
    countProvider: () -> Int = { 0 },
    isSelected: () -> Boolean = { false },
    onComment: () -> Unit = {},
    onLike: () -> Unit = {},
    onFavor: () -> Unit = {},
    onRepost: () -> Unit = {}
) {
    // A null item still draws the bar, with zero like and repost counts, like off, and both
    // collect and repost shown.
    val photoInfo = photoInfoProvider()
    // The collect count comes from countProvider, not from the item.
    ResourceDetailBottomBar(
        likeCount = photoInfo?.likeCount ?: 0,
        repostCount = photoInfo?.repostCount ?: 0,
        isLiked = photoInfo?.isLiking() ?: false,
        isVideo = photoInfo is ResourceItem.VideoItem,
        showCollect = photoInfo?.supportFavor() ?: true,
        showRepost = photoInfo?.supportRepost() ?: true,
        collectCount = countProvider(),
        modifier = modifier,
        onCommentClick = onComment,
        onLikeClick = onLike,
        onCollectClick = onFavor,
        onRepostClick = onRepost
    )
}
