/*
 * Sends per-conversation message settings to the server through RestManager: push on or off, mark
 * all dialogues read, block or unblock the user, and report the user. Each request runs on the IO
 * scheduler, and its subscription joins one CompositeSubscription that onCleared empties. Only
 * read-all and report publish a result, a success(true) posted to their LiveData; every failure is
 * just logged.
 */
package com.velsavik.viewer.message

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.utils.ExceptionHandler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * isSystemMessage picks which id the push calls use: senderType for system messages, userId
 * otherwise.
 */
class MessageManagementViewModel(private val isSystemMessage: Boolean, private val userId: String, private val senderType: String) : ViewModel() {
    private val compositeSubscription = CompositeSubscription()

    val allReadMessageLiveData = PxLiveData<ApiResponse<Boolean>>()

    val reportUserLiveData = PxLiveData<ApiResponse<Boolean>>()

    fun setPush(isClosePush: Boolean) {
        // The two flags choose one of four endpoints; for example, isClosePush true with
        // isSystemMessage false calls getCloseUserPush(userId).
        val observable = if (isClosePush) {
            if (isSystemMessage) {
                //关闭系统消息推送
                RestManager.getInstance().getCloseSystemPush(senderType)
            } else {
                //关闭用户消息推送
                RestManager.getInstance().getCloseUserPush(userId)
            }
        } else {
            if (isSystemMessage) {
                //开启系统消息推送
                RestManager.getInstance().getOpenSystemPush(senderType)
            } else {
                //开启用户消息推送
                RestManager.getInstance().getOpenUserPush(userId)
            }
        }
        // There is no observeOn here because both callbacks leave UI state untouched, so whatever
        // the server returns is dropped.
        val subscription = observable.subscribeOn(Schedulers.io())
                .subscribe({}, { ExceptionHandler.logException(it) })
        compositeSubscription.add(subscription)
    }

    fun setAllReadMessage() {
        val observable = RestManager.getInstance().userDialogueReadAll
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val subscription = observable
                .subscribe({ allReadMessageLiveData.value = ApiResponse.success(true)}, { ExceptionHandler.logException(it) })
        compositeSubscription.add(subscription)
    }

    fun setBlackList(isJoinBlackList: Boolean) {
        // The blocked or allowed target is always this view model's single userId, sent under the
        // targetIds key.
        val observable = if (isJoinBlackList) {
            //加入黑名单
            RestManager.getInstance().getUserDialogueBlock(RestQueryMap("targetIds", userId))
        } else {
            //取消加入黑名单
            RestManager.getInstance().getUserDialogueAllow(RestQueryMap("targetIds", userId))
        }
        val subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { ExceptionHandler.logException(it) })
        compositeSubscription.add(subscription)
    }

    fun report(reason: String) {
        val observable = RestManager.getInstance().getReportUser(userId, RestQueryMap("reason", reason))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val subscription = observable
                .subscribe({ reportUserLiveData.value = ApiResponse.success(true) }, { ExceptionHandler.logException(it) })
        compositeSubscription.add(subscription)
    }

    override fun onCleared() {
        // Unsubscribes every pending request, so a late response cannot post into LiveData after
        // the view model is gone.
        compositeSubscription.clear()
    }
}
