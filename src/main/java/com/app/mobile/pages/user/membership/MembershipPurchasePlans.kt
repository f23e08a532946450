package com.app.mobile.pages.user.membership

import com.app.mobile.services.api.services.MembershipStatusCode
import com.app.mobile.services.models.MembershipStatus

/**
 * The `(tier, billingCycle)` plan model on the membership purchase card.
 */
object MembershipPurchasePlans {

    private val plusMonthly = PlanKey(
        MembershipProductMapping.MembershipTier.AWESOME,
        MembershipProductMapping.BillingCycle.MONTHLY,
    )
    private val plusAnnual = PlanKey(
        MembershipProductMapping.MembershipTier.AWESOME,
        MembershipProductMapping.BillingCycle.ANNUAL,
    )
    private val proMonthly = PlanKey(
        MembershipProductMapping.MembershipTier.PRO,
        MembershipProductMapping.BillingCycle.MONTHLY,
    )
    private val proAnnual = PlanKey(
        MembershipProductMapping.MembershipTier.PRO,
        MembershipProductMapping.BillingCycle.ANNUAL,
    )

    /**
     * Plans shown on the management card for an existing subscriber.
     *
     * | State                 | Visible plans                          | Default          |
     * |-----------------------|----------------------------------------|------------------|
     * | PRO + Annual          | Plus Monthly / Plus Annual / Pro Monthly | Pro Monthly    |
     * | PRO + other           | Plus Monthly / Plus Annual / Pro Annual | Pro Annual      |
     * | PLUS + Annual         | Plus Monthly / Pro Annual              | Pro Annual       |
     * | PLUS + other          | Plus Annual / Pro Monthly / Pro Annual | Pro Annual       |
     * | anything else         | Plus Monthly / Plus Annual / Pro Monthly / Pro Annual | Pro Annual       |
     */
    fun forManagement(status: MembershipStatus?): PurchasePlans {
        // Missing or unrecognised status codes map to UNKNOWN.
        val code = try {
            MembershipStatusCode.valueOf(status?.status ?: "")
        } catch (e: IllegalArgumentException) {
            MembershipStatusCode.UNKNOWN
        }
        val onPro = code in setOf(
            MembershipStatusCode.PRO_FREE,
            MembershipStatusCode.PRO_TRIAL,
            MembershipStatusCode.PRO_PAID,
        )
        val onPlus = code in setOf(
            MembershipStatusCode.PLUS_FREE,
            MembershipStatusCode.PLUS_TRIAL,
            MembershipStatusCode.PLUS_PAID,
        )
        // Any unit that doesn't resolve to ANNUAL is treated as non-annual.
        val isAnnual = MembershipProductMapping.BillingCycle.fromUnit(status?.unit) ==
            MembershipProductMapping.BillingCycle.ANNUAL

        // The tier-plus-annual cases must stay ahead of the bare tier cases, which would otherwise
        // match first and hide the annual variants.
        return when {
            onPro && isAnnual -> PurchasePlans(
                visible = setOf(plusMonthly, plusAnnual, proMonthly),
                default = proMonthly,
            )
            onPro -> PurchasePlans(
                visible = setOf(plusMonthly, plusAnnual, proAnnual),
                default = proAnnual,
            )
            // An annual Plus member is offered only Plus Monthly and Pro Annual; Plus Annual and
            // Pro Monthly are left out.
            onPlus && isAnnual -> PurchasePlans(
                visible = setOf(plusMonthly, proAnnual),
                default = proAnnual,
            )
            onPlus -> PurchasePlans(
                visible = setOf(plusAnnual, proMonthly, proAnnual),
                default = proAnnual,
            )
            // Neither a PRO nor a PLUS membership: show all four plans.
            else -> PurchasePlans(
                visible = setOf(plusMonthly, plusAnnual, proMonthly, proAnnual),
                default = proAnnual,
            )
        }
    }

    /**
     * Plans shown on the initial-purchase card: every billing cycle of each tier in
     * [tiers], or of both tiers when [tiers] is empty.
     *
     * Default = the highest tier being offered, paired with the annual cycle:
     * - PRO offered → Pro Annual
     * - otherwise → Plus Annual
     */
    fun forTiers(tiers: Set<MembershipProductMapping.MembershipTier>): PurchasePlans {
        // An empty set means no restriction, so both tiers are offered.
        val effective = tiers.ifEmpty {
            setOf(
                MembershipProductMapping.MembershipTier.AWESOME,
                MembershipProductMapping.MembershipTier.PRO,
            )
        }
        // One PlanKey per BillingCycle entry for each tier, so a set of just PRO yields every Pro
        // cycle.
        val visible = effective.flatMap { tier ->
            MembershipProductMapping.BillingCycle.entries.map { PlanKey(tier, it) }
        }.toSet()
        // Pro Annual wins whenever PRO is offered, even alongside AWESOME.
        val default = if (MembershipProductMapping.MembershipTier.PRO in effective) proAnnual else plusAnnual
        return PurchasePlans(visible = visible, default = default)
    }

    data class PurchasePlans(val visible: Set<PlanKey>, val default: PlanKey)

    data class PlanKey(
        val tier: MembershipProductMapping.MembershipTier,
        val cycle: MembershipProductMapping.BillingCycle,
    ) {
        /**
         * For example, PRO with ANNUAL encodes as "PRO_ANNUAL".
         */
        fun encode(): String = "${tier.name}_${cycle.name}"

        companion object {
            fun decode(raw: String): PlanKey? {
                // Splits at the first underscore, so decode reverses encode only while tier names
                // contain no underscore.
                val sep = raw.indexOf('_')
                // A result of -1 (no underscore) or 0 (empty tier part) is rejected; unknown tier
                // or cycle names also give null instead of throwing.
                if (sep <= 0) return null
                val tier = MembershipProductMapping.MembershipTier.entries.firstOrNull { it.name == raw.substring(0, sep) } ?: return null
                val cycle = MembershipProductMapping.BillingCycle.entries.firstOrNull { it.name == raw.substring(sep + 1) } ?: return null
                return PlanKey(tier, cycle)
            }
        }
    }
}
