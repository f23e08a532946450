/*
 * Fetches recommended tribes three at a time and sends join requests, publishing results through
 * two live data fields that the UI observes. loadData moves forward a page while the server
 * reports lastPage as 0, and wraps back to page 1 otherwise. applyJoin reports the list position
 * on success so the view can update that row. The list subscription is held in a composite
 * subscription that is cleared in onCleared.
 */
package com.velsavik.viewer.tribev2

import androidx.lifecycle.ViewModel

import com.ixnoto.viewer.main.R
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.RecommendTribeListResult
import com.velsavik.sdk.models.ResponseResult
import com.velsavik.sdk.utils.LombokForKotlinUtils
import com.velsavik.sdk.utils.ToastUtil

import rx.subscriptions.CompositeSubscription

class JoinTribeViewModel : ViewModel() {

    private var compositeSubscription: CompositeSubscription = CompositeSubscription()

    val tribeLiveData: PxLiveData<RecommendTribeListResult> = PxLiveData<RecommendTribeListResult>()
    val joinLiveData: PxLiveData<Int> = PxLiveData<Int>()

    private var page = 1

    fun loadData() {
        val queryMap = RestQueryMap("page", page)
        queryMap.put("size", 3)
        queryMap.put("type", "normal")
        val tribeSubscribe = RestManager.getInstance()
            .getRecommendTribeList(queryMap)
            .subscribe({ result: RecommendTribeListResult ->
                if ("200" != LombokForKotlinUtils.getCode(result)) {
                    // A response with any code other than "200" is dropped, leaving page and
                    // tribeLiveData unchanged.
                    return@subscribe
                }
                // Example: page 1 with lastPage 0 makes the next call ask for page 2, while any
                // nonzero lastPage resets page to 1 so the list starts over.
                if (result.lastPage == 0) {
                    page++
                } else {
                    page = 1
                }
                tribeLiveData.value = result
            }, ActionThrowable())
        compositeSubscription.add(tribeSubscribe)
    }

    fun applyJoin(tribeId: String, reason: String, position: Int) {
        val reasonQueryMap = RestQueryMap("tribeId", tribeId, "reason", reason)
        RestManager.getInstance()
            .getJoinTribe(reasonQueryMap)
            .subscribe({ result: ResponseResult ->
                if ("200" == result.status) {
                    // The position is echoed back instead of the tribe id, so the observer can
                    // update the matching adapter row.
                    joinLiveData.value = position
                } else {
                    ToastUtil.showToast(R.string.tribe_apply_fail)
                }
            }, ActionThrowable())
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing unsubscribes a pending list request so its result is not posted after the
        // ViewModel is gone.
        compositeSubscription.clear()
    }
}
