/*
 * Loads and saves the user's ordering of discover categories over REST. getOtherCategoryList
 * fetches the list and posts it to otherCategoryLiveData, posting null on error, so observers must
 * treat null as a failed load. putOtherCategoryList sends the list as one JSON string under the
 * "tabSort" query key and ignores the response.
 */
package com.velsavik.viewer.homefeed

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.BaseResponse
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.index.DiscoverFeedCategory
import com.google.gson.Gson
import rx.subscriptions.CompositeSubscription

class DiscoverFeedViewModel : ViewModel() {

    val otherCategoryLiveData = PxLiveData<List<DiscoverFeedCategory>?>()

    /**
     * Holds the fetch subscription so that onCleared can end it when the ViewModel is discarded.
     */
    private val compositeSubscription = CompositeSubscription()


    fun getOtherCategoryList() {
        compositeSubscription.add(RestManager.getInstance().tabSort
                .subscribe(object : PxSingleSubscriber<DataResponse<List<DiscoverFeedCategory>>>() {
                    override fun onSuccessful(t: DataResponse<List<DiscoverFeedCategory>>) {
                        otherCategoryLiveData.value = t.data
                    }

                    override fun onError(t: Throwable) {
                        otherCategoryLiveData.value = null
                    }
                }))
    }

    fun putOtherCategoryList(otherCategories:List<DiscoverFeedCategory> ){
        // The whole list, including flags like enable and selected, is serialized with Gson's
        // default field mapping.
        val tabSort = Gson().toJson(otherCategories)
        RestManager.getInstance().putTabSort(RestQueryMap("tabSort", tabSort))
            .subscribe(object : PxSingleSubscriber<BaseResponse>() {
                override fun onSuccessful(t: BaseResponse) {
                }
            })
    }

    override fun onCleared() {
        super.onCleared()
        compositeSubscription.clear()
    }
}
