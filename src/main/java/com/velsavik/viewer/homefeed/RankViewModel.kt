/*
 * Loads the signed-in user's ranking status, publishes it through userRankingInfo and copies two
 * display flags into ConfigurationManager. When that response has no data or no rank type, it
 * chains a second request for works ranking info into worksRankingInfoLiveData. readYearRank sends
 * a request whose result is ignored. Every request's subscription goes into one
 * CompositeSubscription, which onCleared clears so no callback reaches the LiveData afterwards.
 */
package com.velsavik.viewer.homefeed

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.ixnoto.android.app.ConfigurationManager
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.index.EnterExcellentPersonRankUserInfo
import com.velsavik.sdk.models.index.MyRankingInfo
import com.velsavik.sdk.models.user.User
import rx.subscriptions.CompositeSubscription

class RankViewModel : ViewModel() {

    /**
     * Set only from getWorksRankingInfo, and only when that response carries non-null data.
     */
    val worksRankingInfoLiveData: PxLiveData<MyRankingInfo> =
        PxLiveData<MyRankingInfo>()
    /**
     * Holds the latest non-null user ranking info; a response with null data leaves the previous
     * value in place.
     */
    var userRankingInfo: PxLiveData<EnterExcellentPersonRankUserInfo> =
        PxLiveData<EnterExcellentPersonRankUserInfo>()

    private val compositeSubscription = CompositeSubscription()

    /**
     * Reached only through the fallback in requestUserRankingInfo, so observers see it only for
     * logged-in users without a rank type.
     */
    private fun getWorksRankingInfo() {
        val subscription = RestManager.getInstance().getMyRankingInfo(RestQueryMap())
            .subscribe(object : PxSingleSubscriber<DataResponse<MyRankingInfo>>() {
                override fun onSuccessful(myRankingInfoDataResponse: DataResponse<MyRankingInfo>) {
                    val myRankingInfo: MyRankingInfo? = myRankingInfoDataResponse.data
                    myRankingInfo?.let { worksRankingInfoLiveData.setValue(it) }
                }
            })
        compositeSubscription.add(subscription)
    }

    fun requestUserRankingInfo() {
        // Signed-out users trigger no request, so neither LiveData changes and the works ranking
        // fallback never runs.
        if (!User.isLoginCurrentUser()) {
            return
        }
        val subscription1 = RestManager.getInstance().getEnterExcellentPersonRankUserInfo(RestQueryMap())
            .subscribe(object : PxSingleSubscriber<DataResponse<EnterExcellentPersonRankUserInfo>>() {
                override fun onSuccessful(enterExcellentPersonRankUserInfoDataResponse: DataResponse<EnterExcellentPersonRankUserInfo>) {
                    val enterExcellentPersonRankUserInfo: EnterExcellentPersonRankUserInfo? =
                        enterExcellentPersonRankUserInfoDataResponse.data
                    if (enterExcellentPersonRankUserInfo != null) {
                        // 页面显示
                        userRankingInfo.setValue(enterExcellentPersonRankUserInfo)
                        // 设置隐藏排行榜
                        ConfigurationManager.isShowNewIconUserYear = enterExcellentPersonRankUserInfo.showNewIconUserYear
                        ConfigurationManager.isShowNewIconResourceYear = enterExcellentPersonRankUserInfo.showNewIconResourceYear
                    }
                    // The fallback runs in two cases: null data, or rankType null or empty. Data
                    // with rankType "" still updates userRankingInfo and the flags above, then
                    // also loads works ranking. The !! cannot throw because the null check
                    // short-circuits first.
                    if (enterExcellentPersonRankUserInfoDataResponse.data == null ||
                        TextUtils.isEmpty(enterExcellentPersonRankUserInfoDataResponse.data!!.rankType)) {
                        //未进入排行榜
                        getWorksRankingInfo()
                    }
                }
            })
        compositeSubscription.add(subscription1)
    }

    /**
     * Passes isUserRank straight to RestManager; the success handler is empty, so callers get no
     * result back.
     */
    fun readYearRank(isUserRank: Boolean) {
        val subscription = RestManager.getInstance().readYearRank(isUserRank)
            .subscribe(object : PxSingleSubscriber<DataResponse<Any>>() {
                override fun onSuccessful(dataResponse: DataResponse<Any>) {
                }
            })
        compositeSubscription.add(subscription)
    }

    override fun onCleared() {
        super.onCleared()
        // Unsubscribes every pending request from this ViewModel.
        compositeSubscription.clear()
    }

}
