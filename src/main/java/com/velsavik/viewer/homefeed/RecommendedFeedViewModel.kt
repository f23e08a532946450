/*
 * Fetches the top carousel banners and exposes each outcome as an ApiResponse in
 * feedCarouselLiveData. The first fetch starts in init, so a value may already be waiting when the
 * fragment begins observing. Both non-"200" statuses and request failures become an error with
 * null data; only failures are logged through ExceptionHandler.
 */
package com.velsavik.viewer.homefeed

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.index.FeedCarouselData
import com.velsavik.sdk.utils.ExceptionHandler
import rx.subscriptions.CompositeSubscription

class RecommendedFeedViewModel : ViewModel() {
    val compositeSubscription = CompositeSubscription()
    val feedCarouselLiveData = PxLiveData<ApiResponse<List<FeedCarouselData>>>()

    init {
        loadTopBannerData()
    }

    fun loadTopBannerData() {
        compositeSubscription.add(RestManager.getInstance().getFeedflowTop(RestQueryMap())
            .subscribe({
                // The status is compared as a string. Any other value yields an error even if data
                // is present, and the fragment then hides the carousel.
                if (it.status == "200") {
                    val data = it.data
                    feedCarouselLiveData.value = ApiResponse.success(data)
                } else {
                    feedCarouselLiveData.value = ApiResponse.error(null)
                }
            }, {
                feedCarouselLiveData.value = ApiResponse.error(null)
                ExceptionHandler.logException(it)
            }))
    }

    override fun onCleared() {
        compositeSubscription.clear()
    }
}
