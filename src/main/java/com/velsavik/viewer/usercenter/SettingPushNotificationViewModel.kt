/*
 * Holds the push settings for the settings page and gets them from RestManager. loadPushInfo
 * fetches every setting on an io thread and posts SUCCESS or ERROR to pushInfoLiveData on the main
 * thread. setPush opens or closes one sender type, then reloads whether the call worked or not, so
 * the page always ends on the server's state. Every request is added to one CompositeSubscription,
 * which onCleared clears.
 */
package com.velsavik.viewer.usercenter

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModel
import com.app.mobile.App
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.models.user.PushInfo
import com.velsavik.sdk.utils.ExceptionHandler
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class SettingPushNotificationViewModel : ViewModel() {

    private val compositeSubscription = CompositeSubscription()
    /**
     * Tracks only the latest load; subscriptions made by setPush are never stored here.
     */
    private var loading: Subscription? = null
    val pushInfoLiveData = PxLiveData<ApiResponse<PushInfo>>()
    /**
     * This initialiser runs before the init block below, so init sees the permission as it is when
     * the ViewModel is created; the fragment overwrites it on each resume.
     */
    var areNotificationsEnabled = NotificationManagerCompat.from(App.getInstance()).areNotificationsEnabled()

    init {
        if (areNotificationsEnabled) {
            loadPushInfo()
        } else {
            pushInfoLiveData.value = ApiResponse.error(null)
        }
    }

    fun loadPushInfo() {
        // Only the latest load answers: an earlier one (the page starts two) may arrive after it, from before a switch was turned.
        loading?.let { compositeSubscription.remove(it) }
        val subscription = RestManager.getInstance()
                .allPushInfo
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    pushInfoLiveData.value = ApiResponse.success(it)
                }, {
                    ExceptionHandler.logException(it)
                    pushInfoLiveData.value = ApiResponse.error(null)
                })
        loading = subscription
        compositeSubscription.add(subscription)
    }

    /**
     * Earlier setPush calls are not cancelled. Each one still finishes and starts its own reload,
     * and only the last reload reaches the page.
     */
    fun setPush(isOpenPush: Boolean, senderType: String) {
        val subscription = if (isOpenPush) {
            RestManager.getInstance()
                    .getOpenSystemPush(senderType)
        } else {
            RestManager.getInstance()
                    .getCloseSystemPush(senderType)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadPushInfo()
                }, {
                    ExceptionHandler.logException(it)
                    loadPushInfo()
                })
        compositeSubscription.add(subscription)
    }

    override fun onCleared() {
        // Unsubscribes every pending load and setPush call, so none of them posts to
        // pushInfoLiveData after the ViewModel is gone.
        compositeSubscription.clear()
    }

}
