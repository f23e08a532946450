package com.app.mobile.pages.user.membership

import com.app.mobile.services.api.services.PaymentService
import com.app.mobile.services.models.MembershipPlan

/**
 * Dynamic catalog for membership plan tiers and feature rows.
 *
 * Call [refresh] to load plan metadata from the API.  All other functions
 * read from the cached [plans] value and fall back to hardcoded defaults
 * when no plans have been loaded.
 */
internal object MembershipPlanCatalog {

    /** All plans returned from the API.  Empty until [refresh] completes. */
    var plans: List<MembershipPlan> = emptyList()
        /**
         * Only refresh replaces the list, so every reader sees either the empty list or the last
         * non-empty API result.
         */
        private set

    /** Refresh plan data from the API, updating [plans] when a non-empty list arrives. */
    suspend fun refresh() {
        val response = PaymentService.getMembershipPlanList()
        // A failed response, a null body or an empty list leaves the previous plans in place, so
        // the fallbacks keep serving until a good load arrives.
        val data = response.takeIf { it.isSuccess }?.data
        if (!data.isNullOrEmpty()) {
            plans = data
        }
    }

    /** Benefit lines for [level], taken from the cached [plans] or hardcoded defaults. */
    fun benefits(level: String): List<String> {
        // The first plan with a matching level wins. A found plan's benefits are returned as-is,
        // even when empty; the defaults apply only when no plan matches.
        val plan = plans.firstOrNull { it.level == level }
        if (plan != null) return plan.benefits

        // Fallback defaults for when API is unavailable
        return when (level) {
            "PLUS" -> listOf(
                "more upload & storage quota",
                "more photo critique & contests",
                "HD viewing",
                "more exclusive perks on 500px.com",
            )
            "PRO" -> listOf(
                "unlimited upload & storage",
                "more photo critique & contests",
                "up to 90% royalties",
                "more exclusive perks on 500px.com",
            )
            else -> emptyList()
        }
    }

    /**
     * A single cell in the comparison table.
     *
     * @param isEnabled    whether the feature is enabled for the tier
     * @param description  text describing the tier's quota
     */
    data class Quota(
        val isEnabled: Boolean = false,
        val description: String = "",
    ) {
        /** True when the cell has a description or the feature is enabled. */
        val isIncluded: Boolean
            get() = description.isNotBlank() || isEnabled
    }

    /** A row in the comparison table given the three tier columns. */
    data class FeatureRow(
        val name: String,
        val basic: Quota,
        val plus: Quota,
        val pro: Quota,
    ) {
        /**
         * Every level except PLUS and PRO, including unknown ones, reads the basic column.
         */
        fun quota(level: String): Quota = when (level) {
            "PLUS" -> plus
            "PRO" -> pro
            else -> basic
        }
    }

    /** Build feature rows from the three fetched plans. */
    fun features(): List<FeatureRow> {
        val basicPlan = plans.firstOrNull { it.level == "BASIC" }
        val plusPlan = plans.firstOrNull { it.level == "PLUS" }
        val proPlan = plans.firstOrNull { it.level == "PRO" }

        val rows = mutableListOf<FeatureRow>()
        // All three tiers must be present. If any is missing, no rows are built and the fallback
        // rows are returned.
        if (basicPlan != null && plusPlan != null && proPlan != null) {
            // Row order follows the basic plan's features. A type that PLUS or PRO lacks is
            // dropped, and only the first feature of each type in those plans is used.
            for (feature in basicPlan.features) {
                val plusFeature = plusPlan.features.firstOrNull { it.type == feature.type }
                val proFeature = proPlan.features.firstOrNull { it.type == feature.type }
                if (plusFeature != null && proFeature != null) {
                    rows.add(
                        FeatureRow(
                            name = feature.name,
                            basic = Quota(feature.isEnabled, feature.description),
                            plus = Quota(plusFeature.isEnabled, plusFeature.description),
                            pro = Quota(proFeature.isEnabled, proFeature.description),
                        )
                    )
                }
            }
        }
        // This also covers the case where every feature was dropped for missing a PLUS or PRO
        // match.
        return rows.ifEmpty { FALLBACK_FEATURES }
    }

    // Fallback rows used when the API provides none.
    private val FALLBACK_FEATURES = listOf(
        FeatureRow(
            name = "Storage",
            basic = Quota(false, "60 photos"),
            plus = Quota(false, "Unlimited"),
            pro = Quota(false, "Unlimited"),
        ),
        FeatureRow(
            name = "Monthly pixel",
            basic = Quota(false, "50"),
            plus = Quota(false, "450"),
            pro = Quota(false, "850"),
        ),
        FeatureRow(
            name = "Smart photo manager",
            basic = Quota(false, ""),
            plus = Quota(true, ""),
            pro = Quota(true, ""),
        ),
        FeatureRow(
            name = "Ad-free, 4K HD",
            basic = Quota(false, ""),
            plus = Quota(true, ""),
            pro = Quota(true, ""),
        ),
    )
}
