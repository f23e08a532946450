/*
 * Handles WeChat payment callbacks. The launching intent, and any intent delivered later to an
 * existing instance, goes to WeixinManager.wxApi. onResp forwards responses of types 5 and 25 to
 * WechatPayHelper and then finishes.
 */
package com.ixnoto.viewer.main.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.app.mobile.services.oauth.WeixinManager
import com.app.mobile.services.payment.WechatPayHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信支付回调入口
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        private const val TAG = "WXPayEntryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WeixinManager.wxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return the new one before it is
        // handled.
        setIntent(intent)
        WeixinManager.wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        Log.d(TAG, "微信支付回调 onResp: errCode=${resp.errCode}, type=${resp.type}")

        when (resp.type) {
            5, 25 -> {
                WechatPayHelper.onPayCallback(resp)
            }
        }
        // Finishes after any response, including types that were not forwarded.
        finish()
    }
}
