/*
 * Gets a sign-in token from the named third-party provider and reports it to the handler under
 * "token".
 */
package com.app.mobile.services.crossplatform

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.oauth.OauthManager
import com.app.mobile.services.oauth.WeiboManager
import com.app.mobile.services.oauth.WeixinManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RequestOAuthAuthorization(private val provider: String, private val handler: PXCallApp.Handler) {
    suspend fun execute() {
        val token = when (provider) {
            "WEIBO" -> WeiboManager.weiBoLogin() ?: ""
            "FACEBOOK" -> OauthManager.faceBookLogin().token
            "GOOGLE" -> OauthManager.googleLogin().token
            "WECHAT" -> {
                // WeChat login is skipped when the app is not installed; the toast is shown on the
                // main thread and the token becomes empty.
                if (!WeixinManager.wxApi.isWXAppInstalled) {
                    withContext(Dispatchers.Main) {
                        App.instance.showErrorToast(
                            App.instance.getLanguageString(R.string.settings_accountsecurity_connectwechat_error_notinstall)
                        )
                    }
                    ""
                } else {
                    WeixinManager.wxLogin() ?: ""
                }
            }
            else -> ""
        }
        // Success is always reported: an unknown provider or a null Weibo or WeChat result gives
        // an empty token rather than an error.
        handler.success(mapOf("token" to token))
    }
}
