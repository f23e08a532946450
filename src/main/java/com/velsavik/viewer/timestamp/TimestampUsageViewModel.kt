/*
 * Backs a screen for buying timestamp quota. On creation it fetches the user's remaining count and
 * the available packages, sets the selected count to 1 and registers a WeChat pay listener. pay
 * maps the selected count to a package id, asks the server for WeChat payment parameters and
 * passes them to the WeChat API. After WeChat reports success, the order number saved during that
 * hand-off is checked once a second until the server reports it paid. wechatPayLiveData then
 * receives success one second later, and every request and timer goes into one
 * CompositeSubscription that onCleared clears.
 */
package com.velsavik.viewer.timestamp

import android.text.TextUtils

import androidx.lifecycle.ViewModel

import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.timestamp.TimestampPackages
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.models.wechatpay.WeChatPayInfo
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.sdk.utils.pay.PayListener
import com.velsavik.sdk.utils.pay.PaymentManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class TimestampUsageViewModel : ViewModel() {

    /**
     * Holds every network and timer subscription so that onCleared can stop them together.
     */
    private var compositeSubscription = CompositeSubscription()
    /**
     * Remaining timestamp count or an error message; a 200 reply with no count becomes 0.
     */
    var timestampCountLiveDate = PxLiveData<ApiResponse<Int>>()
    /**
     * The count the user picked, which getPackageId matches against the package amounts.
     */
    var timestampSelectCountLiveDate = PxLiveData<ApiResponse<Int>>()
    var timestampPackageLiveData = PxLiveData<ApiResponse<TimestampPackages>>()
    /**
     * Payment outcome: an error at any failed step, or success with an empty payload once the
     * order is confirmed as paid.
     */
    var wechatPayLiveData = PxLiveData<ApiResponse<Any>>()

    /**
     * Set in weChatPay before the request is sent; orderPayCheck does nothing while it is null or
     * empty.
     */
    private var outTradeNo: String? = null

    private val payListener = object : PayListener {
        override fun onPayFinish(resp: BaseResp) {
            // errCode 0 starts the server-side check, -1 shows an error toast and any other code
            // shows a cancellation toast; the last two leave wechatPayLiveData unchanged.
            if (resp.errCode == 0) {
                orderPayCheck()
            } else if (resp.errCode == -1) {
                ToastUtil.toast("微信支付出现错误")
            } else {
                ToastUtil.toast("已取消微信支付")
            }
        }
    }

    init {
        loadUserTimestampCount()
        loadTimestampPackages()
        // Gives getPackageId a count to match even if the user never calls selectCount.
        timestampSelectCountLiveDate.setValue(ApiResponse.success(1))
        PaymentManager.sharedInstance.register(payListener)

    }

    private fun loadUserTimestampCount() {
        val subscription = RestManager.getInstance().getUserTimestampCount(RestQueryMap("userId", User.getCurrentUserId()))
        compositeSubscription.add(subscription.subscribe({
            if ("200" == it.status) {
                timestampCountLiveDate.setValue(ApiResponse.success(it.count?: 0))
            } else {
                // This comparison is false only for a non-blank message, so a null or blank
                // message both fall back to the generic failure text.
                if (it.message?.isBlank() != false) {
                    timestampCountLiveDate.setValue(ApiResponse.error("请求失败"))
                } else {
                    timestampCountLiveDate.setValue(ApiResponse.error(it.message))
                }
            }
        }, {
            ExceptionHandler.logException(it)
            timestampCountLiveDate.setValue(ApiResponse.error("请求失败"))
        }))
    }

    private fun loadTimestampPackages() {
        val subscription = RestManager.getInstance().getTimestampPackages(RestQueryMap())
        compositeSubscription.add(subscription.subscribe({
            if ("200" == it.status) {
                timestampPackageLiveData.setValue(ApiResponse.success(it.data))
            } else {
                if (it.message?.isBlank() != false) {
                    timestampPackageLiveData.setValue(ApiResponse.error("请求失败"))
                } else {
                    timestampPackageLiveData.setValue(ApiResponse.error(it.message))
                }
            }
        }, {
            ExceptionHandler.logException(it)
            timestampPackageLiveData.setValue(ApiResponse.error("请求失败"))
        }))
    }

    fun selectCount(count: Int) {
        timestampSelectCountLiveDate.setValue(ApiResponse.success(count))
    }

    fun pay(msgApi: IWXAPI) {
        // Returns without posting anything when the selected count matches neither package.
        val packageId = getPackageId()?:return
        compositeSubscription.add(RestManager.getInstance().getTimestampWxPayAppUrl(RestQueryMap("packageId", packageId)).subscribe({
            if ("200" == it.status && it.data != null) {
                weChatPay(msgApi, it.data!!)
            } else {
                wechatPayLiveData.setValue(ApiResponse.error("支付失败"))
            }
        }, {
            ExceptionHandler.logException(it)
            wechatPayLiveData.setValue(ApiResponse.error("支付失败"))
        }))
    }

    private fun weChatPay(msgApi: IWXAPI, weChatPayInfo: WeChatPayInfo) {
        try {
            // The app id comes from the server reply, so the API is registered with it before the
            // request is built; the package value is a fixed string.
            msgApi.registerApp(weChatPayInfo.appid)
            val req = PayReq()
            req.appId = weChatPayInfo.appid
            req.partnerId = weChatPayInfo.partnerid
            req.prepayId = weChatPayInfo.prepay
            req.nonceStr = weChatPayInfo.noncestr
            req.timeStamp = weChatPayInfo.timestamp
            req.packageValue = "Sign=WXPay"
            req.sign = weChatPayInfo.sign
            // Saved so that the later order check can look up this order by its id; the result of
            // sendReq arrives through payListener.
            outTradeNo = weChatPayInfo.outTradeNo
            msgApi.sendReq(req)
        } catch (e: Exception) {
            ExceptionHandler.logException(e)
            wechatPayLiveData.setValue(ApiResponse.error("支付失败"))
        }
    }

    private fun timeDelay() {
        // Waits one second, then checks the order again on the main thread.
        val subscription = Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
            orderPayCheck()
        }, ActionThrowable())
        compositeSubscription.add(subscription)
    }

    private fun orderPayCheck() {
        if (!TextUtils.isEmpty(outTradeNo)) {
            val subscription = RestManager.getInstance().getTimestampCheckOrder(RestQueryMap("orderId", outTradeNo))
            compositeSubscription.add(subscription.subscribe({
                // Any reply other than status 200 with payState "payed" schedules another check,
                // so polling repeats until payment is confirmed or the model is cleared. A request
                // error ends polling with a failure.
                if ("200" == it.status && "payed" == it.payState) {
                    paySuccess()
                } else {
                    timeDelay()
                }
            }, {
                wechatPayLiveData.setValue(ApiResponse.error("支付失败"))
            }))
        }
    }

    private fun paySuccess() {
        // Success is posted one second after the server confirms payment, not at once.
        val subscription = Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
            wechatPayLiveData.setValue(ApiResponse.success(""))
        }, ActionThrowable())
        compositeSubscription.add(subscription)
    }

    private fun getPackageId(): String? {
        val count = timestampSelectCountLiveDate.value?.data
        // Package1 is tested first, so it wins when both amounts are equal. For example, with
        // amounts 10 and 50, a selected count of 50 returns package2's id and 1 returns null. If
        // the packages never loaded, both amounts are null, so the selected count matches neither.
        return if (timestampPackageLiveData.value?.data?.package1?.amount == count) {
            timestampPackageLiveData.value?.data?.package1?.id
        } else if (timestampPackageLiveData.value?.data?.package2?.amount == count) {
            timestampPackageLiveData.value?.data?.package2?.id
        } else {
            null
        }
    }

    /**
     * Clearing drops the pay listener and stops any pending poll or delayed success update started
     * by this model.
     */
    override fun onCleared() {
        PaymentManager.sharedInstance.removeListener()
        compositeSubscription.clear()
    }
}
