/*
 * Fetches a short URL for a given path and query and publishes it through shortUrlLiveData. The
 * request starts in init, and only when pathAndQuery is non-null. Its subscription is held in a
 * CompositeSubscription that is cleared in onCleared.
 */
package com.velsavik.viewer.shared.sharesdk

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.shared.sharesdk.ShortUrl
import rx.Subscription
import rx.subscriptions.CompositeSubscription

class ShareViewModel(private val pathAndQuery: String? = null) : ViewModel() {
    val shortUrlLiveData = PxLiveData<String>()
    private val compositeSubscription = CompositeSubscription()

    /**
     * When no path is given, no request is made and the live data never receives a value.
     */
    init {
        if (pathAndQuery != null) {
            getShortUrl()
        }
    }

    private fun getShortUrl() {
        val subscribe: Subscription = RestManager.getInstance().getShortUrl(RestQueryMap("url", pathAndQuery))
            .subscribe(object : PxSingleSubscriber<DataResponse<ShortUrl>>() {
                override fun onSuccessful(t: DataResponse<ShortUrl>) {
                    // Only a non-null short URL is published, so empty responses leave the live
                    // data unchanged.
                    if (t.data != null) {
                        t.data?.shortUrl?.let {
                            shortUrlLiveData.value = t.data?.shortUrl
                        }
                    }
                }
            })
        compositeSubscription.add(subscribe)
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing unsubscribes any request still in flight, so its callback does not touch the
        // live data after the ViewModel is gone.
        compositeSubscription.clear()
    }
}
