/*
 * Connects the app to the Weibo SDK for login and link sharing. initWeiBoSdk registers the app
 * key, redirect URL and scope. weiBoLogin, onActivityResult and shareToWeibo all go through the
 * one lazily created weiBoApi. Login suspends until the SDK calls back, which happens once the
 * activity forwards its result through onActivityResult. It yields a JSON string with uid and
 * access token, or null.
 */
package com.app.mobile.services.oauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.app.mobile.App
import com.app.mobile.services.utils.GsonUtil
import com.app.mobile.services.utils.ShareUtils
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.SdkListener
import com.sina.weibo.sdk.openapi.WBAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object WeiboManager {
    private const val APP_KEY = "YOUR_WEIBO_APP_KEY"
    private const val REDIRECT_URL = "https://api.weibo.com/oauth2/default.html"
    private const val SCOPE =
        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"

    /**
     * Created from the application context on first use. Login and onActivityResult share this
     * instance, so the callback reaches the API object that started authorize.
     */
    val weiBoApi: IWBAPI by lazy {
        WBAPIFactory.createWBAPI(App.instance)
    }

    /**
     * Registers through a fresh API object from createWBAPI(context), not through weiBoApi. The
     * init callbacks do nothing, so the caller never learns whether registration worked.
     */
    fun initWeiBoSdk(context: Context) {
        val authInfo = AuthInfo(
            context,
            APP_KEY,
            REDIRECT_URL, SCOPE
        )
        WBAPIFactory.createWBAPI(context).registerApp(context, authInfo, object : SdkListener {
            override fun onInitSuccess() {
            }

            override fun onInitFailure(exception: Exception?) {
            }
        })
    }

    suspend fun weiBoLogin(): String? {
        // Without a current base activity, returns null at once and never calls the SDK.
        val baseActivity = App.instance.currentBaseActivity ?: return null
        // Each listener path resumes the coroutine with a value: JSON for a token, or null for a
        // missing token, an error or a cancel.
        return suspendCancellableCoroutine { continuation ->
            weiBoApi.authorize(baseActivity, object : WbAuthListener {
                override fun onComplete(token: Oauth2AccessToken?) {
                    token?.let {
                        val loginResult = mapOf(
                            "uid" to token.uid,
                            "accessToken" to token.accessToken
                        )
                        // Serialised with Gson, for example {"uid":"123","accessToken":"abc"}.
                        continuation.resume(GsonUtil.gson.toJson(loginResult))
                    } ?: run {
                        continuation.resume(null)
                    }
                }

                override fun onError(error: UiError?) {
                    error?.let {
                        // An error with a UiError shows its message as a toast before the null
                        // result. A null error skips the toast.
                        App.instance.showErrorToast(error.errorMessage)
                    }
                    continuation.resume(null)
                }

                override fun onCancel() {
                    continuation.resume(null)
                }

            })
        }
    }

    /**
     * Hands the activity result to the SDK so the pending authorize listener in weiBoLogin can
     * fire.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        weiBoApi.authorizeCallback(activity, requestCode, resultCode, data)
    }

    fun shareToWeibo(
        activity: Activity,
        link: String,
        title: String,
        description: String,
        imageUrl: String?
    ) {
        // The thumbnail loads on IO; the share itself runs on the main thread afterwards. The share
        // page closes right after the click, so the share goes out even when it is finishing.
        CoroutineScope(Dispatchers.Main).launch {
            val thumb = withContext(Dispatchers.IO) {
                ShareUtils.loadThumbData(imageUrl)
            }
            val mediaObject = WebpageObject().apply {
                // Title is capped at 512 bytes and description at 1024 bytes by
                // ShareUtils.limitBytes. These are byte limits, unlike the character limits in the
                // QQ share.
                this.title = ShareUtils.limitBytes(title, 512)
                this.description = ShareUtils.limitBytes(description, 1024)
                this.actionUrl = link
                // Holds whatever loadThumbData produced on the IO thread. The message is built
                // only after that load finishes.
                this.thumbData = thumb
            }
            val message = WeiboMultiMessage().apply {
                this.mediaObject = mediaObject
            }
            weiBoApi.shareMessage(activity, message, false)
        }
    }

}
