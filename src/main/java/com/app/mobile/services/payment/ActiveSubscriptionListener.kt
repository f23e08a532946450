/*
 * Turns a Play Billing purchases query callback into a resumed coroutine that carries the active
 * subscription, or null.
 */
package com.app.mobile.services.payment

import android.util.Log
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ActiveSubscriptionListener(
    private val continuation: CancellableContinuation<ActiveSubscription?>,
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
        Log.d("GooglePlayHelper", "queryActiveSubscription: code=${result.responseCode}, size=${purchases.size}")
        // Only the first PURCHASED entry is examined, so pending purchases are skipped and a later
        // valid purchase is ignored if this one lacks data.
        val active = purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        val productId = active?.products?.firstOrNull()
        val purchaseToken = active?.purchaseToken
        // The response code is only logged, so the result depends on the list contents alone.
        val value = if (active != null && !productId.isNullOrEmpty() && !purchaseToken.isNullOrEmpty()) {
            ActiveSubscription(productId = productId, purchaseToken = purchaseToken)
        } else {
            null
        }
        continuation.resume(value)
    }
}
