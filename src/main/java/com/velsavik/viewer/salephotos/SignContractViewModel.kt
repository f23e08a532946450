/*
 * Runs a phone verification and contract signing flow: it sends a code, runs a 120-second resend
 * countdown, then submits the phone number and code. Each step reports through its own LiveData,
 * wrapping results as ApiResponse success with an empty body or as an error. Every subscription
 * goes into one shared CompositeSubscription, which is cleared when the ViewModel is cleared.
 */
package com.velsavik.viewer.salephotos

import androidx.lifecycle.ViewModel

import com.ixnoto.viewer.main.PxInitMainUtil
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.models.creatorstudio.SignOnePicRequest
import com.velsavik.sdk.utils.ExceptionHandler

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class SignContractViewModel(val draftBoxId: String, val draftBoxType: Int) : ViewModel() {

    /**
     * Holds the request and timer subscriptions so onCleared can unsubscribe all of them at once.
     */
    private val compositeSubscription = CompositeSubscription()

    val sendVerificationCodeLiveData = PxLiveData<ApiResponse<String>>()
    /**
     * Remaining seconds of the resend countdown, from 119 down to 0.
     */
    val countDownLiveData = PxLiveData<Long>()
    val verificationCodeLiveData = PxLiveData<ApiResponse<String>>()
    val submitSignContractLiveData = PxLiveData<ApiResponse<String>>()

    // 86 默认中国
    var countryCode = "86"

    /**
     * 验证码
     */
    fun sendVerificationCode(phoneNumber: String) {
        // Status is compared as the string "200"; any other status posts the server message as an
        // error. A transport failure posts an error with a null message and is logged.
        val verificationCodeSubscription = RestManager.getInstance().sendVerificationCode(phoneNumber)
            .subscribe({
                if ("200" == it.status) sendVerificationCodeLiveData.value = ApiResponse.success("")
                else sendVerificationCodeLiveData.value = ApiResponse.error(it.message)
            }) {
                sendVerificationCodeLiveData.value = ApiResponse.error(null)
                ExceptionHandler.logException(it)
            }
        compositeSubscription.add(verificationCodeSubscription)
    }

    /**
     * 设置倒计时
     */
    fun setCountDown() {
        // Calling this again starts a second timer, and both timers then post to the same
        // LiveData.
        val countDownSubscribe =
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(120)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value -> countDownLiveData.value = 120 - (value + 1) }, { ExceptionHandler.logException(it) })

        compositeSubscription.add(countDownSubscribe)
    }

    /**
     * 提交信息
     */
    fun submitSignContract(phoneNumber: String, code: String) {
        val signContractSubscription =
            RestManager.getInstance().signOnePic(SignOnePicRequest(phoneNumber, code))
                .subscribe({
                    // On success, updateLocalUserInfo is called before the success value is
                    // posted.
                    if ("200" == it.status) {
                        PxInitMainUtil.updateLocalUserInfo()
                        submitSignContractLiveData.value = ApiResponse.success("")
                    } else {
                        submitSignContractLiveData.value = ApiResponse.error(it.message)
                    }
                }) {
                    // A null message marks a network or parsing failure, not a server rejection.
                    submitSignContractLiveData.value = ApiResponse.error(null)
                    ExceptionHandler.logException(it)
                }
        compositeSubscription.add(signContractSubscription)
    }

    override fun onCleared() {
        // Stops pending requests and the countdown, so no LiveData is written after the ViewModel
        // is gone.
        compositeSubscription.clear()
    }
}
