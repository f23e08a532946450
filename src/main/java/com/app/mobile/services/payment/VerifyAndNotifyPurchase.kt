/*
 * Verifies a purchase and completes any waiting payment coroutine with success or a VERIFY_FAILED
 * error; if none is waiting, nothing is notified.
 */
package com.app.mobile.services.payment

import android.util.Log
import com.android.billingclient.api.Purchase
import kotlin.coroutines.resume

/**
 * 验证购买并通知结果。
 */
internal suspend fun verifyAndNotifyPurchase(purchase: Purchase) {
    val verified = GooglePlayHelper.verifyPurchase(purchase)
    Log.d("GooglePlayHelper", "verifyPurchase 结果: verified=$verified")
    if (verified) {
        GooglePlayHelper.pendingContinuation?.resume(PaymentResult.Success)
        // Cleared after resuming so a later call does not resume this continuation again, which
        // would throw.
        GooglePlayHelper.pendingContinuation = null
    } else {
        GooglePlayHelper.pendingContinuation?.resume(
            PaymentResult.Error("VERIFY_FAILED", "Purchase verification failed")
        )
        GooglePlayHelper.pendingContinuation = null
    }
}
