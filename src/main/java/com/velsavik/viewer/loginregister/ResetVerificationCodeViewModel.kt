package com.velsavik.viewer.loginregister

import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONObject
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.utils.PxNetErrorUtils
import com.velsavik.sdk.utils.ToastUtil
import rx.subscriptions.CompositeSubscription

/**
 * The code is passed back unchanged once the check succeeds. The countryCode defaults to "86", and
 * null is sent as given.
 */
internal class ResetVerificationCodeViewModel(
        private val code: String,
        private val countryCode: String? = "86"
) : ViewModel() {

    private val compositeSubscription = CompositeSubscription()

    val sendCodeLiveData = PxLiveData<Boolean>()
    val checkCodeLiveData = PxLiveData<String>()

    /**
     * The first code is requested as soon as the ViewModel is created. Calling sendCode() again
     * resends it.
     */
    init {
        sendCode()
    }

    /**
     * 重新发送验证码
     */
    fun sendCode() {
        val subscription = RestManager.getInstance()
                .getPublicSendCodeWithUserCode(RestQueryMap("code", code, "countryCode", countryCode))
                .subscribe({
                    val jsonObject = it as JSONObject
                    // Status is compared as the string "200". Any other status is reported with
                    // the server message.
                    if ("200" == jsonObject.getString("status")) {
                        sendCodeLiveData.value = true
                    } else {
                        sendCodeLiveData.value = false
                        ToastUtil.toast(jsonObject.getString("message"))
                    }
                }, {
                    sendCodeLiveData.value = false
                    PxNetErrorUtils.onError(it)
                })
        compositeSubscription.add(subscription)
    }

    /**
     * 验证
     */
    fun checkCode(userInputCode: String) {
        val subscription = RestManager.getInstance()
                .getPublicCheckCodeWithUserCode(RestQueryMap(
                        "countryCode", countryCode,
                        "phoneCode", userInputCode,
                        "code", code))
                .subscribe({
                    val jsonObject = it as JSONObject
                    if ("200" == jsonObject.getString("status")) {
                        // Success needs both status "200" and a true codeState. Observers then
                        // receive the stored code, not the user's input.
                        val codeState = jsonObject.getBoolean("codeState")
                        if (codeState) {
                            checkCodeLiveData.value = code
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"))
                        }
                    } else {
                        ToastUtil.toast(jsonObject.getString("message"))
                    }
                }, {
                    // On a network error checkCodeLiveData is not updated, so observers get no
                    // value.
                    PxNetErrorUtils.onError(it)
                })
        compositeSubscription.add(subscription)
    }

    override fun onCleared() {
        super.onCleared()
        compositeSubscription.clear()
    }

}
