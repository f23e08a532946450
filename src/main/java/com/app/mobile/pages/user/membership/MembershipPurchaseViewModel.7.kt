package com.app.mobile.pages.user.membership

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.mobile.services.payment.PaymentResult

/**
 * The constructor is private, so instances come only from the companion factories.
 */
class MembershipPurchaseViewModel private constructor(
    private val plans: MembershipPurchasePlans.PurchasePlans,
    private val defaultRecurring: Boolean,
    private val defaultHighestPriced: Boolean,
) : ViewModel() {

    // One cell of the plan comparison table.
    interface CompareCell {
        data object No : CompareCell

        data class Value(val text: String) : CompareCell

        data object Yes : CompareCell
    }

    // A comparison table row: the explorer (free) cell next to the tier's cell.
    data class CompareRow(
        val label: String,
        val explorer: CompareCell,
        val tier: CompareCell,
    )

    enum class LoadStatus { LOADING, CONTENT, ERROR }

    enum class MembershipTier { PRO, AWESOME }

    enum class PurchaseAction { SUBSCRIBE, UPGRADE, DOWNGRADE, CURRENT, HIDDEN }

    data class PurchaseEvent(
        val tier: MembershipTier,
        val result: PaymentResult,
        val deferred: Boolean = false,
        val pending: Boolean = false,
        val targetName: String = "",
    )

    companion object {

        fun provideFactory(
            plans: MembershipPurchasePlans.PurchasePlans,
            defaultRecurring: Boolean = false,
            defaultHighestPriced: Boolean = false,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The cast is unchecked because create ignores modelClass and always builds this view
            // model, whatever class is requested.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                MembershipPurchaseViewModel(plans, defaultRecurring, defaultHighestPriced) as T
        }

        fun provideFactoryForTiers(
            tiers: Set<MembershipTier>,
            defaultRecurring: Boolean = false,
        ): ViewModelProvider.Factory {
            // toSet collapses duplicates if two membership tiers map to the same product tier.
            val purchaseTiers = tiers.map { tier -> tier.toProductTier() }.toSet()
            // Only plans and the recurring default are passed, so defaultHighestPriced keeps its
            // false default.
            return provideFactory(
                plans = MembershipPurchasePlans.forTiers(purchaseTiers),
                defaultRecurring = defaultRecurring,
            )
        }
    }
}
