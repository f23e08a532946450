/*
 * Fetches the user's excellent-person rank entry info once, when the view model is created, and
 * holds it until the UI asks for it. getUserEnterRankInfo pushes the held value into the live data
 * and then forgets it, so each fetched value is delivered at most once. A call made before the
 * response arrives emits nothing.
 */
package com.velsavik.viewer.homefeed

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.index.EnterExcellentPersonRankUserInfo
import rx.subscriptions.CompositeSubscription

class ExcellentPersonTabViewModel : ViewModel() {

    val enterExcellentPersonRankingLiveData: PxLiveData<EnterExcellentPersonRankUserInfo?> = PxLiveData<EnterExcellentPersonRankUserInfo?>()

    private val compositeSubscription = CompositeSubscription()

    private var rankInfo: EnterExcellentPersonRankUserInfo? = null


    init {
        compositeSubscription.add(RestManager.getInstance().getEnterExcellentPersonRankUserInfo(RestQueryMap()).subscribe(object :  PxSingleSubscriber<DataResponse<EnterExcellentPersonRankUserInfo?>>() {
            override fun onSuccessful(t: DataResponse<EnterExcellentPersonRankUserInfo?>) {
                t?.data?.apply {
                    rankInfo = this
                }

            }
        }))
    }

    fun getUserEnterRankInfo() {
        if(rankInfo != null) {
            enterExcellentPersonRankingLiveData.value = rankInfo
            rankInfo = null
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing the subscription stops a late response from writing rankInfo after the view
        // model is gone.
        compositeSubscription.clear()
    }
}
