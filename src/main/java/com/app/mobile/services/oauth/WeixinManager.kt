/*
 * Wraps one lazily registered WeChat API handle and uses it for login and for sharing. Login
 * suspends the caller until onLoginCallback passes a response to the single listener field that
 * wxLogin sets. Cancelling that wait clears the field. Each share builds a webpage or mini-program
 * message and loads its thumbnail on the IO dispatcher. It then sends the request from a coroutine
 * on the main dispatcher, so the share methods return before anything is sent.
 */
package com.app.mobile.services.oauth

import com.app.mobile.App
import com.app.mobile.services.api.core.Api
import com.app.mobile.services.api.core.Endpoint
import com.app.mobile.services.utils.ShareUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 微信管理
 */
object WeixinManager {

    private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * The handle is created and registered with the app id on first access; later accesses reuse
     * the same instance.
     */
    val wxApi: IWXAPI by lazy {
        val wxApi = WXAPIFactory.createWXAPI(App.instance, WX_APP_ID)
        wxApi.registerApp(WX_APP_ID)
        wxApi
    }

    /**
     * Holds at most one pending listener, so a second wxLogin replaces the first and only the
     * latest caller is resumed.
     */
    private var wxLoginListener: WxLoginListener? = null

    ///////////////////////////////////////////////////////////////////////////
    // 微信登录
    ///////////////////////////////////////////////////////////////////////////

    suspend fun wxLogin(): String? {
        // The result is the authorization code only when the response is a SendAuth.Resp; a null
        // response or any other BaseResp subtype gives null.
        return withContext(Dispatchers.IO) {
            val response: BaseResp? = suspendCancellableCoroutine { cont ->
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "app_login"
                wxApi.sendReq(req)

                // The continuation is resumed by whatever response arrives next through
                // onLoginCallback.
                registerLoginListener(object : WxLoginListener {
                    override fun loginFinish(resp: BaseResp?) {
                        cont.resume(resp)
                    }
                })

                // On cancellation the listener is cleared, so a late response finds nothing to
                // resume.
                cont.invokeOnCancellation {
                    removeLoginListener()
                }
            }
            if (response is SendAuth.Resp) {
                response.code
            } else {
                null
            }
        }
    }

    /**
     * Passes a response to the waiting login; does nothing when no login is pending.
     */
    fun onLoginCallback(resp: BaseResp?) {
        wxLoginListener?.loginFinish(resp)
    }

    private fun registerLoginListener(wxLoginListener: WxLoginListener) {
        this.wxLoginListener = wxLoginListener
    }

    private fun removeLoginListener() {
        this.wxLoginListener = null
    }

    ///////////////////////////////////////////////////////////////////////////
    // 分享
    ///////////////////////////////////////////////////////////////////////////

    fun shareToWechatSession(link: String, title: String, description: String, imageUrl: String?) {
        // Sends to a chat session; the timeline variant differs only in this scene constant.
        shareToWechat(link, title, description, imageUrl, SendMessageToWX.Req.WXSceneSession)
    }

    fun shareToWechatTimeline(link: String, title: String, description: String, imageUrl: String?) {
        shareToWechat(link, title, description, imageUrl, SendMessageToWX.Req.WXSceneTimeline)
    }

    private fun shareToWechat(link: String, title: String, description: String, imageUrl: String?, scene: Int) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = link

        // The thumbnail loads on IO; the request is sent on the main thread afterwards.
        CoroutineScope(Dispatchers.Main).launch {
            val thumbData = withContext(Dispatchers.IO) {
                ShareUtils.loadThumbData(imageUrl)
            }

            val msg = WXMediaMessage(webpage)
            // The title is capped at 512 bytes and the description at 1024 through
            // ShareUtils.limitBytes.
            msg.title = ShareUtils.limitBytes(title, 512)
            msg.description = ShareUtils.limitBytes(description, 1024)
            msg.thumbData = thumbData

            val req = SendMessageToWX.Req()
            // Prefixes the current milliseconds with the message kind, so each request gets its
            // own transaction string.
            req.transaction = "webpage_" + System.currentTimeMillis()
            req.message = msg
            req.scene = scene

            wxApi.sendReq(req)
        }
    }

    fun shareToMiniProgram(link: String, title: String, description: String, imageUrl: String?, miniProgramPath: String) {
        // 通用参数
        val webpageUrl = link
        val userName = "YOUR_MINI_PROGRAM_USERNAME" // 小程序原始ID
        // 小程序参数
        val miniProgram = WXMiniProgramObject()
        miniProgram.webpageUrl = webpageUrl // 兼容低版本的网页链接
        miniProgram.userName = userName
        miniProgram.path = miniProgramPath
        miniProgram.withShareTicket = true
        // PROD maps to the release type, and UAT and DEV both map to preview; runBlocking holds
        // the calling thread until this value is read.
        miniProgram.miniprogramType = runBlocking(Dispatchers.IO) {
            when (Api.environment) {
                Endpoint.Environment.PROD -> WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
                Endpoint.Environment.UAT -> WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW
                Endpoint.Environment.DEV -> WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW
            }
        }

        // The thumbnail loads on IO; the request is sent on the main thread afterwards.
        CoroutineScope(Dispatchers.Main).launch {
            val thumbData = withContext(Dispatchers.IO) {
                // Passes two extra arguments, 120 * 1024 = 122880 and 600, which the webpage share
                // leaves out.
                ShareUtils.loadThumbData(imageUrl, 120 * 1024, 600)
            }

            val msg = WXMediaMessage(miniProgram)
            msg.title = ShareUtils.limitBytes(title, 512)
            msg.description = ShareUtils.limitBytes(description, 1024)
            msg.thumbData = thumbData

            val req = SendMessageToWX.Req()
            req.transaction = "miniProgram_" + System.currentTimeMillis()
            req.message = msg
            // Mini-program shares always go to a chat session, whatever the caller wants.
            req.scene = SendMessageToWX.Req.WXSceneSession

            wxApi.sendReq(req)
        }
    }
}
