/*
 * Drives payment for viewing a photo's usage records. Construction loads the payment details into
 * paymentLiveData and registers a WeChat pay listener. loadPay fetches a prepay order into
 * payLiveData, and weChatPay hands that order to the WeChat app while remembering its order
 * number. When WeChat reports success, the order is checked on the server, and the check repeats
 * at one-second intervals until the server reports payed; successLiveData is then set one second
 * later. All requests and timers go into one CompositeSubscription, which onCleared clears after
 * removing the listener.
 */
package com.velsavik.viewer.shared.usage

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONObject
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.photodetails.PhotoUsagePaymentInfo
import com.velsavik.sdk.models.wechatpay.WeChatPayInfo
import com.velsavik.sdk.models.wechatpay.WeChatPayInfoResult
import com.velsavik.sdk.utils.LogUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.sdk.utils.pay.PayListener
import com.velsavik.sdk.utils.pay.PaymentManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

data class PhotoUsagePaymentViewModel constructor(val id: String) : ViewModel() {
    private val compositeSubscription: CompositeSubscription = CompositeSubscription()
    val paymentLiveData = PxLiveData<ApiResponse<PhotoUsagePaymentInfo>>()
    val payLiveData = PxLiveData<ApiResponse<WeChatPayInfoResult>>()
    val successLiveData = PxLiveData<ApiResponse<com.alibaba.fastjson.JSONObject>>()

    /**
     * Set by weChatPay and read by orderPayCheck; while it is null or empty, a success callback
     * triggers no server check.
     */
    private var outTradeNo: String? = null

    /**
     * 调起支付后，微信执行了支付动作后的回调
     */
    private val payListener = object : PayListener {
        override fun onPayFinish(resp: BaseResp) {
            // errCode 0 starts the server-side order check, -1 shows an error toast, and any other
            // code is treated as a cancellation.
            when {
                resp.errCode == 0 -> {
                    //调用服务端的订单检查是否支付成功
                    orderPayCheck()
                }
                resp.errCode == -1 -> {
                    ToastUtil.toast("微信支付出现错误")
                }
                else -> {
                    ToastUtil.toast("已取消微信支付")
                }
            }
        }
    }

    init {
        loadDetail()
        // The listener stays registered until onCleared calls removeListener.
        PaymentManager.sharedInstance.register(payListener)
    }

    fun loadPay() {
        val load = RestManager.getInstance().getResourceUsedPay (RestQueryMap("resourceId", id))
                .subscribe({ payLiveData.setValue(ApiResponse.success(it)) }, ActionThrowable())
        compositeSubscription.add(load)
    }

    private fun loadDetail() {
        val load = RestManager.getInstance().getResourceUsedPayInfo(RestQueryMap("photoId", id))
                .subscribe({ paymentLiveData.setValue(ApiResponse.success(it)) }, ActionThrowable())
        compositeSubscription.add(load)
    }

    fun weChatPay(msgApi: IWXAPI, weChatPayInfo: WeChatPayInfo) {
        try {
            msgApi.registerApp(weChatPayInfo.appid)
            val req = PayReq()
            req.appId = weChatPayInfo.appid//appId
            req.partnerId = weChatPayInfo.partnerid//商户号
            req.prepayId = weChatPayInfo.prepay//prepayid
            req.nonceStr = weChatPayInfo.noncestr//noncestr
            req.timeStamp = weChatPayInfo.timestamp//时间戳
            //微信包名
            req.packageValue = "Sign=WXPay"
            //sign
            req.sign = weChatPayInfo.sign
            //发送数据给微信，调起微信支付
            ToastUtil.toast("正在调起支付")
            // Saved before sendReq so that the order number is already set when the pay callback
            // arrives.
            outTradeNo = weChatPayInfo.outTradeNo
            msgApi.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.r("----e---$e")
        }
    }

    /**
     * 支付成功了，服务端的状态还不一定改变，验证服务端状态
     */
    private fun timeDelay() {
        val subscribe = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //现在验证服务端是否已经改变支付状态
                    orderPayCheck()
                }
                        ,
                        ActionThrowable())
        compositeSubscription.add(subscribe)
    }

    /**
     * 检查服务器的订单状态
     */
    private fun orderPayCheck() {
        if (!TextUtils.isEmpty(outTradeNo)) {
            // A payState of "payed" ends the check; any other state schedules another check
            // through timeDelay one second later, with no limit on the number of retries.
            val subscribe = RestManager.getInstance().getResourceUsedCheckOrder(RestQueryMap("orderId", outTradeNo))
                    .subscribe({ it ->
                        run {
                            if ("payed" == it.getString("payState")) {//如果服务成功支付了
                                paySuccess(it)
                            } else {//服务器有延迟
                                //delay
                                timeDelay()
                            }
                        }
                    }) {
                        ToastUtil.toast("不知道哪里出问题了")
                    }
            compositeSubscription.add(subscribe)
        }
    }

    private fun paySuccess(jsonObject: JSONObject) {
        // The confirmed result is published on the main thread one second after the server reports
        // it as paid.
        val subscribe = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    successLiveData.value = ApiResponse.success(jsonObject)
                }
                        ,
                        ActionThrowable())
        compositeSubscription.add(subscribe)
    }

    override fun onCleared() {
        super.onCleared()
        PaymentManager.sharedInstance.removeListener()
        // Clearing unsubscribes pending requests and timers, so a retry loop still waiting in
        // timeDelay stops together with the ViewModel.
        compositeSubscription.clear()
    }
}
