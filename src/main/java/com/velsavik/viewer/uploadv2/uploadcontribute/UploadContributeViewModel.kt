/*
 * Sends the chosen tribe ids and the resource id to the upload-to-contests-and-tribes request and
 * posts the JSON response to contributeLiveData, while failures go to ContributeErrorAction. Each
 * request's subscription goes into a CompositeSubscription, which is cleared in onCleared so that
 * any call still running is unsubscribed.
 */
package com.velsavik.viewer.uploadv2.uploadcontribute

import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONObject
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import rx.subscriptions.CompositeSubscription

class UploadContributeViewModel : ViewModel() {
    val contributeLiveData = PxLiveData<JSONObject>()

    private var compositeSubscription = CompositeSubscription()

    fun contribute(tribeFrom: Int, tribeIds: String, resourceId: String) {
        val param = RestQueryMap("tribeIds", tribeIds)
        param["resourceId"] = resourceId
        param["tribeSubmitTribeFrom"] = tribeFrom
        val subscribe = RestManager.getInstance().getUploadToContestsAndTribes(param)
                .subscribe({ contributeLiveData.postValue(it) }, ContributeErrorAction())
        compositeSubscription.add(subscribe)
    }

    override fun onCleared() {
        compositeSubscription.clear()
    }
}
