/*
 * Holds the profile screen state for one user id. It fetches that user's info, their tribes and,
 * when a logged-in viewer opens someone else's profile, the block status from RestManager, and
 * publishes each result through PxLiveData. Follow, unblock, ban, recommend and new-user-task
 * calls also go through RestManager. Follow and unblock update the held LiveData and post a Bundle
 * on RxBus for other listeners. Every subscription goes into one CompositeSubscription, which
 * onCleared clears; this includes the two bus listeners that reload info after works are uploaded
 * or deleted.
 */
package com.velsavik.viewer.profile

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.DataResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RxBus
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.models.tribev2.TribeV2
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.uploadv2.event.WorksDeleteSuccessEvent
import com.velsavik.viewer.uploadv2.event.WorksUploadSuccessEvent
import com.google.gson.internal.LinkedTreeMap
import rx.subscriptions.CompositeSubscription

/**
 * userId is mutable, and loadUserInfo reads it on each call, so assigning a new id before
 * reloading retargets every later profile request.
 */
class ProfileViewModel(var userId: String) : ViewModel() {
    val userInfoLiveData: PxLiveData<ApiResponse<UserInfo>> = PxLiveData()
    val tribeLiveData: PxLiveData<ApiResponse<List<TribeV2>>> = PxLiveData()
    val blackListLiveData: PxLiveData<ApiResponse<Boolean>> = PxLiveData()
    val newUserTaskLiveData = PxLiveData<LinkedHashMap<String, Any>>()
    /**
     * Created in init before the bus listeners are added, so it must exist before any request
     * method runs.
     */
    private val compositeSubscription: CompositeSubscription

    init {
        compositeSubscription = CompositeSubscription()
        // Uploading or deleting works can change what the profile shows, so each such event
        // triggers a full refetch of info and tribes.
        compositeSubscription.add(
            RxBus.getInstance().toObserverable(WorksUploadSuccessEvent::class.java)
                .subscribe({
                    loadUserInfo()
                }, ActionThrowable())
        )
        compositeSubscription.add(
            RxBus.getInstance().toObserverable(WorksDeleteSuccessEvent::class.java)
                .subscribe({
                    loadUserInfo()
                }, ActionThrowable())
        )
    }

    fun loadUserInfo() {

        // A blank id sends no request and sets no LiveData, so observers keep whatever they held
        // before.
        if (userId.isBlank()) return

        var subscription = RestManager.getInstance()
            .getUserInfo(RestQueryMap("queriedUserId", userId))
            .subscribe({ response ->
                if ("200" == response.status) {
                    // Only status "200" counts as success; any other status becomes an error
                    // carrying the server message, or an empty message when that is null.
                    userInfoLiveData.value = ApiResponse.success(response.data)
                } else {
                    userInfoLiveData.setValue(ApiResponse.error(response.message ?: ""))
                }
            }, {
                ExceptionHandler.logException(it)
                // Transport or parse failures also arrive as an error with an empty message, so
                // observers still get a terminal state.
                userInfoLiveData.setValue(ApiResponse.error(""))
            })
        compositeSubscription.add(subscription)

        // The tribe request runs alongside the info request rather than after it, and only the
        // first page of 20 is asked for. A failure is only logged, so tribeLiveData keeps its old
        // value.
        subscription = RestManager.getInstance()
            .getMyTribes(
                RestQueryMap(
                    "queryId",
                    userId,
                    "imgSize",
                    "p2,p4",
                    "page",
                    1,
                    "size",
                    20
                )
            )
            .subscribe({ response ->
                tribeLiveData.setValue(ApiResponse.success(response.data))
            }, {
                ExceptionHandler.logException(it)
            })
        compositeSubscription.add(subscription)

        // Block status is requested only for a logged-in viewer on another user's profile; on
        // one's own profile this method never sets blackListLiveData.
        if (!User.isLoginCurrentUser()) return
        if (!User.isCurrentUserId(userId)) {
            loadBlackList()
        }
    }

    private fun loadBlackList() {

        val subscription = RestManager.getInstance()
            .getUserBlockMap(RestQueryMap("userIds", userId))
            .subscribe({ response ->
                if (response.containsKey("status") &&
                    "200" == response.getString("status") &&
                    response.containsKey("data")
                ) {
                    // The data map is keyed by user id: for id "42", a response data of {"42":
                    // true} yields success(true).
                    val data: LinkedTreeMap<String, Any> = response["data"] as LinkedTreeMap<String, Any>
                    blackListLiveData.value = ApiResponse.success(data[userId] as Boolean)
                }
            }, {
                ExceptionHandler.logException(it)
            })
        compositeSubscription.add(subscription)
    }


