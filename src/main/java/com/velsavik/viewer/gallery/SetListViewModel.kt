/*
 * Adds a move-to-top request to the shared list view model. The server call runs through
 * RestManager, and on success the list position is posted to moveToTopSuccessLiveData for the
 * screen to reorder. Pending calls are collected and unsubscribed in onCleared.
 */
package com.velsavik.viewer.gallery

import com.velsavik.core.app.ui.listfragment.ListViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.BaseResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.resource.Resource
import rx.subscriptions.CompositeSubscription

class SetListViewModel: ListViewModel<Resource>() {

    private var compositeSubscription = CompositeSubscription()

    val moveToTopSuccessLiveData = PxLiveData<Int>()

    fun moveToTop(setId: String, position: Int) {
        val subscription = RestManager.getInstance().setTop(RestQueryMap("queriedSetId", setId))
            .subscribe(object : PxSingleSubscriber<BaseResponse>() {
                override fun onSuccessful(t: BaseResponse) {
                    // Only success posts a value. Failures are left to PxSingleSubscriber's
                    // handling and emit nothing here.
                    moveToTopSuccessLiveData.value = position
                }
            })
        compositeSubscription.add(subscription)
    }

    override fun onCleared() {
        super.onCleared()
        compositeSubscription.clear()
    }

}
