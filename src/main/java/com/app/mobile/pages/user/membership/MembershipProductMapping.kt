/*
 * Turns backend membership products into tier and billing-cycle plan options and decides how a
 * user may move between them. Each product is resolved through MembershipTier.fromProduct and
 * BillingCycle.fromUnit, and products that fail either lookup are dropped. The remaining products
 * become PlanOption values, and buildTierPlans groups them into one TierPlans per tier. Enum
 * ordinals feed rank, so reordering entries changes what switchMode reports as an upgrade or
 * downgrade. googlePlaySku builds SKUs from the tier slug and cycle suffix, and fromSku reverses
 * that mapping and also accepts two legacy discount SKUs.
 */
package com.app.mobile.pages.user.membership

import com.app.mobile.services.models.MembershipProduct

object MembershipProductMapping {

    enum class MembershipTier(val memberType: Int, val slug: String) {
        AWESOME(1, "awesome"),
        PRO(2, "pro");

        companion object {
            /**
             * A product matches on either memberType or slug, ignoring case, and entries are tried
             * in declaration order. A product with memberType 2 but membership "awesome" therefore
             * resolves to AWESOME, because AWESOME's slug matches before PRO is checked.
             */
            fun fromProduct(product: MembershipProduct): MembershipTier? =
                entries.firstOrNull {
                    it.memberType == product.memberType || it.slug.equals(product.membership, ignoreCase = true)
                }
        }
    }

    enum class BillingCycle(val skuSuffix: String) {
        MONTHLY("one_month"),
        ANNUAL("one_year");

        companion object {
            /**
             * The unit is trimmed and uppercased, so " month " and "m" both give MONTHLY. A null
             * unit, a blank unit or any other unit such as "W" gives null, and buildTierPlans then
             * drops that product.
             */
            fun fromUnit(unit: String?): BillingCycle? =
                when (unit?.trim()?.uppercase()) {
                    "M", "MONTH" -> MONTHLY
                    "Y", "YEAR" -> ANNUAL
                    else -> null
                }
        }
    }

    data class PlanOption(
        val tier: MembershipTier,
        val cycle: BillingCycle,
        val productId: String,
        val priceListId: String,
        /** Google Play SKU for this tier and cycle. */
        val googlePlaySku: String,
        val currency: String,
        val priceCents: Int,
        val costCents: Int = 0,
        val basePriceCents: Int = 0,
        val discountPriceCents: Int = 0,
        val discountInPercent: Int = 0,
        val promoCode: String = "",
        val autoRenewal: Boolean,
        val refundable: Boolean,
        /** Auto-renewal product, not a one-time charge. */
        val recurring: Boolean = false
    )

    data class TierPlans(
        val tier: MembershipTier,
        val title: String,
        val monthly: PlanOption?,
        val annual: PlanOption?,
        /** Monthly recurring (auto-renewal) option. */
        val monthlyRecurring: PlanOption? = null,
    ) {
        /**
         * MONTHLY always returns the one-off monthly option, never monthlyRecurring.
         */
        fun optionFor(cycle: BillingCycle): PlanOption? =
            when (cycle) {
                BillingCycle.MONTHLY -> monthly
                BillingCycle.ANNUAL -> annual
            }
    }

    enum class SwitchMode {
        /** User has no active membership; any purchase is a fresh subscription. */
        NEW,

        /** Selected plan outranks the active plan. */
        IMMEDIATE_UPGRADE,

        /** Selected plan ranks below the active plan. */
        DEFERRED_DOWNGRADE,

        /** Selected product is the active product. */
        CURRENT
    }

    /** Build the Google Play SKU for a tier and billing cycle. */
    fun googlePlaySku(tier: MembershipTier, cycle: BillingCycle): String =
        "com.500px.memberships.${tier.slug}.${cycle.skuSuffix}"

    /** Higher rank means a more valuable plan. */
    fun rank(tier: MembershipTier, cycle: BillingCycle): Int =
        tier.ordinal * 2 + cycle.ordinal

    /**
     * Map a Google Play SKU back to a (tier, cycle) pair. Returns null when the
     * SKU matches neither a legacy discount SKU nor any generated SKU.
     */
    fun fromSku(sku: String): Pair<MembershipTier, BillingCycle>? {
        // The legacy discount SKUs can never come out of googlePlaySku, so they are checked first,
        // and both map to AWESOME.
        if (sku == LEGACY_PLUS_MONTHLY_DISCOUNT_SKU) {
            return MembershipTier.AWESOME to BillingCycle.MONTHLY
        }
        if (sku == LEGACY_PLUS_ANNUAL_DISCOUNT_SKU) {
            return MembershipTier.AWESOME to BillingCycle.ANNUAL
        }
        // Tries all four tier and cycle combinations and returns the first generated SKU that
        // equals the input exactly, so any difference in case or suffix gives null.
        return MembershipTier.entries.firstNotNullOfOrNull { tier ->
            BillingCycle.entries.firstNotNullOfOrNull { cycle ->
                val candidate = googlePlaySku(tier, cycle)
                if (candidate == sku) tier to cycle else null
            }
        }
    }