    fun followUser(isFollow: Boolean) {

        val subscription = RestManager.getInstance()
            .getFollowPeople(isFollow, userId, Tracking.Page.USER_PROFILE)
            .subscribe({ response ->
                if ("200" == response.status) {

                    // Mutates the cached UserInfo instead of refetching. If info has not loaded
                    // yet, nothing changes and no Bundle is posted. Example: a followed count of
                    // 10 becomes 11 after following or 9 after unfollowing.
                    userInfoLiveData.value?.data?.let { userInfo ->

                        userInfo.setUserFolloweeState(isFollow)
                        userInfo.userFollowedCount += if (isFollow) 1 else -1

                        val bundle = Bundle()
                        bundle.putBoolean("followState", isFollow)
                        bundle.putString("followPeopleId", userId)
                        // The Bundle carries followState and followPeopleId so other RxBus
                        // subscribers can sync this user's follow state.
                        RxBus.getInstance().post(bundle)

                        // Reassigning the same, now mutated object re-emits it so observers
                        // redraw.
                        userInfoLiveData.value = ApiResponse.success(userInfo)
                    }

                } else {
                    ToastUtil.toast(response.message)
                }
            }, {
                ExceptionHandler.logException(it)
            })
        compositeSubscription.add(subscription)

    }

    /**
     * 从黑名单里拉出
     */

    fun removeFromBlackList() {

        val subscription = RestManager.getInstance()
            .getUserDialogueAllow(RestQueryMap("targetIds", userId))
            .subscribe({ response ->
                if (response.containsKey("status") && "200" == response.getString("status")) {
                    // Marks the user as unblocked locally without refetching, then announces it on
                    // RxBus with followAddBlackList set to false.
                    blackListLiveData.value = ApiResponse.success(false)

                    val bundle = Bundle()
                    bundle.putBoolean("followAddBlackList", false)
                    bundle.putString("followPeopleId", userId)
                    RxBus.getInstance().post(bundle)
                    ToastUtil.toast("移出黑名单")
                } else {
                    ToastUtil.toast("移出黑名单失败")
                }
            }, {
                ExceptionHandler.logException(it)
            })
        compositeSubscription.add(subscription)
    }

    /**
     * 封禁用户
     */
    fun blockUser(userId: String){
        // The userId parameter shadows the property, so this request targets the argument, not
        // necessarily the profile's own id.
        val subscription = RestManager.getInstance()
            .getForbiddenUser(
                RestQueryMap(
                    "userId" ,userId,
                    "adminId" ,"ADMIN_ID_PLACEHOLDER"
                )
            ).subscribe({
                // Success shows a string resource. A failure shows the server message only when it
                // is non-empty and is otherwise silent.
                if("200" == it.status){
                    ToastUtil.toast(App.getInstance().resources.getString(R.string.block_user_success))
                }else if (!TextUtils.isEmpty(it.message)){
                    ToastUtil.toast(it.message)
                }
            }, ActionThrowable())

        compositeSubscription.add(subscription)
    }

    fun recommendSign(userId: String){
        // Follows the same pattern as blockUser, sending the argument as "id" with dataType "1".
        val subscription = RestManager.getInstance()
            .getRecommendSign(
                RestQueryMap(
                    "id" ,userId,
                    "dataType" ,"1"
                )
            ).subscribe({
                if("200" == it.status){
                    ToastUtil.toast(App.getInstance().resources.getString(R.string.recommend_sign_success))
                }else if (!TextUtils.isEmpty(it.message)){
                    ToastUtil.toast(it.message)
                }
            }, ActionThrowable())

        compositeSubscription.add(subscription)
    }

    fun getNewUserTaskStatus() {
        val subscription1 = RestManager.getInstance()
            .newUserTaskStatus
            .subscribe(object : PxSingleSubscriber<DataResponse<LinkedHashMap<String, Any>>>() {
                override fun onSuccessful(t: DataResponse<LinkedHashMap<String, Any>>) {
                    // Only the success path is overridden here, and the raw map from the response
                    // is published as is.
                    newUserTaskLiveData.value = t.data
                }
            })
        compositeSubscription.add(subscription1)
    }

    override fun onCleared() {
        // Unsubscribes pending requests and both bus listeners, so no callback writes to LiveData
        // after the ViewModel is gone.
        compositeSubscription.clear()
    }
}
