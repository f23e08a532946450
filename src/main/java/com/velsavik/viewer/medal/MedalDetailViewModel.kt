/*
 * Loads one user's profile and the detail of one medal type in parallel, and publishes them
 * together as a pair through userAndMedalLiveData. The request starts as soon as the view model is
 * built, so observers only need to watch the LiveData. The subscription is kept in a composite and
 * dropped in onCleared.
 */
package com.velsavik.viewer.medal

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.sdk.utils.PxNetErrorUtils
import rx.Observable
import rx.subscriptions.CompositeSubscription

class MedalDetailViewModel(private val userId: String, private val medalType: String) : ViewModel() {

    val userAndMedalLiveData = PxLiveData<Pair<UserInfo, Medal>>()
    private val compositeSubscription = CompositeSubscription()

    init {
        compositeSubscription.add(
                Observable.zip(
                        RestManager.getInstance()
                                .getUserInfo(RestQueryMap("queriedUserId", userId)),
                        RestManager.getInstance()
                                .getMedalDetail(RestQueryMap("userId", userId, "medalType", medalType))
                                .toObservable()
                ) { r1, r2 ->
                    r1.data ?: throw IllegalStateException("There is no userInfo")
                    // A missing payload becomes an error here, so no pair is published and the
                    // error callback runs instead.
                    r2.data ?: throw IllegalStateException("There is no medal")
                    return@zip Pair<UserInfo, Medal>(r1.data, r2.data!!)
                }.subscribe(
                        { userAndMedalLiveData.value = it },
                        { PxNetErrorUtils.onError(it) }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // clear unsubscribes the pending zip, so a late response is no longer delivered to the
        // LiveData once the owner is gone.
        compositeSubscription.clear()
    }
}
