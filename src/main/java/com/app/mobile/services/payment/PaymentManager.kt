/*
 * Sends each payment call to a platform helper based on App.isCom(). On com builds, subscription
 * queries, price lookups, restore and Google Play purchases go to GooglePlayHelper. On other
 * builds they return null, an empty map or false without touching it. init needs to run before the
 * Google Play path, and a flag turns every later call into a no-op. purchase reads the current
 * activity before it checks the method, and returns an Error result when there is no activity or
 * the method is unsupported. WeChat payments go through launchWechat, which checks the payload and
 * then chooses sign or one-time pay.
 */
package com.app.mobile.services.payment

import android.content.Context
import android.util.Log
import com.app.mobile.App
import kotlinx.coroutines.delay

/**
 * 支付层统一入口 — 按 [com.app.mobile.App.isCom] 路由到对应的 Helper
 */
object PaymentManager {

    private const val TAG = "PaymentManager"
    /**
     * This flag is set once and never reset. It is set on non-com builds too, so later init calls
     * return early on every build.
     */
    private var isInitialized = false

    fun init(context: Context) {
        Log.d(TAG, "init: isInitialized=$isInitialized, isCom=${com.app.mobile.App.isCom()}")
        if (isInitialized) return
        isInitialized = true
        if (com.app.mobile.App.isCom()) {
            GooglePlayHelper.init(context)
        }
    }

    /** 查询当前生效的订阅状态（com-only，非 com 返回 null） */
    suspend fun queryActiveSubscription(): ActiveSubscription? =
        if (com.app.mobile.App.isCom()) GooglePlayHelper.queryActiveSubscription() else null

    /**
     * 查询会员订阅商品列表价格。
     * [offerIdsByProduct] 决定每个商品选哪个 offer，默认为空。
     * com-only，非 com 返回空 Map。
     */
    suspend fun queryMembershipPrices(
        skus: List<String>,
        offerIdsByProduct: Map<String, OfferSelector.OfferIds> = emptyMap()
    ): Map<String, GooglePlayHelper.SubscriptionPrice> =
        if (com.app.mobile.App.isCom()) GooglePlayHelper.queryProductPrices(skus, offerIdsByProduct)
        else emptyMap()

    /** 查询一次性商品（INAPP）当前价格。com-only，非 com 返回空 Map。 */
    suspend fun queryInAppPrices(skus: List<String>): Map<String, String> =
        if (com.app.mobile.App.isCom()) GooglePlayHelper.queryInAppPrices(skus) else emptyMap()

    /**
     * 恢复订阅。
     * com-only，非 com 返回 false。
     */
    suspend fun restoreMembership(): Boolean =
        if (com.app.mobile.App.isCom()) GooglePlayHelper.restoreSubscriptions() else false

    /**
     * 发起支付。
     *
     * GP 路径需要当前 Activity。wechat 走 [launchWechat]（带订单 payload）。
     */
    suspend fun purchase(
        method: PaymentMethod,
        productId: String,
        productType: ProductType = ProductType.INAPP,
        subscriptionUpdate: SubscriptionUpdate? = null,
        offerIds: OfferSelector.OfferIds = OfferSelector.OfferIds(freeTrial = null)
    ): PaymentResult {
        Log.d(TAG, "purchase: method=$method, productId=$productId, productType=$productType, subscriptionUpdate=$subscriptionUpdate")
        // The wait happens before the activity is read, so the Google Play flow starts on
        // whichever activity is current after the 300 ms delay.
        delay(300)
        val activity = App.instance.currentActivity
        // This check comes before the switch on method. So wechat and alipay calls also return
        // NO_ACTIVITY, not UNSUPPORTED, when no activity is present.
        if (activity == null) {
            Log.e(TAG, "purchase: 无活跃 Activity")
            return PaymentResult.Error(code = "NO_ACTIVITY", message = "No active activity")
        }
        Log.d(TAG, "purchase: currentActivity=${activity::class.java.simpleName}")
        val result = when (method) {
            PaymentMethod.googlePlay -> {
                // On a non-com build, googlePlay returns UNSUPPORTED directly and skips the result
                // log below.
                if (!com.app.mobile.App.isCom()) {
                    Log.e(TAG, "purchase: googlePlay 仅 com flavor 可用")
                    return PaymentResult.Error(
                        code = "UNSUPPORTED",
                        message = "googlePlay not available in this flavor"
                    )
                }
                GooglePlayHelper.purchase(activity, productId, productType, subscriptionUpdate, offerIds)
            }
            // Every branch except googlePlay returns early. So the result that is logged and
            // returned below is always the outcome of GooglePlayHelper.purchase.
            PaymentMethod.wechat -> {
                return PaymentResult.Error(
                    code = "UNSUPPORTED",
                    message = "Use launchWechat() for WeChat payments"
                )
            }
            PaymentMethod.alipay -> {
                return PaymentResult.Error(
                    code = "UNSUPPORTED",
                    message = "Alipay not wired in this iteration"
                )
            }
        }
        Log.d(TAG, "purchase: 结果=$result")
        return result
    }

    /** 取消当前挂起的微信支付 */
    fun cancelPendingWechat() {
        WechatPayHelper.cancelPending()
    }

    /**
     * 微信支付入口 — 用 [payload] 拉起微信支付。
     *
     * @param recurring true 走签约（[WechatPayHelper.launchSign]），false 走一次性支付（[WechatPayHelper.launchPay]）
     * @param payload 订单 payload，为空白时直接返回 INVALID_ORDER 错误
     */
    suspend fun launchWechat(recurring: Boolean, payload: String): PaymentResult {
        // A whitespace-only or empty payload fails here, before the delay and before
        // WechatPayHelper is called.
        if (payload.isBlank()) {
            return PaymentResult.Error("INVALID_ORDER", "Empty WeChat payload")
        }
        delay(300)
        return if (recurring) WechatPayHelper.launchSign(payload)
        else WechatPayHelper.launchPay(payload)
    }
}
