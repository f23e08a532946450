/*
 * Resets a password and then signs the user in with the new credentials, reporting the combined
 * outcome through one live data stream. resetPassword sends an AES-encrypted password with its IV
 * and emits loading on subscribe. On success it chains into toLogin. toLogin stores the returned
 * account info and emits success, or it toasts the server message and emits error. Both requests'
 * subscriptions go into one composite that is cleared with the view model.
 */
package com.velsavik.viewer

import android.util.Base64

import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSON
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.BaseResponse
import com.velsavik.core.rest.PxSingleSubscriber
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.models.user.UserAccountInfo
import com.velsavik.sdk.utils.PxNetErrorUtils
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.sdk.utils.ecoder.AesUtils

import rx.subscriptions.CompositeSubscription

class ResetPasswordViewModel : ViewModel() {

    private val compositeSubscription by lazy { CompositeSubscription() }
    val resetAndLoginLiveData by lazy {
        PxLiveData<ApiResponse<Any>>()
    }

    override fun onCleared() {
        super.onCleared()

        // clear() unsubscribes any pending reset or login call, so their callbacks stop posting to
        // the live data.
        compositeSubscription.clear()
    }

    fun resetPassword(
        code: String,
        userName: String,
        password: String,
        countryCode: String? = null
    ) {
        // Fresh IV bytes are made for each request. The same bytes encrypt the password and are
        // also sent as rid, base64-encoded without line breaks.
        val bs = AesUtils.generateIvBytes()
        val map = RestQueryMap().apply {
            put("userName", userName)
            put("password", AesUtils.encryption(password, bs))
            put("code", code)
            put("rid", Base64.encodeToString(bs, Base64.NO_WRAP))
            // countryCode is sent only when it is non-null; the default null leaves the key out
            // entirely.
            countryCode?.let {
                put("countryCode", it)
            }
        }
        val subscription = RestManager.getInstance().resetPassword(map)
            .doOnSubscribe {
                // Loading is posted when the request is subscribed, before any response arrives. A
                // later success or error replaces it.
                resetAndLoginLiveData.value = ApiResponse.loading(Any())
            }
            .subscribe(object : PxSingleSubscriber<BaseResponse>() {
                override fun onSuccessful(t: BaseResponse) {
                    // Nothing is emitted here: the stream stays at loading until the login step
                    // reports success or error.
                    toLogin(userName, password, countryCode)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    resetAndLoginLiveData.value = ApiResponse.error(null)
                }
            })
        compositeSubscription.add(subscription)
    }

    private fun toLogin(userName: String, password: String, countryCode: String? = null) {
        val map = RestQueryMap().apply {
            put("userName", userName)
            put("password", password)
            countryCode?.let {
                put("countryCode", it)
            }
        }
        val subscription = RestManager.getInstance().getLogin(map)
            .subscribe({
                // The body's status is compared with the string "200". Any other value, for
                // example an error code, toasts the server message and reports an error.
                if ("200" == it.getString("status")) {
                    // The account info is serialized back to a string and parsed into
                    // UserAccountInfo before it is stored as the current user's.
                    val userAccountInfo = JSON.parseObject(
                        it.getJSONObject("userAccountInfo").toJSONString(),
                        UserAccountInfo::class.java
                    )
                    User.saveCurrentUserAccountInfo(userAccountInfo)
                    resetAndLoginLiveData.value = ApiResponse.success(Any())
                } else {
                    ToastUtil.toast(it.getString("message"))
                    resetAndLoginLiveData.value = ApiResponse.error(null)
                }
            }) {
                // Transport or parsing failures go to the shared network error handler. The stream
                // still ends in error, so observers move out of loading.
                PxNetErrorUtils.onError(it)
                resetAndLoginLiveData.value = ApiResponse.error(null)
            }
        compositeSubscription.add(subscription)
    }
}
