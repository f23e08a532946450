/*
 * Sends a refusal reason for one draft box to the server and publishes the outcome through
 * submitRefuseReasonLiveData. Each request runs on the IO scheduler and its result is delivered on
 * the main thread, which is where setValue is called. Every subscription is added to one composite
 * so onCleared can stop pending requests.
 */
package com.velsavik.viewer.salephotos

import androidx.lifecycle.ViewModel

import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.ResponseResult
import com.velsavik.sdk.utils.ExceptionHandler

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class InvitePhotoRefuseReasonViewModel(val draftBoxId: String) : ViewModel() {
    private val compositeSubscription: CompositeSubscription = CompositeSubscription()

    val submitRefuseReasonLiveData: PxLiveData<ApiResponse<ResponseResult>> =
        PxLiveData<ApiResponse<ResponseResult>>()

    fun submit(reason: String) {
        // The request carries two query pairs, draftBoxId and refuse.
        val observable = RestManager.getInstance()
            .getInvitePhotoRefuse(
                RestQueryMap("draftBoxId", draftBoxId, "refuse", reason)
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val subscription: Subscription =
            observable.subscribe({ result ->
                if ("200" == result.status) {
                    submitRefuseReasonLiveData.setValue(ApiResponse.success(result))
                } else {
                    submitRefuseReasonLiveData.setValue(ApiResponse.error(result.message))
                }
            }, { throwable ->
                submitRefuseReasonLiveData.setValue(ApiResponse.error(null))
                ExceptionHandler.logException(throwable)
            })
        compositeSubscription.add(subscription)
    }

    override fun onCleared() {
        // Unsubscribes any pending request so no result is delivered after the view model is
        // cleared.
        compositeSubscription.clear()
    }
}
