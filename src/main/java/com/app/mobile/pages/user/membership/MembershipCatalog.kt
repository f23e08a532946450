/*
 * Holds a fixed table of four membership products, each pairing a tier and billing cycle with its
 * SKU, a free-trial offer id and a fallback price in US cents. From that table it builds one
 * fallback TierPlans per MembershipTier, picking the first monthly and first annual entry for that
 * tier and titling it with the slug's first letter capitalized. It also keeps an SKU index that
 * turns a product id into OfferSelector.OfferIds. Object properties initialize top to bottom, so
 * entries must stay above fallbackPlans and bySku.
 */
package com.app.mobile.pages.user.membership

import com.app.mobile.pages.user.membership.MembershipProductMapping.BillingCycle
import com.app.mobile.pages.user.membership.MembershipProductMapping.MembershipTier
import com.app.mobile.pages.user.membership.MembershipProductMapping.PlanOption
import com.app.mobile.pages.user.membership.MembershipProductMapping.TierPlans
import com.app.mobile.services.payment.OfferSelector

object MembershipCatalog {

    /**
     * One product row: fallbackPriceCents 3999 means 39.99 in the USD currency that fallbackOption
     * sets, and a null freeTrialOfferId leaves the free-trial slot of offerIdsOf's result empty.
     */
    data class Entry(
        val tier: MembershipTier,
        val cycle: BillingCycle,
        val sku: String,
        val freeTrialOfferId: String?,
        val fallbackPriceCents: Int,
    )

    /**
     * 4 個 SKU，各自帶 Free Trial offer id 與 fallback 價格（美分）。
     */
    val entries: List<Entry> = listOf(
        Entry(
            tier = MembershipTier.AWESOME, cycle = BillingCycle.MONTHLY,
            sku = "$P" + "awesome.one_month",
            freeTrialOfferId = "free-trail-monthly",
            fallbackPriceCents = 399,
        ),
        Entry(
            tier = MembershipTier.AWESOME, cycle = BillingCycle.ANNUAL,
            sku = "$P" + "awesome.one_year",
            freeTrialOfferId = "free-trail-yearly",
            fallbackPriceCents = 3999,
        ),
        Entry(
            tier = MembershipTier.PRO, cycle = BillingCycle.MONTHLY,
            sku = "$P" + "pro.one_month",
            freeTrialOfferId = "free-trail-pro-monthly",
            fallbackPriceCents = 799,
        ),
        Entry(
            tier = MembershipTier.PRO, cycle = BillingCycle.ANNUAL,
            sku = "$P" + "pro.one_year",
            freeTrialOfferId = "free-trail-pro-yearly",
            fallbackPriceCents = 7999,
        ),
    )

    /** 依 tier 組出的 fallback TierPlans 清單。 */
    val fallbackPlans: List<TierPlans> = MembershipTier.entries.map { tier ->
        TierPlans(
            tier = tier,
            title = tier.slug.replaceFirstChar { it.uppercase() },
            monthly = entries.firstOrNull { it.tier == tier && it.cycle == BillingCycle.MONTHLY }
                ?.let { fallbackOption(it) },
            annual = entries.firstOrNull { it.tier == tier && it.cycle == BillingCycle.ANNUAL }
                ?.let { fallbackOption(it) },
        )
    }

    /**
     * All four price fields get the same fallback value: 399 gives 399, 399, 399, 399.
     * A fallback option is a Play subscription (auto-renewing) and not refundable.
     */
    private fun fallbackOption(e: Entry): PlanOption = PlanOption(
        e.tier, e.cycle,
        "", "",
        e.sku, "USD",
        e.fallbackPriceCents, e.fallbackPriceCents, e.fallbackPriceCents, e.fallbackPriceCents,
        autoRenewal = true,
        refundable = false,
    )

    /**
     * Must stay below entries: built any earlier, it would read a list not yet set when the object
     * loads. If two entries shared an SKU, the later one would win.
     */
    private val bySku = entries.associateBy { it.sku }

    /**
     * An SKU missing from the table gives OfferIds with freeTrial null; the Pro monthly SKU, for
     * example, gives its pro-monthly trial id.
     */
    fun offerIdsOf(sku: String): OfferSelector.OfferIds =
        OfferSelector.OfferIds(freeTrial = bySku[sku]?.freeTrialOfferId)

    /**
     * Being const, its value is inlined where used, so the SKUs above get it even though it is
     * declared last; every SKU is this prefix plus a tier and period suffix.
     */
    private const val P = "com.500px.memberships."
}
