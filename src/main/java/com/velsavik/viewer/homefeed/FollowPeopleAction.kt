package com.velsavik.viewer.homefeed

import com.velsavik.sdk.models.ResponseResult
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.ToastUtil
import kotlinx.android.synthetic.main.fragment_feed_v2.recycler_view

/**
 * Applies the answer of a follow or unfollow request on a feed card's uploader: on status "200"
 * the follow state of every card by that uploader flips and those cards are redrawn, otherwise the
 * server's message is shown.
 */
class FollowPeopleAction(
    private val resource: Resource,
    private val fragment: FeedV2Fragment
) : (ResponseResult) -> Unit {

    override fun invoke(result: ResponseResult) {
        val uploader = resource.uploaderInfo ?: return
        if ("200" != result.status) {
            result.message?.let { ToastUtil.toast(it) }
            return
        }
        val followState = !uploader.userFolloweeState
        uploader.userFolloweeState = followState
        val adapter = fragment.recycler_view?.adapter as? FeedAdapter ?: return
        adapter.feedItems.forEach { feedData ->
            val cardResource = FeedAdapter.getResource(feedData) ?: return@forEach
            val cardUploader = cardResource.uploaderInfo ?: return@forEach
            if (cardUploader.id == uploader.id) {
                cardUploader.userFolloweeState = followState
                adapter.notifyItemRangeChangedAll(cardResource.id)
            }
        }
    }
}
