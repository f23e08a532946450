/*
 * Loads one user's profile and full medal list in parallel, and posts them as a pair when both
 * arrive. It also offers calls to wear a medal or stop wearing one. Each of these calls reports
 * the changed medal through medalWornLiveData. All requests share one composite subscription,
 * which is cleared when the view model goes away.
 */
package com.velsavik.viewer.medal

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.BaseResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.sdk.utils.PxNetErrorUtils
import rx.Observable
import rx.subscriptions.CompositeSubscription

class MedalHomeViewModel(val userId: String) : ViewModel() {

    val medalWornLiveData = PxLiveData<Medal>()
    val userAndMedalsLiveData = PxLiveData<Pair<UserInfo, List<Medal>>>()
    private val compositeSubscription = CompositeSubscription()

    init {
        compositeSubscription.add(
                Observable.zip(
                        RestManager.getInstance()
                                .getUserInfo(RestQueryMap("queriedUserId", userId)),
                        RestManager.getInstance()
                                .getAllMedals(RestQueryMap("userId", userId))
                                .toObservable()
                ) { r1, r2 ->
                    r1.data ?: throw IllegalStateException("There is no userInfo")
                    // Either missing payload throws, which sends the failure to
                    // PxNetErrorUtils.onError instead of posting a pair.
                    r2.data ?: throw IllegalStateException("There is no medals")
                    return@zip Pair<UserInfo, List<Medal>>(r1.data, r2.data!!)
                }.subscribe(
                        { userAndMedalsLiveData.value = it },
                        { PxNetErrorUtils.onError(it) }
                )
        )
    }

    fun wearMedal(medal: Medal) {
        // medal.id is sent as the medalRecordId query value.
        compositeSubscription.add(
                RestManager.getInstance().wearMedal(RestQueryMap("medalRecordId", medal.id))
                        .subscribe(object : PxSingleSubscriber<BaseResponse>() {
                            override fun onSuccessful(t: BaseResponse) {
                                // The Medal instance passed in is changed in place, so any list
                                // holding it already shows the new state when observers are
                                // notified.
                                medal.worn = true
                                medalWornLiveData.value = medal
                            }
                        })
        )
    }

    fun cancelWearMedal(medal: Medal) {
        compositeSubscription.add(
                RestManager.getInstance().cancelWearMedal(RestQueryMap("medalRecordId", medal.id))
                        .subscribe(object : PxSingleSubscriber<BaseResponse>() {
                            override fun onSuccessful(t: BaseResponse) {
                                // As in wearMedal, the flag changes only inside onSuccessful, so
                                // it follows responses the request reported as successful.
                                medal.worn = false
                                medalWornLiveData.value = medal
                            }
                        })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any load or wear request still outstanding.
        compositeSubscription.clear()
    }
}
