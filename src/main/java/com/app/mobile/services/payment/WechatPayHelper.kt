/*
 * Starts a WeChat payment or subscription-contract signing through the WeChat SDK and suspends the
 * caller until WeChat reports back. Each launch checks that WeChat is installed, parses its
 * payload with WechatPayloadParser, stores its continuation and sends the request. The caller
 * resumes with a PaymentResult once the SDK response is passed to onPayCallback or cancelPending
 * is called. One continuation is held at a time, so a newer launch replaces an older pending one.
 */
package com.app.mobile.services.payment

import android.util.Log
import com.app.mobile.services.oauth.WeixinManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** 微信支付 + 免密代扣签约助手。 */
object WechatPayHelper {
    private const val TAG = "WechatPayHelper"
    private const val BUSINESS_TYPE_SUBSCRIPTION = 12

    /**
     * Both launch paths share this field. It is cleared after every resume so a later callback or
     * cancel finds nothing to resume.
     */
    private var pendingContinuation: CancellableContinuation<PaymentResult>? = null

    suspend fun launchPay(clientPayload: String): PaymentResult {
        if (!WeixinManager.wxApi.isWXAppInstalled) {
            return PaymentResult.Error("WECHAT_NOT_INSTALLED", "请先安装微信客户端")
        }

        val params = WechatPayloadParser.parsePayReq(clientPayload)
            ?: return PaymentResult.Error("INVALID_ORDER", "Invalid WeChat order payload")

        // After a successful send the coroutine stays suspended until onPayCallback or
        // cancelPending resumes it, or until the calling coroutine is cancelled.
        return suspendCancellableCoroutine { continuation ->
            pendingContinuation = continuation

            val payReq = PayReq().apply {
                appId = params.appId
                partnerId = params.partnerId
                prepayId = params.prepayId
                packageValue = params.packageValue
                nonceStr = params.nonceStr
                timeStamp = params.timeStamp
                sign = params.sign
            }

            Log.d(TAG, "launchPay: appId=${payReq.appId}, prepayId=${payReq.prepayId}")
            val sent = WeixinManager.wxApi.sendReq(payReq)
            // A false return means WeChat was not opened, so there is nothing to wait for: the
            // field is cleared and the caller gets SEND_REQ_FAILED at once.
            if (!sent) {
                pendingContinuation = null
                continuation.resume(PaymentResult.Error("SEND_REQ_FAILED", "Failed to launch WeChat"))
            }
        }
    }

    suspend fun launchSign(contractPayload: String): PaymentResult {
        if (!WeixinManager.wxApi.isWXAppInstalled) {
            return PaymentResult.Error("WECHAT_NOT_INSTALLED", "请先安装微信客户端")
        }

        val preEntrustWebId = WechatPayloadParser.parsePreEntrustWebId(contractPayload)
            ?: return PaymentResult.Error("INVALID_SIGN_PARAMS", "Missing pre_entrustweb_id")

        return suspendCancellableCoroutine { continuation ->
            pendingContinuation = continuation

            val req = WXOpenBusinessWebview.Req().apply {
                businessType = BUSINESS_TYPE_SUBSCRIPTION
                // The parsed id reaches WeChat in queryInfo under the key pre_entrustweb_id.
                queryInfo = hashMapOf("pre_entrustweb_id" to preEntrustWebId)
            }

            Log.d(TAG, "launchSign: preEntrustwebId=$preEntrustWebId")
            val sent = WeixinManager.wxApi.sendReq(req)
            if (!sent) {
                pendingContinuation = null
                continuation.resume(PaymentResult.Error("SEND_REQ_FAILED", "Failed to launch WeChat subscription"))
            }
        }
    }

    /**
     * Resumes a waiting launch with Cancelled and clears it. Does nothing when no launch is
     * pending.
     */
    fun cancelPending() {
        pendingContinuation?.resume(PaymentResult.Cancelled)
        pendingContinuation = null
    }

    /** 微信回调结果。errCode == -2 为用户取消，0 为成功。 */
    fun onPayCallback(resp: BaseResp) {
        Log.d(TAG, "WeChat callback: errCode=${resp.errCode}, errStr=${resp.errStr}, type=${resp.type}")
        // Every response type maps through the same toResult. The contract-signing branch differs
        // only in also logging resultInfo.
        val result = when (resp) {
            is PayResp -> resp.toResult()
            is WXOpenBusinessWebview.Resp -> {
                Log.d(TAG, "Subscription sign result: ${resp.resultInfo}")
                resp.toResult()
            }
            else -> resp.toResult()
        }
        pendingContinuation?.resume(result)
        pendingContinuation = null
    }

    /**
     * An errCode of 0 gives Success and the SDK's user-cancel code gives Cancelled. Any other code
     * becomes an Error with the code as text: errCode -1 with a null errStr gives Error("-1",
     * "Unknown error").
     */
    private fun BaseResp.toResult(): PaymentResult = when (errCode) {
        0 -> PaymentResult.Success
        BaseResp.ErrCode.ERR_USER_CANCEL -> PaymentResult.Cancelled
        else -> PaymentResult.Error(errCode.toString(), errStr ?: "Unknown error")
    }
}
