package com.velsavik.viewer.loginregister

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.BaseResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.utils.PxNetErrorUtils
import com.velsavik.sdk.utils.ToastUtil
import rx.subscriptions.CompositeSubscription

/**
 * Unlike the reset flow, no code is sent on creation, so callers must call sendCode() themselves.
 */
internal class VerifyIdentityViewModel : ViewModel() {

    private val compositeSubscription = CompositeSubscription()

    val sendCodeLiveData = PxLiveData<Boolean>()
    val checkResultLiveData = PxLiveData<Int>()

    /**
     * 重新发送验证码
     */
    fun sendCode() {
        val subscription = RestManager.getInstance()
                .cancelAccountSendPhoneCode()
                .subscribe({
                    val baseResponse = it as BaseResponse
                    if ("200" == baseResponse.status) {
                        sendCodeLiveData.value = true
                    } else {
                        sendCodeLiveData.value = false
                        ToastUtil.toast(baseResponse.message)
                    }
                }, {
                    sendCodeLiveData.value = false
                    PxNetErrorUtils.onError(it)
                })
        compositeSubscription.add(subscription)
    }

    /**
     * 注销
     */
    fun cancelAccountByPhoneCodeOrPwd(phoneCode: String? = null, passWord: String? = null, reason: String = "") {
        val map = RestQueryMap()
        // Only the credentials that are non-null are sent, and both may be sent together.
        // reasonList is always sent, and it is empty by default.
        passWord?.apply { map.put("passWord", passWord) }
        phoneCode?.apply { map.put("phoneCode", phoneCode) }
        map.put("reasonList", reason)
        val subscription = RestManager.getInstance()
                .cancelAccountByPhoneCodeOrPwd(map)
                .subscribe({
                    val baseResponse = it as BaseResponse
                    // Both "200" and "500" go to observers as numbers (200 or 500) so they can
                    // tell the two apart. Any other status is only shown as a toast.
                    if ("200" == baseResponse.status || baseResponse.status == "500") {
                        checkResultLiveData.value = baseResponse.status.toInt()
                    } else {
                        ToastUtil.toast(baseResponse.message)
                    }
                }, {
                    PxNetErrorUtils.onError(it)
                })
        compositeSubscription.add(subscription)
    }



    override fun onCleared() {
        super.onCleared()
        compositeSubscription.clear()
    }

}
