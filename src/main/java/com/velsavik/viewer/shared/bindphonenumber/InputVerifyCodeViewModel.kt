/*
 * Checks a verification code against the server and, if it is accepted, binds the phone number to
 * the current user's account. checkVerifyCode runs first, and only a status of "200" with
 * codeState true leads to bindPhoneNumber. Every other outcome writes a message into
 * errorMessageLiveData. bindPhoneNumberLiveData reports loading, success or error for the bind
 * step alone. Both requests' subscriptions share one CompositeSubscription, which is cleared when
 * the ViewModel is cleared.
 */
package com.velsavik.viewer.shared.bindphonenumber

import androidx.lifecycle.ViewModel
import com.app.mobile.App
import com.ixnoto.viewer.main.PxInitMainUtil
import com.ixnoto.viewer.main.R
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.ExceptionHandler
import rx.subscriptions.CompositeSubscription

class InputVerifyCodeViewModel(private val phoneNumber: String) : ViewModel() {

    private val compositeSubscription: CompositeSubscription

    /**
     * Every message is wrapped with a SUCCESS status, because the fragment uses that status to
     * decide whether to show the text.
     */
    val errorMessageLiveData: PxLiveData<ApiResponse<String>>
    val bindPhoneNumberLiveData: PxLiveData<ApiResponse<Boolean>>


    init {
        compositeSubscription = CompositeSubscription()

        errorMessageLiveData = PxLiveData()
        bindPhoneNumberLiveData = PxLiveData()
    }

    fun checkVerifyCode(verifyCode: String) {
        // The country code is fixed in the query, and only the phone number and code vary.
        val query = RestQueryMap("phone", phoneNumber, "countryCode", "86", "code", verifyCode)
        val disposable = RestManager.getInstance().getPublicCheckCode(query).subscribe({
            val status = it.getString("status")
            // The status is compared as a string: "200" goes on to read codeState, and anything
            // else shows the server's message field.
            if (status == "200") {
                val codeState = it.getBoolean("codeState")
                if (codeState) {
                    bindPhoneNumber(verifyCode)
                } else {
                    errorMessageLiveData.setValue(ApiResponse.success(App.getInstance().getString(R.string.error_in_captcha_please_try_again)))
                }
            } else {
                errorMessageLiveData.setValue(ApiResponse.success(it.getString("message")))
            }
        }, {
            // A transport or parsing failure shows a generic network prompt and is logged.
            errorMessageLiveData.setValue(ApiResponse.success(App.getInstance().getString(R.string.network_request_exception_prompt)))
            ExceptionHandler.logException(it)
        })
        compositeSubscription.add(disposable)
    }

    private fun bindPhoneNumber(verifyCode: String) {
        val query = RestQueryMap("access_token", User.getAccessToken(), "phone", phoneNumber, "code", verifyCode)
        // doOnSubscribe posts the loading state before the request goes out, which is what makes
        // the fragment show its spinner.
        val disposable = RestManager.getInstance().getThirdOldBindPhone(query).doOnSubscribe {
            bindPhoneNumberLiveData.setValue(ApiResponse.loadingInitialPage())
        }.subscribe({
            if ("200" == it.getString("status")) {
                bindPhoneNumberLiveData.setValue(ApiResponse.success(true))
                // Refreshes the locally stored user info now that the account carries the bound
                // number.
                PxInitMainUtil.updateLocalUserInfo()
            } else {
                // The error status only ends the spinner, so the server's message is posted
                // separately for display.
                bindPhoneNumberLiveData.setValue(ApiResponse.error(null))
                errorMessageLiveData.setValue(ApiResponse.success(it.getString("message")))
            }
        }, {
            // End the loading state so the progress dialog is dismissed
            bindPhoneNumberLiveData.setValue(ApiResponse.error(null))
            errorMessageLiveData.setValue(ApiResponse.success(App.getInstance().getString(R.string.network_request_exception_prompt)))
            ExceptionHandler.logException(it)
        })
        compositeSubscription.add(disposable)
    }

    override fun onCleared() {
        // Unsubscribing pending requests stops their callbacks from writing to LiveData after the
        // ViewModel is gone.
        compositeSubscription.clear()
    }
}
