/*
 * Receives WeChat SDK callbacks. onCreate hands the launching intent to WeixinManager.wxApi, which
 * calls back onResp. For auth responses, denied and unsupported errors show a toast, and the
 * outcome goes to WeixinManager. Responses of types 5 and 25 go to WechatPayHelper. The activity
 * finishes after every response.
 */
package com.ixnoto.viewer.main.wxapi

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import com.app.mobile.services.oauth.WeixinManager
import com.app.mobile.services.payment.WechatPayHelper
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信回调入口
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        private const val TAG = "WXEntryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this as the handler is what makes onReq or onResp run.
        WeixinManager.wxApi.handleIntent(intent, this)
    }

    /**
     * Incoming requests are ignored.
     */
    override fun onReq(req: BaseReq) {
    }

    override fun onResp(baseResq: BaseResp) {
        Log.d(TAG, "微信回调 onResp: errCode=${baseResq.errCode}, type=${baseResq.type}")

        when (baseResq.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                // 登录回调
                val result: String? = when (baseResq.errCode) {
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> "发送被拒绝"
                    BaseResp.ErrCode.ERR_UNSUPPORT -> "不支持错误"
                    else -> null
                }
                
                if (result != null) {
                    Toast.makeText(this, result, Toast.LENGTH_SHORT).show()
                }

                // Only ERR_OK passes the response on; every other code reports null, so
                // WeixinManager always gets a callback for auth responses.
                if (baseResq.errCode == BaseResp.ErrCode.ERR_OK) {
                    WeixinManager.onLoginCallback(baseResq)
                } else {
                    WeixinManager.onLoginCallback(null)
                }
            }
            // Types not listed here reach neither helper.
            5, 25 -> {
                // 支付回调
                WechatPayHelper.onPayCallback(baseResq)
            }
        }
        // Reached for every type, handled or not.
        finish()
    }
}
