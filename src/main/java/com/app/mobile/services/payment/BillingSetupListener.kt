/*
 * Handles Play Billing connection callbacks: a successful setup runs the pending-purchase check,
 * then subscription verification, then logs feature support; failures and disconnects are only
 * logged.
 */
package com.app.mobile.services.payment

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/**
 * Billing 客户端连接监听器
 */
class BillingSetupListener : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d("GooglePlayHelper", "onBillingSetupFinished: code=${billingResult.responseCode}, msg=${billingResult.debugMessage}")
        // Any non-OK code skips both checks.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.d("GooglePlayHelper", "Billing client connected successfully")
            // 连接成功后：1) 检查待处理订单；2) 校验有效订阅
            GooglePlayHelper.checkPendingPurchases()
            GooglePlayHelper.verifyActiveSubscriptions()
            // 检查 PRODUCT_DETAILS 特性是否支持
            val ret = GooglePlayHelper.billingClient!!.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
            Log.d("GooglePlayHelper", "PRODUCT_DETAILS 特性支持: code=${ret.responseCode}, msg=${ret.debugMessage}")
        } else {
            Log.e("GooglePlayHelper", "Billing client connection failed: code=${billingResult.responseCode}, msg=${billingResult.debugMessage}")
        }
    }

    /**
     * No reconnection is attempted in this callback.
     */
    override fun onBillingServiceDisconnected() {
        Log.w("GooglePlayHelper", "Billing client disconnected")
    }
}
