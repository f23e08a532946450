/*
 * Requests MyRankingInfo through RestManager and publishes it to a LiveData for observers. Each
 * request's subscription is added to a shared composite, so it is dropped when the ViewModel is
 * cleared.
 */
package com.velsavik.viewer.homefeed

import androidx.lifecycle.ViewModel

import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.index.MyRankingInfo

import rx.subscriptions.CompositeSubscription

class HomeViewModel : ViewModel() {

    val myRankingInfoLiveData = PxLiveData<MyRankingInfo>()

    fun getMyRankingInfo() {
        compositeSubscription.add(RestManager.getInstance().getMyRankingInfo(RestQueryMap()).subscribe(object : PxSingleSubscriber<DataResponse<MyRankingInfo>>() {
            override fun onSuccessful(t: DataResponse<MyRankingInfo>) {
                // A response with null data is ignored, so observers keep the last published
                // value.
                t.data?.let {
                    myRankingInfoLiveData.value = it
                }
            }
        }))
    }

    private val compositeSubscription = CompositeSubscription()

    override fun onCleared() {
        super.onCleared()
        // clear() unsubscribes pending requests, so no late callback writes to the LiveData after
        // the ViewModel is gone.
        compositeSubscription.clear()
    }
}
