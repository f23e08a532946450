/*
 * Fetches the tribe rank list once, when the view model is created, and publishes the outcome to
 * rankListLiveData as an ApiResponse success or error. The request runs on the io scheduler and
 * its result is delivered on the main thread, where the LiveData value is set. The subscription is
 * held in a composite and cleared in onCleared.
 */
package com.velsavik.viewer.tribev2

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.tribev2.TribeV2
import com.velsavik.sdk.utils.ExceptionHandler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class TribeRankListViewModel : ViewModel() {

    val rankListLiveData = PxLiveData<ApiResponse<List<TribeV2>>>()

    private val compositeSubscription = CompositeSubscription()

    init {
        // Loading starts in init, so each new instance makes one request and no refresh is
        // offered.
        loadData()
    }

    private fun loadData() {
        val subscription = RestManager.getInstance().getTribeRankList(RestQueryMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Status is compared as the string "200". Any other status becomes an error
                    // carrying the server message, and null data becomes an empty list.
                    if (it.status == "200") {
                        rankListLiveData.value = ApiResponse.success(it.data ?: ArrayList())
                    } else {
                        rankListLiveData.value = ApiResponse.error(it.message)
                    }
                }, {
                    ExceptionHandler.logException(it)
                    // Network or parsing failures are logged and then published as an error with a
                    // null message.
                    rankListLiveData.value = ApiResponse.error(null)
                })
        compositeSubscription.add(subscription)
    }

    override fun onCleared() {
        // Clearing drops the in-flight request, so its callback no longer sets a value after the
        // view model is cleared.
        compositeSubscription.clear()
    }
}
