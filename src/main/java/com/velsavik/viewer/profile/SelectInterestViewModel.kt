/*
 * Runs the two network calls behind the interest picker and exposes their outcomes as LiveData.
 * requestInterests posts either a success holding the list or an error response to
 * interestsLiveData. likeInterest sends the ids as the categoryIds query parameter and, on
 * success, posts a bare marker object to likeInterestLiveData. Every subscription is collected so
 * that onCleared can drop them together.
 */
package com.velsavik.viewer.profile

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.BaseResponse
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.setting.Interest
import rx.subscriptions.CompositeSubscription

class SelectInterestViewModel : ViewModel() {

    private val compositeSubscription = CompositeSubscription()

    val interestsLiveData = PxLiveData<ApiResponse<List<Interest>>>()

    val likeInterestLiveData = PxLiveData<Any>()

    fun requestInterests() {
        val subscription = RestManager.getInstance().getInterests()
                .subscribe(object : PxSingleSubscriber<DataResponse<List<Interest>>>() {
                    override fun onSuccessful(t: DataResponse<List<Interest>>) {
                        // A successful response whose data is null posts nothing.
                        t.data?.let {
                            interestsLiveData.value = ApiResponse.success(it)
                        }
                    }

                    override fun onError(e: Throwable) {
                        interestsLiveData.value = ApiResponse.error(null)
                    }
                })
        compositeSubscription.add(subscription)
    }

    fun likeInterest(ids: String) {
        val subscription = RestManager.getInstance().likeInterests(RestQueryMap("categoryIds", ids))
                .subscribe(object : PxSingleSubscriber<BaseResponse>() {
                    override fun onSuccessful(t: BaseResponse) {
                        likeInterestLiveData.value = Any()
                    }
                })
        compositeSubscription.add(subscription)
    }

    override fun onCleared() {
        super.onCleared()
        // Unsubscribes pending requests so that no callback sets LiveData after the ViewModel is
        // cleared.
        compositeSubscription.clear()
    }
}
