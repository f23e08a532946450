package com.velsavik.viewer.loginregister

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.people.People
import com.velsavik.sdk.utils.ContactUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

internal class ContactUserListViewModel : ViewModel() {

    val peopleListLiveData = PxLiveData<ApiResponse<List<People>>>()

    private val compositeSubscription = CompositeSubscription()

    /**
     * 加载通讯录的User
     */
    fun loadContactUser(activity: Activity) {
        // Reads the contacts on the io thread and emits them as one JSON string. The result is
        // delivered on the main thread, where it is passed on to the upload.
        val subscribe = Observable.unsafeCreate<String> { observer ->
            val contactInfo = ContactUtil.getContactInfo(activity)
            observer.onNext(JSON.toJSONString(contactInfo))
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadData(it)
                }, {
                    // Failures while reading contacts and failures of the upload reach observers
                    // in the same error state.
                    peopleListLiveData.value = ApiResponse.error(it)
                })
        compositeSubscription.add(subscribe)
    }

    private fun loadData(jsonData: String) {
        val subscribe = RestManager.getInstance()
                .getUserPhoneContactList(RestQueryMap("jsonData", jsonData))
                .subscribe({ peopleListResult ->
                    peopleListLiveData.value = ApiResponse.success(peopleListResult.data)
                }, {
                    peopleListLiveData.value = ApiResponse.error(it)
                })
        compositeSubscription.add(subscribe)
    }

    override fun onCleared() {
        super.onCleared()
        // Unsubscribes both pending requests so that no result is posted after the ViewModel is
        // gone. clear() leaves the container reusable.
        compositeSubscription.clear()
    }

}
