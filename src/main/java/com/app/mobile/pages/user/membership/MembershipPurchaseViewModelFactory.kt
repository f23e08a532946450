/*
 * Supplies a view model provider with purchase view models built from fixed plans and two default
 * selections.
 */
package com.app.mobile.pages.user.membership

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class MembershipPurchaseViewModelFactory(
    private val plans: MembershipPurchasePlans.PurchasePlans,
    private val defaultRecurring: Boolean,
    private val defaultHighestPriced: Boolean
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never read, so every request yields this model type whatever class was
        // asked for.
        return MembershipPurchaseViewModel(plans, defaultRecurring, defaultHighestPriced) as T
    }
}
