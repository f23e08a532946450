/*
 * Loads ranking info for the rank type in hotResId into a LiveData, and sends follow, unfollow or
 * unblock requests for a person, announcing success on RxBus as a Bundle. The first load starts on
 * construction. Each request's subscription goes into one CompositeSubscription, which onCleared
 * clears so that callbacks stop once the ViewModel is discarded.
 */
package com.velsavik.viewer.homefeed

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RxBus
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.people.ExcellentPersonRankInfoData
import com.velsavik.sdk.models.people.People
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.ToastUtil
import rx.subscriptions.CompositeSubscription

/**
 * hotResId is sent as the rankType query value; when it is empty, no rank info is ever requested.
 */
class ExcellentPersonViewModel(val hotResId: String) : ViewModel() {
    /**
     * Holds the response data on success and null on error, so observers must treat null as the
     * failure state.
     */
    val rankInfoLiveData = PxLiveData<ExcellentPersonRankInfoData>()

    private val compositeSubscription = CompositeSubscription()

    init {
        // Runs once per instance, so building the ViewModel through its factory starts the first
        // load; call requestRankInfo again to refresh.
        requestRankInfo()
    }

    fun requestRankInfo() {
        if (!TextUtils.isEmpty(hotResId)) {
            compositeSubscription.add(RestManager.getInstance().getExcellentPersonRankInfo(
                RestQueryMap("rankType", hotResId)
            ).subscribe(object :
                    PxSingleSubscriber<DataResponse<ExcellentPersonRankInfoData>>() {
                    override fun onSuccessful(t: DataResponse<ExcellentPersonRankInfoData>) {
                        // A successful response with null data leaves the previous value in place
                        // instead of clearing it.
                        if (t.data != null) {
                            rankInfoLiveData.value = t.data!!
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        // The base subscriber's error handling runs first, then observers receive
                        // null.
                        super.onError(throwable)
                        rankInfoLiveData.value = null
                    }
                }))
        }
    }

    fun updateFollow(people: People, position: Int) {
        // When the user is not logged in this returns quietly, with no request and no feedback.
        if (!User.isLoginApp()) return
        val followState = people.isUserFolloweeState
        // For a person with block equal to 1, the request lifts the block instead of changing
        // follow state; on success it posts followAddBlackList=false with the person's id.
        if (people.block == 1) {
            compositeSubscription.add(RestManager.getInstance()
                .getUserDialogueAllow(RestQueryMap("targetIds", people.id))
                .subscribe(
                    {
                        // Success needs a "status" key whose string value is "200"; any other
                        // reply shows a failure toast, and a thrown error is only logged.
                        if (it.containsKey("status") && "200" == it.getString(
                                "status"
                            )
                        ) {
                            val bundle = Bundle()
                            bundle.putBoolean("followAddBlackList", false)
                            bundle.putString("followPeopleId", people.id)
                            RxBus.getInstance().post(bundle)
                        } else {
                            ToastUtil.toast("移出黑名单失败")
                        }
                    },
                    { ExceptionHandler.logException(it) }
                ))
        } else {
            // Requests the inverse of the current state: with followState true it sends false
            // (unfollow) and, on status "200", posts followState=false; any other status toasts
            // the server message.
            compositeSubscription.add(RestManager.getInstance().getFollowPeople(!followState, people.id).subscribe(
                  {
                      if ("200" == it.status) {
                          val bundle = Bundle()
                          bundle.putBoolean("followState", !followState)
                          bundle.putString("followPeopleId", people.id)
                          RxBus.getInstance().post(bundle)
                      } else {
                          ToastUtil.toast(it.message)
                      }
                  },
                ActionThrowable()
            ))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unsubscribes every pending request, so no callback writes to the LiveData or posts to
        // RxBus after this.
        compositeSubscription.clear()
    }
}