    /**
     * Ranks come from rank as tier ordinal times two plus cycle ordinal. Awesome annual is 0*2+1 =
     * 1 and Pro monthly is 1*2+0 = 2, so moving from Awesome annual to Pro monthly is
     * IMMEDIATE_UPGRADE. A null current rank always gives NEW, and equal ranks give CURRENT.
     */
    fun switchMode(currentRank: Int?, targetRank: Int): SwitchMode =
        when {
            currentRank == null -> SwitchMode.NEW
            targetRank > currentRank -> SwitchMode.IMMEDIATE_UPGRADE
            targetRank < currentRank -> SwitchMode.DEFERRED_DOWNGRADE
            else -> SwitchMode.CURRENT
        }

    /**
     * Pro monthly is hidden while the user is on Awesome annual.
     */
    fun isHidden(
        current: Pair<MembershipTier, BillingCycle>?,
        targetTier: MembershipTier,
        targetCycle: BillingCycle
    ): Boolean =
        current?.let { it.first == MembershipTier.AWESOME && it.second == BillingCycle.ANNUAL } == true &&
            targetTier == MembershipTier.PRO && targetCycle == BillingCycle.MONTHLY

    // Groups one-off and recurring products into per-tier plans.
    fun buildTierPlans(
        products: List<MembershipProduct>,
        recurringProducts: List<MembershipProduct> = emptyList(),
    ): List<TierPlans> {
        // Returns null when the tier or the cycle cannot be resolved. The SKU is built from the
        // tier and cycle rather than read from the product.
        fun MembershipProduct.toOption(recurring: Boolean): PlanOption? {
            val tier = MembershipTier.fromProduct(this) ?: return null
            val cycle = BillingCycle.fromUnit(unit) ?: return null
            return PlanOption(
                tier = tier,
                cycle = cycle,
                productId = id,
                priceListId = priceListId,
                googlePlaySku = googlePlaySku(tier, cycle),
                currency = currency,
                priceCents = price,
                costCents = cost,
                basePriceCents = basePrice,
                discountPriceCents = discountPrice,
                discountInPercent = discountInPercent,
                promoCode = promoCode,
                autoRenewal = autoRenewal,
                refundable = refundable,
                recurring = recurring,
            )
        }

        val oneOffOptions = products.mapNotNull { it.toOption(recurring = false) }
        // The recurring flag depends only on which input list the product came from.
        val recurringOptions = recurringProducts.mapNotNull { it.toOption(recurring = true) }
        // Tiers are visited in declaration order, so the result lists AWESOME before PRO. A tier
        // with no resolvable products in either list is left out.
        return MembershipTier.entries.mapNotNull { tier ->
            val tierOneOff = oneOffOptions.filter { it.tier == tier }
            val tierRecurring = recurringOptions.filter { it.tier == tier }
            // A tier is kept if either list has an option for it, so a TierPlans can have null
            // monthly and annual fields and still carry a monthlyRecurring option.
            if (tierOneOff.isEmpty() && tierRecurring.isEmpty()) return@mapNotNull null
            // find keeps only the first option for each cycle, so later duplicates are ignored,
            // and recurring annual options are discarded. The title capitalises the slug, turning
            // "awesome" into "Awesome".
            TierPlans(
                tier = tier,
                title = tier.slug.replaceFirstChar { it.uppercase() },
                monthly = tierOneOff.find { it.cycle == BillingCycle.MONTHLY },
                annual = tierOneOff.find { it.cycle == BillingCycle.ANNUAL },
                monthlyRecurring = tierRecurring.find { it.cycle == BillingCycle.MONTHLY },
            )
        }
    }

    /**
     * Which (tier, cycle) cards the WeChat subscribe flow displays, in ascending
     * tier order (Awesome before Pro).
     */
    fun wechatCardKeys(
        plans: List<TierPlans>,
        recurring: Boolean,
    ): List<Pair<MembershipTier, BillingCycle>> =
        plans.sortedBy { listOf(MembershipTier.AWESOME, MembershipTier.PRO).indexOf(it.tier).let { i -> if (i < 0) Int.MAX_VALUE else i } }
            .flatMap { plan ->
                if (recurring) {
                    // In recurring mode each tier yields at most one card, for monthly, and only
                    // when a monthlyRecurring option exists.
                    listOfNotNull(plan.monthlyRecurring?.let { plan.tier to BillingCycle.MONTHLY })
                } else {
                    // In one-off mode the monthly card comes before the annual card within each
                    // tier, and any null option is skipped.
                    listOfNotNull(
                        plan.monthly?.let { plan.tier to BillingCycle.MONTHLY },
                        plan.annual?.let { plan.tier to BillingCycle.ANNUAL },
                    )
                }
            }

    // Legacy discount SKUs, treated as Awesome.
    private const val LEGACY_PLUS_MONTHLY_DISCOUNT_SKU = "com.500px.memberships.awesome.one_month.discount"
    private const val LEGACY_PLUS_ANNUAL_DISCOUNT_SKU = "com.500px.memberships.awesome.one_year.discount"
}
