/*
 * Adapts a Play Billing purchases query callback into a coroutine resumed with the returned
 * purchases.
 */
package com.app.mobile.services.payment

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class PurchasesResultListener(
    private val continuation: CancellableContinuation<List<Purchase>>,
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, list: List<Purchase>) {
        // Any non-OK code becomes an empty list, so callers cannot tell a failed query from having
        // no purchases.
        continuation.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) list else emptyList())
    }
}
