/*
 * Extends the feed click callbacks with a way to report the feed type and contest tag clicks.
 */
package com.velsavik.viewer.homefeed

import com.velsavik.sdk.models.resource.ContestInfo

interface OnFeedExtendListener : OnFeedListener {

    fun feedType(): FeedViewModel.FeedType

    fun onContestTagClick(contestInfo: ContestInfo)

}
