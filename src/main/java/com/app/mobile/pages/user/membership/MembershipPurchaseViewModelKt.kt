/*
 * Converts membership tiers and billing cycles between the product-mapping enums and the view
 * model's enums, each constant to its same-named counterpart.
 */
package com.app.mobile.pages.user.membership

/**
 * Exhaustive over the source enum with no else branch, so a new product tier needs a branch here
 * before this compiles.
 */
fun MembershipProductMapping.MembershipTier.toUiTier(): MembershipPurchaseViewModel.MembershipTier =
    when (this) {
        MembershipProductMapping.MembershipTier.PRO -> MembershipPurchaseViewModel.MembershipTier.PRO
        MembershipProductMapping.MembershipTier.AWESOME -> MembershipPurchaseViewModel.MembershipTier.AWESOME
    }

/**
 * Inverse of toUiTier; mapping PRO one way and back returns PRO.
 */
fun MembershipPurchaseViewModel.MembershipTier.toProductTier(): MembershipProductMapping.MembershipTier =
    when (this) {
        MembershipPurchaseViewModel.MembershipTier.PRO -> MembershipProductMapping.MembershipTier.PRO
        MembershipPurchaseViewModel.MembershipTier.AWESOME -> MembershipProductMapping.MembershipTier.AWESOME
    }

/**
 * Same exhaustive when as the tier mappings, so a new product billing cycle needs a branch here.
 */
fun MembershipProductMapping.BillingCycle.toUiCycle(): MembershipPurchaseViewModel.BillingCycle =
    when (this) {
        MembershipProductMapping.BillingCycle.ANNUAL -> MembershipPurchaseViewModel.BillingCycle.ANNUAL
        MembershipProductMapping.BillingCycle.MONTHLY -> MembershipPurchaseViewModel.BillingCycle.MONTHLY
    }
