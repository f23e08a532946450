/*
 * Fetches feed carousel data when it is created and publishes each result as success or error into
 * a live data field for observers. Every request subscription goes into one composite, which is
 * cleared when the view model is cleared.
 */
package com.velsavik.viewer.feed

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.index.FeedCarouselData
import com.velsavik.sdk.utils.ExceptionHandler
import rx.subscriptions.CompositeSubscription

class RecommendedFeedViewModel : ViewModel() {

    /**
     * Holds every request started by loadData so that onCleared can unsubscribe from any still
     * pending.
     */
    val compositeSubscription = CompositeSubscription()

    val feedCarouselLiveData = PxLiveData<ApiResponse<List<FeedCarouselData>>>()

    init {
        // Construction starts the first fetch, so observers only need to watch the live data.
        loadData()
    }

    /**
     * Each call adds another subscription, and whichever request finishes last sets the value.
     */
    fun loadData() {
        compositeSubscription.add(
                RestManager.getInstance()
                        .getFeedflowTop(RestQueryMap())
                        .subscribe({
                            // Status is compared as the string "200"; any other status publishes
                            // an error with no payload.
                            if (it.status == "200") {
                                feedCarouselLiveData.value = ApiResponse.success(it.data)
                            } else {
                                feedCarouselLiveData.value = ApiResponse.error(null)
                            }
                        }, {
                            // A failed request also publishes a payload-less error before the
                            // throwable is logged.
                            feedCarouselLiveData.value = ApiResponse.error(null)
                            ExceptionHandler.logException(it)
                        })
        )
    }

    override fun onCleared() {
        // Unsubscribes all pending requests so their results no longer reach the live data.
        compositeSubscription.clear()
    }
}
