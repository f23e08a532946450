/*
 * Fetches the top-ten ranking for the hotType given at construction and exposes it as live data.
 * load() calls getTop10(), which posts a loading state on subscribe, then either the items plus
 * the user's ranked count, or an error. onCleared() drops any subscription still running.
 */
package com.velsavik.viewer.homefeed

import com.app.mobile.App
import com.velsavik.core.app.ui.listfragment.LazyLoadViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.index.FeedData
import com.velsavik.sdk.utils.PxNetErrorUtils
import com.velsavik.sdk.utils.ecoder.MoblePhoneDesUtil
import rx.subscriptions.CompositeSubscription

class RankingListViewModel(val hotType: String) : LazyLoadViewModel() {

    val listLiveData = PxLiveData<ApiResponse<List<FeedData>>>()

    val myRankingWorksCount = PxLiveData<Int?>()

    override fun load() {
        getTop10()
    }

    private val compositeSubscription = CompositeSubscription()

    fun getTop10() {
        val subscription = RestManager.getInstance().getResourceRankTopTen(getTop10QueryMap())
            .doOnSubscribe {
                listLiveData.value = ApiResponse.loadingInitialPage()
            }.subscribe({
                listLiveData.value = ApiResponse.success(it.items)
                myRankingWorksCount.value = it.myRankResQty
            }, {
                PxNetErrorUtils.onError(it)
                // The error is reported through PxNetErrorUtils first; observers get only a bare
                // placeholder object as the error payload, with no details.
                listLiveData.value = ApiResponse.error(Object())
            })
        compositeSubscription.add(subscription)
    }

    fun getTop10QueryMap() = RestQueryMap(
        "hotType", hotType,
        "secretText", MoblePhoneDesUtil.getFeedSecretText(App.getInstance().pF500MClientId),
        "dataFormat", "android"
    )

    override fun onCleared() {
        super.onCleared()
        // Unsubscribes in-flight requests, so no result is posted after the ViewModel is gone.
        compositeSubscription.clear()
    }
}
