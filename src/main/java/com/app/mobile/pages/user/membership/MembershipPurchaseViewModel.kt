package com.app.mobile.pages.user.membership

import androidx.lifecycle.ViewModel
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.models.MembershipProduct
import com.app.mobile.services.payment.GooglePlayHelper
import com.app.mobile.services.payment.MembershipPricing
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MembershipPurchaseViewModel(
    private val plans: MembershipPurchasePlans.PurchasePlans,
    private val defaultRecurring: Boolean = false,
    private val defaultHighestPriced: Boolean = false,
) : ViewModel() {

    /** Purchase-page tab tiers. */
    enum class MembershipTier { PRO, AWESOME }

    /** Purchase-page billing cycles. */
    enum class BillingCycle { ANNUAL, MONTHLY }

    /** Action a card's purchase button performs. */
    enum class PurchaseAction { SUBSCRIBE, UPGRADE, DOWNGRADE, CURRENT, HIDDEN }

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * With no replay, events emitted while nothing is collecting are dropped.
     */
    private val _purchaseResult = MutableSharedFlow<PurchaseEvent>()
    val purchaseResult: SharedFlow<PurchaseEvent> = _purchaseResult.asSharedFlow()

    private var tierPlans: List<MembershipProductMapping.TierPlans> = emptyList()

    /** Google Play subscription prices, keyed by SKU. */
    private var gpPrices: Map<String, GooglePlayHelper.SubscriptionPrice> = emptyMap()

    /** The current subscription's (tier, cycle) and its catalog rank. */
    private var currentPlan: Pair<MembershipProductMapping.MembershipTier, MembershipProductMapping.BillingCycle>? = null
    private var currentRank: Int? = null

    /** What's remembered for each side, used to restore the user's last selection when toggling. */
    private var rememberedOneTime: Pair<MembershipTier, BillingCycle>? = null
    private var rememberedRecurring: Pair<MembershipTier, BillingCycle>? = null

    private var promoProductByPid: Map<String, MembershipProduct> = emptyMap()

    /** Applied promo code per product id; absent ⇒ no promo. */
    private var appliedCodeByPid: Map<String, String> = emptyMap()

    init {
        load()
    }

    /** Benefit bullets for a tab, from [MembershipPlanCatalog] by the tab's level (PRO/PLUS). */
    fun benefits(tier: MembershipTier): List<String> =
        MembershipPlanCatalog.benefits(levelOf(tier))

    /**
     * Comparison rows for a tab, built from the catalog. Columns are the pair from
     * [comparisonLevels]: BASIC→tab level, or PLUS→PRO when the user is on PLUS or PRO
     * and the tab shows the other of the two. Rows where neither side is included are omitted.
     */
    fun compareRows(tier: MembershipTier): List<CompareRow> {
        val (currentLevel, targetLevel) = comparisonLevels(tier)
        return MembershipPlanCatalog.features()
            .filter { it.quota(currentLevel).isIncluded || it.quota(targetLevel).isIncluded }
            .map { CompareRow(it.name, cell(it.quota(currentLevel)), cell(it.quota(targetLevel))) }
    }

    /** Column pair for the comparison table, based on the signed-in user's level and the tab's level. */
    private fun comparisonLevels(tier: MembershipTier): Pair<String, String> {
        val user = Account.currentUserStateFlow.value
        val level = user?.membership?.level
        val tierLevel = levelOf(tier)
        return when {
            // Both cross cases give PLUS→PRO columns, whichever of the two the user holds.
            // Everything else, including no signed-in user, compares BASIC with the tab's level.
            level == "PLUS" && tierLevel == "PRO" -> "PLUS" to "PRO"
            level == "PRO" && tierLevel == "PLUS" -> "PLUS" to "PRO"
            else -> "BASIC" to tierLevel
        }
    }

    /**
     * User-facing name for a plan level, localized via string resources.
     * Unknown levels degrade to the basic (free) name.
     */
    private fun levelDisplayName(level: String): String = when (level) {
        "PLUS" -> App.instance.getString(R.string.membership_level_plus)
        "PRO" -> App.instance.getString(R.string.membership_level_pro)
        else -> App.instance.getString(R.string.membership_level_basic)
    }

    private fun levelOf(tier: MembershipTier): String = when (tier) {
        MembershipTier.PRO -> "PRO"
        // The AWESOME tab is the PLUS level.
        MembershipTier.AWESOME -> "PLUS"
    }

    /** Maps a quota to a table cell: its description when enabled and non-blank, else ✓/✗. */
    private fun cell(quota: MembershipPlanCatalog.Quota): CompareCell = when {
        // A disabled quota shows ✗ even when it has a description.
        !quota.isEnabled -> CompareCell.No
        quota.description.isNotBlank() -> CompareCell.Value(quota.description)
        else -> CompareCell.Yes
    }

    /**
     * Recomputes the level-dependent display fields ([UiState.benefits],
     * [UiState.compareRows], [UiState.planName], [UiState.tierName]) for the
     * selected tab, writing into `_uiState`. Served by [MembershipPlanCatalog],
     * so no network is required.
     */
    private fun refreshPlanDerived() {
        _uiState.update { s ->
            val (currentLevel, targetLevel) = comparisonLevels(s.selectedTier)
            s.copy(
                benefits = benefits(s.selectedTier),
                compareRows = compareRows(s.selectedTier),
                planName = levelDisplayName(currentLevel),
                tierName = levelDisplayName(targetLevel),
            )
        }
    }

    /** Display name shown on a tab. */
    fun tierDisplayName(tier: MembershipTier): String = when (tier) {
        MembershipTier.PRO -> App.instance.getString(R.string.membership_level_pro)
        MembershipTier.AWESOME -> App.instance.getString(R.string.membership_level_plus)
    }

    /**
     * Picks the cycle card price by billing environment: Google Play prices when
     * [App.isCom], the server catalog ([cardPriceCn]) otherwise.
     */
    fun cardPrice(tier: MembershipTier, cycle: BillingCycle): CardPrice =
        if (App.isCom) cardPriceGooglePlay(tier, cycle) else cardPriceCn(tier, cycle)

    /**
     * Cycle card from Google Play pricing. Uses the base-plan price during a free
     * trial, else the current price. The annual strike is twelve monthly base
     * prices. Falls back to [cardPriceCn] when no Google Play price is known.
     */
    private fun cardPriceGooglePlay(tier: MembershipTier, cycle: BillingCycle): CardPrice {
        // Without a Google Play SKU or a fetched price for it, the card uses server catalog
        // pricing instead.
        val gpId = optionFor(tier, cycle)?.googlePlaySku
            ?: return cardPriceCn(tier, cycle)
        val sub = gpPrices[gpId] ?: return cardPriceCn(tier, cycle)
        // During a free trial the base-plan price is shown and compared rather than the trial
        // price, in both the label and the micros.
        val saledPrice = if (sub.isFreeTrial) sub.baseFormattedPrice else sub.formattedPrice
        val saledMicros = if (sub.isFreeTrial) sub.basePriceAmountMicros else sub.priceAmountMicros

        if (cycle == BillingCycle.ANNUAL) {
            val monthlySub = optionFor(tier, BillingCycle.MONTHLY)?.googlePlaySku
                ?.let { gpPrices[it] }
            // With no monthly price the origin is 0, so annualDiscountPercent returns 0 and the
            // annual card shows no strike.
            val monthlyBaseMicros = monthlySub?.basePriceAmountMicros ?: 0L

            // The strike price is twelve monthly base prices. For example, a monthly base of
            // 9_990_000 micros gives 119_880_000; an annual price of 79_990_000 beats it by
            // 39_890_000, which truncates to 33%.
            val originAnnual = monthlyBaseMicros * 12
            val annualPercent = annualDiscountPercent(originAnnual, saledMicros)
            if (annualPercent > 0) {
                // The strike uses the monthly price's currency and falls back to the annual
                // price's currency when there is no monthly price.
                val origin = formatMicros(
                    originAnnual,
                    monthlySub?.currencyCode ?: sub.currencyCode,
                )
                return CardPrice(
                    price = saledPrice,
                    basePrice = origin,
                    discountPercent = annualPercent,
                )
            }
        }
        return CardPrice(saledPrice, basePrice = "", discountPercent = 0)
    }

    /**
     * Cycle card from server catalog pricing. A free trial shows a zero price with
     * the regular price struck; an annual price below twelve monthly prices is
     * struck against that total; otherwise a real sale shows list → sale price.
     */
    private fun cardPriceCn(tier: MembershipTier, cycle: BillingCycle): CardPrice {
        // The recurring flag applies only to the monthly card; the annual option is always looked
        // up without it.
        val recurring = _uiState.value.selectedRecurring && cycle == BillingCycle.MONTHLY
        val option = optionFor(tier, cycle, recurring) ?: return CardPrice("")
        val promoPrice = promoProductByPid[option.productId]
        val currency = ""
        // A promo product for this product id replaces the option's own pricing.
        val pricing = if (promoPrice != null) {
            MembershipPricing.resolve(
                promoPrice.price, promoPrice.cost,
                promoPrice.basePrice, promoPrice.discountPrice, promoPrice.discountInPercent,
            )
        } else {
            MembershipPricing.resolve(
                option.priceCents, option.costCents, option.basePriceCents, option.discountPriceCents,
                option.discountInPercent,
            )
        }
        // For an eligible recurring trial the card shows 0, strikes the sale price and shows no
        // percent.
        if (recurring && _uiState.value.freeTrialEligible) {
            return CardPrice(
                price = formatPrice(0, currency),
                basePrice = formatPrice(pricing.saleCents, currency),
                discountPercent = 0,
            )
        }
        if (cycle == BillingCycle.ANNUAL) {
            // The monthly reference takes the option's own pricing and ignores any promo. A
            // missing monthly option yields 0, so no annual strike is shown.
            val monthly = optionFor(tier, BillingCycle.MONTHLY)?.let {
                MembershipPricing.resolve(
                    it.priceCents, it.costCents, it.basePriceCents, it.discountPriceCents, it.discountInPercent,
                ).saleCents
            } ?: 0
            // For example, a monthly sale of 1500 cents gives 18000; an annual sale of 12000 is
            // 33% below it.
            val originAnnual = monthly * 12
            val annualPercent = annualDiscountPercent(originAnnual.toLong(), pricing.saleCents.toLong())
            if (annualPercent > 0) {
                return CardPrice(
                    price = formatPrice(pricing.saleCents, currency),
                    basePrice = formatPrice(originAnnual, currency),
                    discountPercent = annualPercent,
                )
            }
        }
        // The list price is struck only when the resolved pricing reports a discount.
        val base = if (pricing.hasDiscount) formatPrice(pricing.listCents, currency) else ""
        return CardPrice(formatPrice(pricing.saleCents, currency), base, pricing.discountInPercent)
    }

    /** Share of the 12-month annual origin that the annual sale beats, truncated; non-positive → 0. */
    private fun annualDiscountPercent(origin: Long, annual: Long): Int =
        if (origin > 0 && annual < origin) ((origin - annual) * 100 / origin).toInt() else 0

    /** Cycles that actually have a buyable SKU for this tab. */
    fun buyableCycles(tier: MembershipTier): List<BillingCycle> =
        BillingCycle.entries.filter {
            // A cycle needs both a catalog option and a key in plans.visible to be buyable.
            optionFor(tier, it) != null && isVisible(tier, it)
        }

    /** Only plan keys listed in the plans' visible set are shown. */
    private fun isVisible(tier: MembershipTier, cycle: BillingCycle): Boolean =
        MembershipPurchasePlans.PlanKey(tier.toMapping(), cycle.toMapping()) in plans.visible

    /** Derives the purchase action for a (tier, cycle) card. */
    fun action(tier: MembershipTier, cycle: BillingCycle): PurchaseAction =
        actionFor(tier, cycle)

    companion object {
        private const val WECHAT_PAYMENT_CHANNEL = "WECHAT"

        /** WeChat trade type for in-app payment. */
        private const val WECHAT_TRADE_TYPE_APP = "APP"

        /** Delay before resolving a WeChat order after the app resumes. */
        private const val WECHAT_RESUME_RESOLVE_DELAY_MS = 700L
        // Polling stops after 12 tries at 2500 ms, about 30 s, or after 5 errors.
        private const val WECHAT_ORDER_POLL_INTERVAL_MS = 2500L
        private const val WECHAT_ORDER_POLL_MAX_TRIES = 12
        private const val WECHAT_ORDER_POLL_MAX_ERRORS = 5

        /** Tab display order. */
        private val TAB_ORDER = listOf(MembershipTier.AWESOME, MembershipTier.PRO)
    }
}
