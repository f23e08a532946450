/*
 * Sends the verification-code request and runs the resend countdown, posting the progress of each
 * to LiveData that the fragment observes. A send reports loading, then either success, which
 * starts the countdown, or an error message. Every subscription goes into one
 * CompositeSubscription, which onCleared clears.
 */
package com.velsavik.viewer.shared.bindphonenumber

import androidx.lifecycle.ViewModel

import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.utils.ExceptionHandler

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class InputPhoneNumberViewModel : ViewModel() {

    private val compositeSubscription = CompositeSubscription()

    /**
     * Both server messages and the network prompt are posted as ApiResponse.success, so the status
     * only says that a message is present.
     */
    val errorMessageLiveData = PxLiveData<ApiResponse<String>>()
    val sendVerifyCodeLiveData = PxLiveData<ApiResponse<Boolean>>()
    /**
     * Emits the tick index from 0 to 59, not the seconds remaining.
     */
    val sendVerifyCodeCounterLiveData = PxLiveData<ApiResponse<Long>>()

    fun sendVerifyCode(phoneNumber: String) {
        val observable = RestManager.getInstance().getRegistSendPhoneCode(
            RestQueryMap(
                "phone", phoneNumber, "countryCode", "86"
            )
        ).doOnSubscribe {
            // Runs when the request is subscribed, so the fragment disables the button before any
            // response arrives.
            sendVerifyCodeLiveData.setValue(ApiResponse.loadingInitialPage())
        }
        val subscription = observable.subscribe({
            // Compared as a string. Any other status is shown to the user through the response's
            // message field.
            if (it.getString("status") == "200") {
                sendVerifyCodeLiveData.setValue(ApiResponse.success(true))
                sendVerifyCodeCounter()
            } else {
                val error = it.getString("message")
                errorMessageLiveData.setValue(ApiResponse.success(error))
            }
        }, {
            val error = App.getInstance().getString(R.string.network_request_exception_prompt)
            errorMessageLiveData.setValue(ApiResponse.success(error))
            ExceptionHandler.logException(it)
        })
        compositeSubscription.add(subscription)
    }

    // Ticks once per second, 60 times, for the resend cooldown
    private fun sendVerifyCodeCounter() {
        // interval(0, ...) emits 0 at once, so the final value, 59, which the fragment waits for,
        // arrives about 59 seconds later.
        val observable = Observable.interval(0, 1, TimeUnit.SECONDS).take(60)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                sendVerifyCodeCounterLiveData.setValue(ApiResponse.loadingInitialPage())
            }
        val subscription = observable.subscribe({
            sendVerifyCodeCounterLiveData.setValue(ApiResponse.success(it))
        }, {
            ExceptionHandler.logException(it)
        })
        compositeSubscription.add(subscription)
    }

    override fun onCleared() {
        // Unsubscribes any pending request and any running countdown, so neither posts after the
        // ViewModel is gone.
        compositeSubscription.clear()
    }
}
