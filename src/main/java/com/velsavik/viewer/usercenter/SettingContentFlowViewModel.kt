/*
 * Backs a settings screen about one other user, identified by userId. On creation it loads that
 * user's profile and whether they are blocked, and it sends follow-feed, special-attention and
 * block or unblock requests when asked. Each request is an Rx subscription added to one
 * CompositeSubscription, which onCleared clears. Results reach the UI through two PxLiveData
 * fields. Successful special-attention and block changes are also posted on RxBus as a Bundle
 * carrying followPeopleId, for other subscribers to react to. Errors are only logged.
 */
package com.velsavik.viewer.usercenter

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSONObject
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RxBus
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.RxBusUtil
import com.velsavik.sdk.utils.ToastUtil
import com.google.gson.internal.LinkedTreeMap

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

@SuppressLint("CheckResult")
class SettingContentFlowViewModel(
    val userId: String
) : ViewModel() {
    private val compositeSubscription = CompositeSubscription()

    val userInfoLiveData = PxLiveData<ApiResponse<UserInfo>>()
    /**
     * Set only by loadBlackList, addToBlackList and removeFromBlackList. It is read from outside
     * through isBlackLiveData().
     */
    private val isBlackLiveData = PxLiveData<Boolean>()

    /**
     * Both loads start at construction, so the screen gets data without calling anything. They run
     * independently and may finish in either order.
     */
    init {
        loadUserInfo()
        loadBlackList()
    }

    private fun loadUserInfo() {
        compositeSubscription.add(
            RestManager.getInstance().getUserInfo(RestQueryMap("queriedUserId", userId))
                .map { it.data }
                .subscribe({
                    userInfoLiveData.value = ApiResponse.success(it)
                }) {
                    ExceptionHandler.logException(it)
                }
        )
    }

    /**
     * actionType is "look" when checked and "unlook" otherwise. The success callback is empty, so
     * this call changes no state here, and only failures are logged.
     */
    fun setHomeFeedContentFlow(permissionType: String, isChecked: Boolean) {
        compositeSubscription.add(
            RestManager.getInstance().getFeedFollowActivityPermission(
                RestQueryMap(
                    "queriedUserId",
                    userId,
                    "permissionType",
                    permissionType,
                    "actionType",
                    if (isChecked) "look" else "unlook"
                )
            )
                .subscribe({
                }) {
                    ExceptionHandler.logException(it)
                }
        )
    }

    /**
     * Unlike the other requests, this one subscribes on Schedulers.io and delivers on the main
     * thread. Success means a "status" field equal to the string "200". Only then is the new flag
     * posted on RxBus under specialFollow.
     */
    fun setSpecialAttention(isChecked: Boolean) {
        compositeSubscription.add(
            RestManager.getInstance().getFollowFocus(
                RestQueryMap("queriedUserId", userId, "focus", isChecked)
            )
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ jsonObject ->
                    if (jsonObject.containsKey("status") && "200" == jsonObject.getString("status")) {
                        // 特别的关注
                        RxBus.getInstance().post(Bundle().apply {
                            putBoolean("specialFollow", isChecked)
                            putString("followPeopleId", userId)
                        })
                    }
                }) {
                    ExceptionHandler.logException(it)
                }
        )
    }

    @SuppressLint("CheckResult")
    fun addToBlackList() {
        compositeSubscription.add(
            RestManager.getInstance().getUserDialogueBlock(RestQueryMap("targetIds", userId))
                .subscribe({
                    // Uses the same success test as setSpecialAttention. On success it sets the
                    // LiveData, posts a refreshProfile operation and posts an RxBus bundle with
                    // followAddBlackList set to true, in that order.
                    if (it.containsKey("status") && "200" == it.getString("status")) {
                        isBlackLiveData.value = true
                        ToastUtil.toast("已加入黑名单，黑名单可以在个人中心查看")
                        RxBusUtil.postOperation("refreshProfile")
                        RxBus.getInstance().post(Bundle().apply {
                            putBoolean("followAddBlackList", true)
                            putString("followPeopleId", userId)
                        })
                    } else {
                        ToastUtil.toast("拉黑失败")
                    }
                },
                {
                    ExceptionHandler.logException(it)
                })
        )
    }

    @SuppressLint("CheckResult")
    fun removeFromBlackList() {
        compositeSubscription.add(
            RestManager.getInstance().getUserDialogueAllow(RestQueryMap("targetIds", userId))
                .subscribe({
                    // Mirrors addToBlackList, with followAddBlackList set to false and the
                    // LiveData set to false.
                    if (it.containsKey("status") && "200" == it.getString("status")) {
                        isBlackLiveData.value = false
                        ToastUtil.toast("移出黑名单")
                        RxBusUtil.postOperation("refreshProfile")
                        RxBus.getInstance().post(Bundle().apply {
                            putBoolean("followAddBlackList", false)
                            putString("followPeopleId", userId)
                        })
                    } else {
                        ToastUtil.toast("移出黑名单失败")
                    }
                }, { throwable -> ExceptionHandler.logException(throwable) })
        )
    }

    fun loadBlackList() {
        compositeSubscription.add(
            RestManager.getInstance().getUserBlockMap(RestQueryMap("userIds", userId))
                .subscribe({ jsonObject ->
                    if (jsonObject.containsKey("status") && "200" == jsonObject.getString("status")) {
                        if (jsonObject.containsKey("data")) {
                            // The data field is read as a Gson LinkedTreeMap keyed by user id.
                            // Only the entry for userId is used, cast to Boolean, to set
                            // isBlackLiveData.
                            val dataMap = jsonObject["data"] as LinkedTreeMap<*, *>?
                            isBlackLiveData.value = dataMap?.get(userId) as Boolean
                        }
                    }
                }) { ExceptionHandler.logException(it) })
    }

    override fun onCleared() {
        // Unsubscribes every request added above, so no callback writes to the LiveData or posts
        // events after the ViewModel is cleared.
        compositeSubscription.clear()
    }

    /**
     * Returns the private field under a function name, because the field itself stays private.
     */
    fun isBlackLiveData() = isBlackLiveData
}
