/*
 * Returns a FeedViewModel built from the four stored arguments whatever modelClass is asked for;
 * the unchecked cast lets a request for another class fail later with ClassCastException.
 */
package com.velsavik.viewer.homefeed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velsavik.sdk.models.index.DiscoverFeedCategory

class FeedViewModelFactory(
    private val feedType: FeedViewModel.FeedType,
    private val tribeId: String?,
    private val tribeWonderfulGroupId: String?,
    private val discoverFeedCategory: DiscoverFeedCategory?
) :
    ViewModelProvider.Factory{

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
       return FeedViewModel(feedType,tribeId,tribeWonderfulGroupId,discoverFeedCategory) as T
    }
}
