/*
 * Refreshes the plan catalog and, when App.isCom() is true, fetches Google Play prices in
 * parallel, storing them on the model only after the refresh ends.
 */
package com.app.mobile.pages.user.membership

import com.app.mobile.App
import com.app.mobile.services.payment.PaymentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadMembershipPrices(
    model: MembershipPurchaseViewModel
) {
    val loadedCatalog = async { MembershipPlanCatalog.refresh() }
    val deferredGpPrices = if (App.isCom()) {
        async {
            // Skips missing SKUs and duplicates, so two tiers sharing one SKU query it once.
            val skus = model.tierPlans
                .flatMap { tier -> listOfNotNull(tier.annual?.googlePlaySku, tier.monthly?.googlePlaySku) }
                .distinct()
            val skuOfferIds = skus.associateWith { MembershipCatalog.offerIdsOf(it) }
            PaymentManager.queryMembershipPrices(skus, skuOfferIds)
        }
    } else {
        null
    }
    // The function returns only after both jobs finish.
    loadedCatalog.await()
    // Prices are only replaced when they were actually queried
    deferredGpPrices?.let { model.gpPrices = it.await() }
}
