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
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import com.app.mobile.services.api.services.PaymentService
import com.app.mobile.services.tracker.PXTracker
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import com.app.mobile.services.models.MembershipStatus
import com.app.mobile.services.models.User
import com.app.mobile.services.payment.PaymentManager
import kotlinx.coroutines.delay
import com.app.mobile.services.api.services.MembershipPurchaseChannel
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.payment.PaymentResult
import com.app.mobile.services.api.services.MembershipOrderState
import com.app.mobile.services.models.MembershipOrderStatus
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import androidx.lifecycle.ViewModelProvider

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

    internal var tierPlans: List<MembershipProductMapping.TierPlans> = emptyList()

    /** Google Play subscription prices, keyed by SKU. */
    internal var gpPrices: Map<String, GooglePlayHelper.SubscriptionPrice> = emptyMap()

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
                compareLeftName = levelDisplayName(currentLevel),
                compareRightName = levelDisplayName(targetLevel),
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
                    main = saledPrice,
                    strike = origin,
                    discountPercent = annualPercent,
                )
            }
        }
        return CardPrice(saledPrice, strike = "", discountPercent = 0)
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
                main = formatPrice(0, currency),
                strike = formatPrice(pricing.saleCents, currency),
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
                    main = formatPrice(pricing.saleCents, currency),
                    strike = formatPrice(originAnnual, currency),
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

    enum class LoadStatus { LOADING, CONTENT, ERROR }

    fun load() {
        viewModelScope.launch {
            // Clears any earlier error message so a retry starts from a clean loading state.
            _uiState.update { it.copy(status = LoadStatus.LOADING, errorMessage = "") }

            // Google Play sells the bundled catalog's SKUs; a WeChat order names one of the server's products.
            tierPlans = if (App.isCom()) MembershipCatalog.fallbackPlans
                else PaymentService.getMembershipProductList().data
                    ?.let { MembershipProductMapping.buildTierPlans(it.products, it.recurringProducts) }.orEmpty()
            if (tierPlans.isEmpty()) {
                _uiState.update {
                    it.copy(status = LoadStatus.ERROR, errorMessage = "No membership plans available")
                }
                return@launch
            }

            val membership = fetchMembershipStatus()

            refreshCurrentSubscription()
            // coroutineScope suspends until every coroutine that loadExtras starts has finished,
            // so the tier and cycle selection below reads the completed results.
            coroutineScope {
                loadMembershipPrices(this@MembershipPurchaseViewModel)
            }

            // Only tiers with at least one buyable cycle are shown, in tab order.
            val visible = TAB_ORDER.filter { buyableCycles(it).isNotEmpty() }

            val requestedTier = plans.default.tier.toUiTier()
            val requestedCycle = plans.default.cycle.toUiCycle()
            // An unavailable requested tier falls back to the first visible tab. When no tier is
            // visible, the requested tier is kept so the state still names one.
            val selectedTier = if (visible.contains(requestedTier)) requestedTier else (visible.firstOrNull() ?: requestedTier)
            // A tier change or an unbuyable requested cycle switches to the tier's preferred
            // cycle. Otherwise the requested cycle is honoured.
            val selectedCycle =
                    if (selectedTier != requestedTier || !buyableCycles(selectedTier).contains(requestedCycle))
                            preferredCycle(selectedTier)
                    else requestedCycle

            _uiState.update {
                it.copy(
                        status = LoadStatus.CONTENT,
                        tabs = visible,
                        selectedTier = selectedTier,
                        selectedCycle = selectedCycle,
                        freeTrialEligible = membership?.freeTrialEligible == true,
                        userName = Account.currentUserStateFlow.value?.displayName ?: "",
                        userAvatar = Account.currentUserStateFlow.value?.avatar,
                        userType = Account.currentUserStateFlow.value?.userType ?: emptyList(),
                        userSubtitle = buildSubtitle(membership),
                        footerText = buildFooter(membership)
                )
            }
            // Pick the initial card: the highest-priced one, recurring mode, or the default card.
            if (defaultHighestPriced) {
                selectHighestOnEnter()
                syncPromoForSelectedCard()
            } else if (defaultRecurring) {
                selectPurchaseMode(true)
            } else {
                // Bind the default card's preferred promo code (if any).
                syncPromoForSelectedCard()
            }
            refreshPlanDerived()
        }
    }

    /**
     * Changing the tier always returns to one-time mode and the tier's preferred cycle.
     */
    fun selectTier(tier: MembershipTier) {
        _uiState.update {
            it.copy(selectedTier = tier, selectedCycle = preferredCycle(tier), selectedRecurring = false)
        }
        refreshPlanDerived()
    }

    /**
     * Picking ANNUAL forces one-time mode. MONTHLY keeps whichever mode was active.
     */
    fun selectCycle(cycle: BillingCycle) {
        // The annual cycle is one-time only.
        _uiState.update { s ->
            s.copy(
                    selectedCycle = cycle,
                    selectedRecurring = if (cycle == BillingCycle.ANNUAL) false else s.selectedRecurring
            )
        }
    }

    /** Switch between one-time and recurring (monthly-only) subscription. */
    fun selectPurchaseMode(recurring: Boolean) {
        // Recurring mode is granted only if some tier has a monthly recurring plan. Otherwise the
        // call behaves as the one-time mode.
        val effectiveRecurring = recurring && hasAnyRecurring()

        // Resolve the card to land on. The standard mode prefers Pro's annual plan, then any
        // Pro card, then the first buyable card. Highest-priced mode reuses the remembered
        // card while it is still buyable, else the highest-priced card.
        val target: Pair<MembershipTier, BillingCycle>? =
                if (!defaultHighestPriced) {
                    val cards = MembershipProductMapping.wechatCardKeys(tierPlans, effectiveRecurring)
                    (cards.firstOrNull {
                        it.first == MembershipProductMapping.MembershipTier.PRO &&
                                it.second == MembershipProductMapping.BillingCycle.ANNUAL
                    }
                            ?: cards.firstOrNull { it.first == MembershipProductMapping.MembershipTier.PRO }
                            ?: cards.firstOrNull())
                            ?.let { it.first.toUiTier() to it.second.toUiCycle() }
                } else {
                    val buyable =
                            MembershipProductMapping.wechatCardKeys(tierPlans, effectiveRecurring).map {
                                it.first.toUiTier() to it.second.toUiCycle()
                            }
                    // The remembered card is per mode and is reused only while it is still among
                    // the buyable cards for that mode.
                    rememberedFor(effectiveRecurring)?.takeIf { remembered ->
                        buyable.any { it.first == remembered.first && it.second == remembered.second }
                    }
                            ?: highestPricedKey(effectiveRecurring) // first visit (or plan gone)
                }

        // selectedRecurring is written even when target is null, so the mode can change while the
        // tier and cycle stay put.
        _uiState.update {
            it.copy(
                    selectedRecurring = effectiveRecurring,
                    // No target (no buyable card for this mode) → keep the current tier/cycle.
                    selectedTier = target?.first ?: it.selectedTier,
                    selectedCycle = target?.second ?: it.selectedCycle
            )
        }

        // Remember the card chosen for this mode.
        if (defaultHighestPriced && target != null) {
            setRemembered(effectiveRecurring, target)
        }
        // Must run after the state update above, because syncPromoForSelectedCard reads the
        // selection from _uiState.value.
        syncPromoForSelectedCard()
        refreshPlanDerived()
    }

    fun hasAnyRecurring(): Boolean = tierPlans.any { it.monthlyRecurring != null }

    /** Update the shared promo-code input box. */
    fun updatePromoInput(code: String) {
        // Editing the code clears the error flag, but promoAppliedCode stays until a new code is
        // applied.
        _uiState.update { it.copy(promoCode = code, promoError = false) }
    }

    /**
     * Bind the shared promo box to the selected card. If that card already has an applied
     * promotion, show its code and promotion name; otherwise pre-fill the card's preferred
     * code and validate it. A card with no preferred code gets an empty box.
     */
    private fun syncPromoForSelectedCard() {
        // Reads the current selection, so callers update the tier, cycle and mode first.
        val s = _uiState.value
        val option = optionFor(s.selectedTier, s.selectedCycle, s.selectedRecurring)
        val cardProductId = option?.productId

        // Card already has an applied promotion → display its per-card code and promotion name.
        val appliedCode = cardProductId?.let { appliedCodeByPid[it] }.orEmpty()
        // An already applied code takes priority over the card's preferred code, so re-entering a
        // card never revalidates or replaces it.
        if (appliedCode.isNotBlank()) {
            _uiState.update {
                it.copy(
                        promoCode = appliedCode,
                        appliedPromoCode = appliedCode,
                        appliedPromotionName = cardProductId?.let { pid -> promoProductByPid[pid]?.promotionName }
                                ?: "",
                        promoError = false
                )
            }
            return
        }

        // No applied promotion for this card → pre-fill its preferred code (if any).
        val preferred = option?.promoCode
        if (preferred.isNullOrBlank()) {
            // No preferred code: empty box. Clear any stale code so switching away from an
            // applied card leaves a clean box.
            _uiState.update {
                it.copy(
                        promoCode = "",
                        appliedPromoCode = "",
                        appliedPromotionName = "",
                        promoError = false
                )
            }
            return
        }
        // Clear the previous card's applied code so the new card starts with an empty box
        // while the pre-fill is validated.
        _uiState.update {
            it.copy(
                    promoCode = "",
                    appliedPromoCode = "",
                    appliedPromotionName = "",
                    promoError = false
            )
        }
        // An automatic pre-fill, not a user action, so trackElementClick is false.
        applyPromo(preferred, trackElementClick = false)
    }

    /** State for one grey card: the current package, buyable, or not purchasable. */
    enum class CardBuyState { BUYABLE, NEEDS_CANCEL, CURRENT, DISABLED }

    // --- Promo code ---
    /** Apply a promotion code to the selected card's option via the backend. */
    fun applyPromo(code: String, trackElementClick: Boolean) {
        val trimmed = code.trim()
        val option = optionFor(
            _uiState.value.selectedTier,
            _uiState.value.selectedCycle,
            _uiState.value.selectedRecurring
        ) ?: return
        // An empty code, or no option for the selected card, leaves state unchanged and sends no
        // request.
        if (trimmed.isEmpty()) return
        viewModelScope.launch {
            _uiState.update { it.copy(promoApplying = true, promoError = false) }
            val input = mapOf(
                "productId" to option.productId,
                "priceListId" to option.priceListId,
                "promoCode" to trimmed
            )
            val response = PaymentService.applyMembershipPromotion(mapOf("input" to input))
            val product = if (response.isSuccess) response.data else null
            // Tracking uses the same success test as the branch below: a product with a non-blank
            // id.
            if (trackElementClick) PXTracker.trackPromoApply(product != null && product.id.isNotBlank())
            if (product != null && product.id.isNotBlank()) {
                // Keyed by product id, so each card keeps its own promoted product and code.
                promoProductByPid = promoProductByPid + (option.productId to product)
                appliedCodeByPid = appliedCodeByPid + (option.productId to trimmed)
                _uiState.update {
                    it.copy(
                        promoApplying = false, promoError = false,
                        promoCode = trimmed,
                        appliedPromoCode = trimmed, appliedPromotionName = product.promotionName
                    )
                }
            } else {
                _uiState.update { it.copy(promoApplying = false, promoError = true) }
            }
        }
    }

    private fun rememberedFor(recurring: Boolean) =
        if (recurring) rememberedRecurring else rememberedOneTime

    private fun setRemembered(recurring: Boolean, key: Pair<MembershipTier, BillingCycle>) {
        if (recurring) rememberedRecurring = key else rememberedOneTime = key
    }

    /** Whether the tier offers a monthly recurring plan. */
    fun hasRecurring(tier: MembershipTier): Boolean =
        tierPlans.firstOrNull { it.tier == tier.toMapping() }?.monthlyRecurring != null

    /** Cards of the given purchase mode that the viewer can buy (BUYABLE or NEEDS_CANCEL). */
    private fun buyableCardsForMode(recurring: Boolean): List<Pair<MembershipTier, BillingCycle>> =
        MembershipProductMapping.wechatCardKeys(tierPlans, recurring)
            .map { (tier, cycle) -> tier.toUiTier() to cycle.toUiCycle() }
            .filter {
                when (cardBuyState(it.first, it.second, recurring)) {
                    CardBuyState.BUYABLE, CardBuyState.NEEDS_CANCEL -> true
                    CardBuyState.CURRENT, CardBuyState.DISABLED -> false
                }
            }

    /** Show the purchase-mode toggle iff both purchase modes yield at least one buyable card. */
    fun showPurchaseModeToggle(): Boolean {
        // The toggle needs a buyable card in both modes; with only one mode available it stays
        // hidden.
        return buyableCardsForMode(false).isNotEmpty() && buyableCardsForMode(true).isNotEmpty()
    }

    /** Grey (current-package) card, shown only when neither purchase mode has a buyable card. */
    fun currentGreyCardKey(): Pair<MembershipTier, BillingCycle>? {
        val plan = currentPlan ?: return null
        // The grey card appears only when no card is buyable in either mode, and never for users
        // without a current plan.
        return if (buyableCardsForMode(false).isEmpty() && buyableCardsForMode(true).isEmpty()) {
            plan.first.toUiTier() to plan.second.toUiCycle()
        } else null
    }

    /** Select a card and remember it for the current purchase mode. */
    fun selectCard(tier: MembershipTier, cycle: BillingCycle) {
        _uiState.update {
            it.copy(
                selectedTier = tier,
                selectedCycle = cycle
            )
        }
        // Read after the update so the card is remembered under the mode that is active now.
        val mode = _uiState.value.selectedRecurring
        setRemembered(mode, tier to cycle)
        syncPromoForSelectedCard()
        refreshPlanDerived()
    }

    // --- Card buy-state rules ---

    private fun cnUserTier(): MembershipTier? = when {
        // Pro is checked first, so a user who passes both checks counts as Pro.
        MembershipChecker.isPro() -> MembershipTier.PRO
        MembershipChecker.isPlus() -> MembershipTier.AWESOME
        else -> null
    }

    /** Whether the current package is annual; null when unknown. */
    private fun cnUserPeriodAnnual(): Boolean? {
        // The unit is upper-cased, so "y" and "m" also match; any other unit is unknown.
        val unit = Account.currentUserStateFlow.value?.membership?.unit?.uppercase() ?: return null
        return when (unit) {
            "Y" -> true
            "M" -> false
            else -> null
        }
    }

    /** CN members are on a recurring contract only when they hold one AND auto-renewal is active. */
    private fun cnUserRecurring(): Boolean =
        cnUserTier() != null &&
            MembershipChecker.currentPurchaseRecurring() == true &&
            Account.currentUserStateFlow.value?.membership?.autoRenewal == true

    /** 叠加续期 is eligible only within a 45-day window before expiry. */
    private fun cnCanStack(): Boolean {
        // A missing expiry date becomes blank, parses to null and makes stacking ineligible.
        val expiryMs = parseExpiryMillis(Account.currentUserStateFlow.value?.membership?.expiryDate ?: "")
            ?: return false
        // Milliseconds to days as a fraction, e.g. 36 hours left gives 1.5. Once expiry has passed
        // the value is negative and stacking is refused. The window includes both ends, 0 and 45.
        val daysUntilExpiry = (expiryMs - System.currentTimeMillis()) / 86_400_000.0
        return daysUntilExpiry in 0.0..45.0
    }

    /**
     * Blank input gives null. Otherwise it tries a UTC instant, then an offset date-time, then a
     * bare date taken as local midnight. Null only when all three fail.
     */
    private fun parseExpiryMillis(raw: String): Long? {
        if (raw.isBlank()) return null
        return runCatching { Instant.parse(raw).toEpochMilli() }.getOrNull()
            ?: runCatching { OffsetDateTime.parse(raw).toInstant().toEpochMilli() }.getOrNull()
            ?: runCatching {
                LocalDate.parse(raw).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            }.getOrNull()
    }

    /** Tier+period rank; greyed rule: card rank ≤ user rank ⇒ greyed (strict ⇒ upgrade buyable). */
    private fun cnPlanRank(tier: MembershipTier, annual: Boolean): Int =
        (if (annual) 2 else 0) + (if (tier == MembershipTier.PRO) 1 else 0)

    /** Buy-state of a card from mode + purchase-state. */
    fun cardBuyState(tier: MembershipTier, cycle: BillingCycle, recurring: Boolean): CardBuyState {
        // With no Pro or Awesome membership every card is buyable, in either mode.
        val userTier = cnUserTier() ?: return CardBuyState.BUYABLE // non-members: everything
        val annual = cycle == BillingCycle.ANNUAL
        return when {
            cnUserRecurring() -> when {
                !recurring ->
                    when {
                        // A recurring member's contract is treated as monthly here: one-time cards
                        // ranked above it need the contract cancelled first. The same tier at a
                        // lower or equal rank shows as current.
                        cnPlanRank(tier, annual) > cnPlanRank(userTier, false) ->
                            CardBuyState.NEEDS_CANCEL
                        tier == userTier -> CardBuyState.CURRENT
                        else -> CardBuyState.DISABLED
                    }
                // In recurring mode a recurring member can only move up to Pro. Their own tier is
                // current, and Awesome is disabled for Pro members.
                tier == userTier -> CardBuyState.CURRENT
                tier == MembershipTier.PRO -> CardBuyState.BUYABLE
                else -> CardBuyState.DISABLED
            }
            else -> {
                // An unknown period counts as annual. This raises the user's rank, so fewer
                // one-time cards become buyable.
                val userAnnual = cnUserPeriodAnnual() ?: true
                when {
                    // Without a recurring contract, only Awesome monthly members may buy recurring Pro.
                    recurring ->
                        if (userTier == MembershipTier.AWESOME && !userAnnual && tier == MembershipTier.PRO) {
                            CardBuyState.BUYABLE
                        } else {
                            CardBuyState.DISABLED
                        }
                    else -> {
                        val cardRank = cnPlanRank(tier, annual)
                        val userRank = cnPlanRank(userTier, userAnnual)
                        when {
                            cardRank > userRank -> CardBuyState.BUYABLE
                            // An equal rank is only buyable as an annual stack inside the expiry
                            // window; otherwise it is the current package.
                            cardRank == userRank ->
                                if (annual && cnCanStack()) CardBuyState.BUYABLE else CardBuyState.CURRENT
                            else -> CardBuyState.DISABLED
                        }
                    }
                }
            }
        }
    }

    fun wechatCards(): List<Pair<MembershipTier, BillingCycle>> =
        buyableCardsForMode(_uiState.value.selectedRecurring)

    /** Viewer's current member label. */
    fun currentMemberLabel(): String {
        val tier = if (MembershipChecker.isPro()) MembershipTier.PRO else MembershipTier.AWESOME
        return App.getInstance().getString(
            R.string.membership_management_membership_title, tierDisplayName(tier)
        )
    }

    fun canSubscribeSelected(): Boolean {
        val state = _uiState.value
        // A purchase is already in flight: block a second submission.
        if (state.purchasingTier != null) return false
        // NEEDS_CANCEL cards cannot be subscribed here; only BUYABLE passes.
        return cardBuyState(state.selectedTier, state.selectedCycle, state.selectedRecurring) ==
            CardBuyState.BUYABLE
    }

    fun appliedPromoText(): String {
        val state = _uiState.value
        val option = optionFor(state.selectedTier, state.selectedCycle, false)
        val product = option?.let { promoProductByPid[it.productId] }
        val price = if (option != null && product != null) {
            formatPrice(
                MembershipPricing.resolve(
                    product.price, product.cost, product.basePrice,
                    product.discountPrice, product.discountInPercent
                ).saleCents,
                ""
            )
        } else ""
        return App.getInstance().getString(
            R.string.membership_subscribe_promocode_appliedtext, state.appliedPromoCode, price
        )
    }

    /** Selects the highest-priced card across both purchase modes; ties go to the recurring mode. */
    private fun selectHighestOnEnter() {
        data class Candidate(val tier: MembershipTier, val cycle: BillingCycle, val recurring: Boolean, val cents: Int)
        val candidates = listOf(false, true).mapNotNull { recurring ->
            val (tier, cycle) = highestPricedKey(recurring) ?: return@mapNotNull null
            Candidate(tier, cycle, recurring, baseSaleCents(tier, cycle, recurring))
        }
        // Highest price wins. On equal cents the recurring candidate ranks higher through the
        // second key.
        val best = candidates.maxWithOrNull(compareBy<Candidate> { it.cents }.thenBy { if (it.recurring) 1 else 0 })
            ?: return
        _uiState.update {
            it.copy(selectedTier = best.tier, selectedCycle = best.cycle, selectedRecurring = best.recurring)
        }
        // Stored under the chosen mode so switching modes later restores this card.
        setRemembered(best.recurring, best.tier to best.cycle)
    }

    // Picks the buyable WeChat card with the highest sale price; ties go to the higher plan rank.
    private fun highestPricedKey(recurring: Boolean): Pair<MembershipTier, BillingCycle>? {
        val keys = MembershipProductMapping.wechatCardKeys(tierPlans, recurring)
            .map { (tier, cycle) -> tier.toUiTier() to cycle.toUiCycle() }
        // Both start at -1, so any buyable card priced at 0 or more beats the start. A card priced
        // -1 is picked only on rank, when nothing priced beats it.
        var bestCents = -1
        var best: Pair<MembershipTier, BillingCycle>? = null
        var bestRank = -1
        for (key in keys) {
            // Cards that need a cancel, are current or are disabled are never candidates, so the
            // result is null when none is buyable.
            if (cardBuyState(key.first, key.second, recurring) == CardBuyState.BUYABLE) {
                val cents = baseSaleCents(key.first, key.second, recurring)
                val rank = cnPlanRank(key.first, key.second == BillingCycle.ANNUAL)
                // Equal prices are settled by the higher rank, so the result does not depend on
                // key order.
                if (cents > bestCents || (cents == bestCents && rank > bestRank)) {
                    best = key
                    bestCents = cents
                    bestRank = rank
                }
            }
        }
        return best
    }

    private fun baseSaleCents(tier: MembershipTier, cycle: BillingCycle, recurring: Boolean): Int {
        // Only a monthly card uses the recurring option; an annual card always uses the one-off
        // option. A missing option yields -1.
        val option = optionFor(tier, cycle, recurring && cycle == BillingCycle.MONTHLY) ?: return -1
        return MembershipPricing.resolve(
            option.priceCents,
            option.costCents,
            option.basePriceCents,
            option.discountPriceCents,
            option.discountInPercent,
        ).saleCents
    }

    private fun preferredCycle(tier: MembershipTier): BillingCycle {
        val cycles = buyableCycles(tier)
        if (BillingCycle.ANNUAL in cycles) {
            return BillingCycle.ANNUAL
        }
        if (cycles.isNotEmpty()) {
            return cycles.first()
        }
        // If no cycle is buyable, this still returns ANNUAL so a cycle is always selected.
        return BillingCycle.ANNUAL
    }

    private fun buildSubtitle(status: MembershipStatus?): String {
        val expiryDate = status?.expiryDate ?: ""
        val autoRenewal = status?.autoRenewal == true
        val unit = status?.unit ?: ""
        // Only levels "PRO" and "PLUS" get a member subtitle. A null or other level shows the
        // subscribe prompt.
        return when (status?.level) {
            "PRO" -> memberSubtitle(
                App.getInstance().getString(R.string.membership_level_pro),
                unit,
                autoRenewal,
                expiryDate,
            )

            "PLUS" -> memberSubtitle(
                App.getInstance().getString(R.string.membership_level_plus),
                unit,
                autoRenewal,
                expiryDate,
            )

            else -> App.getInstance().getString(R.string.membership_subscribe_subscribetounlock)
        }
    }

    private fun memberSubtitle(tierName: String, unit: String, autoRenewal: Boolean, expiry: String): String {
        val stateText = if (unit.equals("M", ignoreCase = true)) {
            App.getInstance().getString(R.string.membership_subscribe_membershipstate_monthly, tierName)
        } else {
            App.getInstance().getString(R.string.membership_subscribe_membershipstate_annual, tierName)
        }
        val dateText = if (expiry.isNotBlank()) {
            if (autoRenewal) {
                App.getInstance().getString(
                    R.string.membership_management_membership_renew,
                    formatMembershipDate(expiry),
                )
            } else {
                App.getInstance().getString(
                    R.string.membership_management_membership_expire,
                    formatMembershipDate(expiry),
                )
            }
        } else {
            ""
        }
        // Blank parts are dropped so no separator dangles. With no expiry, only the state text
        // remains.
        return listOf(stateText, dateText).filter { it.isNotBlank() }.joinToString(" \u00b7 ")
    }

    fun recurringNote(): String {
        val state = _uiState.value
        if (state.selectedRecurring && state.freeTrialEligible) {
            // With no recurring option for the selection, the note is empty even when a trial is
            // eligible.
            val option = optionFor(state.selectedTier, state.selectedCycle, true) ?: return ""
            return "\u9996\u6708\u514d\u8d39\uff0c\u540e\u7eed " +
                formatPrice(
                    MembershipPricing.resolve(
                        option.priceCents,
                        option.costCents,
                        option.basePriceCents,
                        option.discountPriceCents,
                        option.discountInPercent,
                    ).saleCents,
                    "",
                ) + "/\u6708\u81ea\u52a8\u7eed\u8d39\uff0c\u53ef\u968f\u65f6\u53d6\u6d88"
        }
        return ""
    }

    private fun buildFooter(status: MembershipStatus?): String {
        // The footer is shown only for level "BASIC". A null status or any other level yields an
        // empty string.
        if (status == null || status.level != "BASIC") {
            return ""
        }
        return App.getInstance().getString(
            if (status.freeTrialEligible) {
                R.string.membership_management_basic_freetrial_description
            } else {
                R.string.membership_management_basic_description
            },
        )
    }

    private suspend fun refreshCurrentSubscription() {
        val user: User? = Account.currentUserStateFlow.value
        val membership = user?.membership
        // isPro is checked first, so a user for whom both checks hold is treated as PRO.
        val tier = when {
            MembershipChecker.isPro() -> MembershipProductMapping.MembershipTier.PRO
            MembershipChecker.isPlus() -> MembershipProductMapping.MembershipTier.AWESOME
            else -> null
        }
        // Only unit "Y" counts as annual. A null, empty or any other unit becomes MONTHLY here,
        // while memberSubtitle treats every unit except "M" as annual.
        val cycle = if (membership?.unit?.equals("Y", ignoreCase = true) == true) {
            MembershipProductMapping.BillingCycle.ANNUAL
        } else {
            MembershipProductMapping.BillingCycle.MONTHLY
        }
        // For a non-member, both currentPlan and currentRank become null, and switchMode receives
        // that null rank.
        val plan = tier?.let { it to cycle }
        currentPlan = plan
        currentRank = plan?.let { MembershipProductMapping.rank(it.first, it.second) }
    }

    private fun actionFor(tier: MembershipTier, cycle: BillingCycle): PurchaseAction {
        val mappedTier = tier.toMapping()
        val mappedCycle = cycle.toMapping()
        // The hidden check runs before any rank comparison, so a hidden card never gets a buy
        // action.
        if (MembershipProductMapping.isHidden(currentPlan, mappedTier, mappedCycle)) {
            return PurchaseAction.HIDDEN
        }
        val rank = MembershipProductMapping.rank(mappedTier, mappedCycle)
        return when (MembershipProductMapping.switchMode(currentRank, rank)) {
            MembershipProductMapping.SwitchMode.NEW -> PurchaseAction.SUBSCRIBE
            MembershipProductMapping.SwitchMode.IMMEDIATE_UPGRADE -> PurchaseAction.UPGRADE
            MembershipProductMapping.SwitchMode.DEFERRED_DOWNGRADE -> PurchaseAction.DOWNGRADE
            MembershipProductMapping.SwitchMode.CURRENT -> PurchaseAction.CURRENT
        }
    }

    fun resolvePendingWechatOnResume() {
        // This does nothing when App.isCom() holds or no purchase is in flight.
        if (App.isCom() || _uiState.value.purchasingTier == null) {
            return
        }
        viewModelScope.launch {
            // Cancel the pending WeChat payment if it is still unresolved shortly after resuming.
            delay(700L)
            if (_uiState.value.purchasingTier != null) {
                PaymentManager.cancelPendingWechat()
            }
        }
    }

    /** Paid status of a WeChat order after checkout. */
    private enum class WechatOrderOutcome { PAID, PENDING, FAILED }

    fun purchase(tier: MembershipTier) {
        // The lock is set synchronously, before the coroutine starts, so a second call made before
        // the launched block runs is already rejected. Only the finally block clears it.
        if (_uiState.value.purchasingTier != null) return  // ignore double-taps while in flight
        _uiState.update { it.copy(purchasingTier = tier) }

        // The cycle and the recurring flag are read once here. Changing the selection while this
        // purchase runs does not affect it.
        val cycle = _uiState.value.selectedCycle
        val recurring = _uiState.value.selectedRecurring

        viewModelScope.launch {
            try {
                // Resolve the plan option (SKU/price) needed for checkout.
                val option = optionFor(tier, cycle, recurring)
                // This check runs before the action gate, so a missing option reports NO_PRODUCT
                // even for a CURRENT or HIDDEN plan.
                if (option == null) {
                    // No purchasable option for this plan; fail this attempt.
                    val errorEvent = PurchaseEvent(
                        tier = tier,
                        result = PaymentResult.Error(
                            code = "NO_PRODUCT",
                            message = App.getInstance().getString(R.string.app_error_unknown)
                        )
                    )
                    _purchaseResult.emit(errorEvent)
                    return@launch
                }

                val action = actionFor(tier, cycle)

                // Action gate: only actionable states reach checkout. CURRENT/HIDDEN ignore the tap.
                if (action == PurchaseAction.CURRENT || action == PurchaseAction.HIDDEN) {
                    // No PurchaseEvent is emitted on this path, so collectors see nothing. The
                    // finally block still releases the lock.
                    return@launch
                }

                // Cross-platform gate: a membership bought on another platform can only be
                // changed on the platform that owns its subscription.
                if ((action == PurchaseAction.UPGRADE || action == PurchaseAction.DOWNGRADE)
                    && !MembershipChecker.isNativeChannelForThisFlavor()) {
                    // This maps the owning channel to the platform named in the message. Channels
                    // not listed fall back to a generic wording.
                    val sub = MembershipChecker.purchaseChannel()
                    val platform = when (sub) {
                        MembershipPurchaseChannel.APP_STORE -> "the App Store (iOS app)"
                        MembershipPurchaseChannel.GOOGLE_PLAY -> "Google Play (Android app)"
                        MembershipPurchaseChannel.BLUESNAP,
                        MembershipPurchaseChannel.BRAINTREE -> "the Lumora website"
                        else -> "another platform"
                    }
                    _purchaseResult.emit(
                        PurchaseEvent(
                            tier = tier,
                            result = PaymentResult.Error(
                                code = "CROSS_PLATFORM_MEMBERSHIP",
                                message = "This membership was purchased on $platform. " +
                                    "Please go there to change your plan."
                            )
                        )
                    )
                    return@launch
                }

                // COM upgrade/downgrade switches the active Play subscription in place, so it needs
                // that subscription's purchase token. If no active subscription matches the current
                // plan, surface an error instead of buying anew.
                var subscriptionUpdate: com.app.mobile.services.payment.SubscriptionUpdate? = null
                if (App.isCom()
                    && (action == PurchaseAction.UPGRADE || action == PurchaseAction.DOWNGRADE)
                ) {
                    val active = PaymentManager.queryActiveSubscription()
                    val activeTier = active?.productId?.let(MembershipProductMapping::fromSku)?.first
                    // Only the tier is compared, not the cycle. A null currentPlan never matches,
                    // so that case takes the error path rather than buying a second subscription.
                    if (active != null && activeTier != null && activeTier == currentPlan?.first) {
                        // Upgrade charges full price now; downgrade is deferred to the next renewal.
                        val replacementMode = if (action == PurchaseAction.UPGRADE) {
                            com.app.mobile.services.payment.SubscriptionReplacementMode.CHARGE_FULL_PRICE
                        } else {
                            com.app.mobile.services.payment.SubscriptionReplacementMode.DEFERRED
                        }
                        subscriptionUpdate = com.app.mobile.services.payment.SubscriptionUpdate(
                            oldPurchaseToken = active.purchaseToken,
                            replacementMode = replacementMode
                        )
                    } else {
                        _purchaseResult.emit(
                            PurchaseEvent(
                                tier = tier,
                                result = PaymentResult.Error(
                                    code = "NO_MATCHING_SUBSCRIPTION",
                                    message = "We couldn't find your current subscription on this " +
                                        "Google account. If you subscribed with a different Google " +
                                        "account or platform, please manage it there before changing your plan."
                                )
                            )
                        )
                        return@launch
                    }
                }


                // Tracking values for the pay submit / pay result events.
                val big = if (tier == MembershipTier.AWESOME) 1 else 2 // 1=Awesome, 2=Pro
                val prop17 = if (cycle == BillingCycle.ANNUAL) 1 else 2 // 1=yearly, 2=monthly
                val platformType = if (App.isCom()) 4 else 5
                // A discount price of 0 or less means no discount. For example, discountPriceCents
                // 0 and priceCents 1999 give an amount of 1999.
                val amount = if (option.discountPriceCents > 0) option.discountPriceCents else option.priceCents
                // Tracking takes major units: 1999 cents becomes 19.99.
                val priceValue = amount / 100.0
                val ctaContext = PXTracker.BusinessEventContext(
                    PXTracker.PageId.MEMBERSHIP_PURCHASE_MOBILE,
                    if (App.isCom()) PXTracker.ElementId.MEMBER_CTA else null
                )
                PXTracker.addPaySubmitEvent(
                    ctaContext, 1, platformType, big, prop17, priceValue, option.currency
                )
                var payResultEvent: PaymentResult
                // This stays empty on COM. The pay-result event sends an order id only when it is
                // non-blank and the payment succeeded.
                var payOrderId = ""
                // True when the WeChat order was still pending after polling.
                var confirming = false
                if (App.isCom()) {
                    // COM: Google Play Billing with the plan's Play SKU; an upgrade/downgrade
                    // carries the SubscriptionUpdate built above.
                    val playSku = option.googlePlaySku
                    val offerIds = MembershipCatalog.offerIdsOf(option.googlePlaySku)
                    payResultEvent = PaymentManager.purchase(
                        method = com.app.mobile.services.payment.PaymentMethod.googlePlay,
                        productId = playSku,
                        productType = com.app.mobile.services.payment.ProductType.SUBS,
                        subscriptionUpdate = subscriptionUpdate,
                        offerIds = offerIds
                    )
                } else {
                    // CN: create the WeChat order and launch WeChat Pay, then poll its paid status.
                    val wx = createWechatCheckoutAndLaunch(option)
                    var payResult = wx.first
                    val wechatOrderId = wx.second
                    payOrderId = wechatOrderId
                    // Downgrades keep WeChat's Success as-is without polling, so confirming stays
                    // false for them.
                    if (payResult is PaymentResult.Success && !App.isCom()
                        && action != PurchaseAction.DOWNGRADE
                    ) {
                        // Downgrades skip the wait.
                        when (pollWechatOrderStatus(wechatOrderId)) {
                            WechatOrderOutcome.PAID -> Unit
                            // A pending order keeps the Success result. The user and subscription
                            // refresh still runs and the emitted event carries isConfirming, but
                            // the pay-result tracking event is skipped.
                            WechatOrderOutcome.PENDING -> confirming = true
                            WechatOrderOutcome.FAILED -> {
                                // Replacing Success with Error here keeps the success refresh and
                                // the membership-changed notification from running for an unpaid
                                // order.
                                payResult = PaymentResult.Error(
                                    "ORDER_NOT_PAID",
                                    App.getInstance().getString(
                                        R.string.membership_subscribe_failed_description
                                    )
                                )
                            }
                        }
                    }
                    payResultEvent = payResult
                }

                // On success, reload the user and the current subscription, then announce the change.
                if (payResultEvent is PaymentResult.Success) {
                    Account.requestCurrentUser()
                    refreshCurrentSubscription()
                    PXCallCoordinator.postNotification(PXCallApp.Source.App, "USER_MEMBERSHIP_CHANGED", emptyMap())
                }

                // The pay result event is only sent once the outcome is known (not while confirming).
                if (!confirming) {
                    // This is a `when` expression with no else branch, so every PaymentResult
                    // subtype needs a branch here: Success is 1, Error is 2, Cancelled is 3.
                    val taResult = when (payResultEvent) {
                        is PaymentResult.Success -> 1
                        is PaymentResult.Error -> 2
                        is PaymentResult.Cancelled -> 3
                    }
                    // The fail code and reason are filled only for Error. Cancelled and Success
                    // send null for both.
                    PXTracker.addPayResultEvent(
                        PXTracker.BusinessEventContext(PXTracker.PageId.MEMBERSHIP_PURCHASE_MOBILE),
                        1,
                        taResult,
                        platformType,
                        payOrderId.takeIf { it.isNotBlank() && payResultEvent is PaymentResult.Success },
                        big,
                        prop17,
                        priceValue,
                        option.currency,
                        payResultEvent.takeIf { it is PaymentResult.Error }
                            ?.let { PXTracker.FailCode.PAY_DECLINED },
                        payResultEvent.takeIf { it is PaymentResult.Error }
                            ?.let { "pay_declined" }
                    )
                }
                // Every attempt that passes the gates ends with exactly one event here, including
                // a confirming WeChat order whose result is still Success.
                _purchaseResult.emit(
                    PurchaseEvent(
                        tier = tier,
                        result = payResultEvent,
                        deferred = action == PurchaseAction.DOWNGRADE,
                        pending = confirming,
                        targetName = planDisplayName(tier, cycle)
                    )
                )
            } finally {
                // Release the in-flight lock on every exit, including failures.
                _uiState.update { it.copy(purchasingTier = null) }
            }
        }
    }

    /**
     * WeChat path: create a membership order for the chosen plan on the backend, then launch WeChat
     * (the contract payload for recurring, the transaction payload otherwise). The first element is
     * the [PaymentResult]; the second is the created order id (blank if none was created). The
     * applied promo code, if any, is sent with the order.
     */
    private suspend fun createWechatCheckoutAndLaunch(option: MembershipProductMapping.PlanOption): Pair<PaymentResult, String> {
        val input = mutableMapOf<String, Any>(
            "productId" to option.productId,
            "priceListId" to option.priceListId,
            "paymentChannel" to "WECHAT",
            "cardType" to "APP",
            "purchaseMode" to if (option.recurring) "RECURRING" else "ONE_TIME"
        )
        // A free trial is only requested for recurring purchases; one-time orders never carry the
        // flag.
        if (option.recurring && _uiState.value.freeTrialEligible) {
            input["freeTrial"] = true
        }
        _uiState.value.appliedPromoCode.takeIf { it.isNotBlank() }?.let { input["promoCode"] = it }

        // Create the order; on failure return an error result.
        App.instance.showLoading()
        // A thrown exception is treated like a failed response, so both end in the same error
        // result.
        val response = try {
            PaymentService.createMembershipOrder(mapOf("input" to input))
        } catch (e: Exception) {
            null
        } finally {
            // Runs even when the call throws, so the loading indicator never stays on screen.
            App.instance.dismissLoading()
        }
        val checkout = response?.takeIf { it.isSuccess }?.data
        if (checkout == null) {
            val message = response?.errorMessage?.takeIf { it.isNotBlank() } ?: App.instance.getString(R.string.app_error_unknown)
            // The blank order id tells the caller no order exists; polling a blank id returns
            // PENDING without contacting the backend.
            return PaymentResult.Error("CREATE_ORDER_FAILED", message) to ""
        }

        // Launch WeChat with either the auto-renew contract (recurring) or the one-time transaction.
        val payload = if (option.recurring) checkout.contractPayload else checkout.transaction.clientPayload
        val result = PaymentManager.launchWechat(option.recurring, payload)
        return result to checkout.order.id
    }

    /** Best-effort poll of the backend for the membership order created by this WeChat checkout. */
    private suspend fun pollWechatOrderStatus(orderId: String): WechatOrderOutcome {
        // Without an order id there is nothing to poll.
        if (orderId.isBlank()) return WechatOrderOutcome.PENDING

        // Tolerate a few transient response errors before giving up; reset the counter whenever
        // the backend answers, so only a sustained failure streak aborts the confirmation early.
        var consecutiveErrors = 0
        // Up to 12 checks: the first runs at once and each later one waits 2.5 s, so about 27.5 s
        // of waiting plus request time before the poll gives up as PENDING.
        repeat(12) { attempt ->
            if (attempt > 0) delay(2500)
            val response = try {
                PaymentService.getMembershipOrderStatus(mapOf("orderId" to orderId)).takeIf { it.isSuccess }
            } catch (e: Exception) {
                null
            }
            val status: MembershipOrderStatus? = response?.data
            val orderStatus = status?.status
            if (orderStatus == null) {
                // Five missing statuses in a row end the poll as PENDING, not FAILED, so a network
                // outage is never reported as a failed payment.
                if (++consecutiveErrors >= 5) return WechatOrderOutcome.PENDING
                return@repeat
            }
            consecutiveErrors = 0
            val state = try {
                // The "UNKNOWN__" value and any name that the enum lacks both become null, and
                // null keeps polling.
                if (orderStatus != "UNKNOWN__") enumValueOf<MembershipOrderState>(orderStatus) else null
            } catch (e: IllegalArgumentException) {
                null
            }
            when (state) {
                MembershipOrderState.PAID -> return WechatOrderOutcome.PAID
                MembershipOrderState.FAILED,
                MembershipOrderState.EXPIRED,
                MembershipOrderState.REFUNDED -> return WechatOrderOutcome.FAILED
                else -> Unit // Any other state: keep polling
            }
        }
        return WechatOrderOutcome.PENDING
    }

    /** Display name of a plan: the tier name followed by its billing unit. */
    private fun planDisplayName(tier: MembershipTier, cycle: BillingCycle): String {
        val unit = if (cycle == BillingCycle.ANNUAL) R.string.membership_unit_yearly else R.string.membership_unit_monthly
        return "${tierDisplayName(tier)} ${App.instance.getString(unit)}"
    }

    /** Resolves the backend-provided plan option for a user-facing tier + cycle, or null if unavailable. */
    private fun optionFor(tier: MembershipTier, cycle: BillingCycle, recurring: Boolean = false): MembershipProductMapping.PlanOption? {
        // This returns null for every tier while tierPlans is still empty.
        val plans = tierPlans.firstOrNull { it.tier == tier.toMapping() } ?: return null
        // Only the monthly cycle has a recurring variant, so an annual request with recurring set
        // falls back to the regular annual option.
        return if (recurring && cycle == BillingCycle.MONTHLY) plans.monthlyRecurring else plans.optionFor(cycle.toMapping())
    }

    /** Current membership status of the signed-in user, or null if no user is signed in. */
    private suspend fun fetchMembershipStatus(): MembershipStatus? = Account.currentUserStateFlow.value?.membership

    /** Formats a minor-unit price (e.g. cents) with the region's currency symbol; the currency code is not used. */
    private fun formatPrice(minorUnits: Int, currencyCode: String?): String {
        // 1999 minor units gives 19.99, shown as "$19.99" or "¥19.99" depending on App.isCom.
        val amount = minorUnits / 100.0
        val symbol = if (App.isCom) "$" else "¥"
        // Locale.US keeps the decimal point a dot regardless of the device locale.
        return "$symbol${String.format(Locale.US, "%.2f", amount)}"
    }

    /** Formats a currency micro-amount (1,000,000 micros = 1 unit) as a localized currency string. */
    private fun formatMicros(micros: Long, currencyCode: String): String {
        return try {
            // Symbol placement and separators follow the device's default locale.
            NumberFormat.getCurrencyInstance().apply {
                currency = Currency.getInstance(currencyCode)
            }.format(micros / 1_000_000.0)
        } catch (e: Exception) {
            "$${String.format(Locale.US, "%.2f", micros / 1_000_000.0)}"
        }
    }

    private fun MembershipTier.toMapping(): MembershipProductMapping.MembershipTier =
        when (this) {
            MembershipTier.PRO -> MembershipProductMapping.MembershipTier.PRO
            MembershipTier.AWESOME -> MembershipProductMapping.MembershipTier.AWESOME
        }

    private fun BillingCycle.toMapping(): MembershipProductMapping.BillingCycle =
        when (this) {
            BillingCycle.ANNUAL -> MembershipProductMapping.BillingCycle.ANNUAL
            BillingCycle.MONTHLY -> MembershipProductMapping.BillingCycle.MONTHLY
        }

    /** A resolved billable price: the visible figure plus an optional struck original and discount %. */
    data class CardPrice(
        val main: String,
        val strike: String = "",
        val discountPercent: Int = 0
    )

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

    data class PurchaseEvent(
        val tier: MembershipTier,
        val result: PaymentResult,
        val deferred: Boolean = false,
        val pending: Boolean = false,
        val targetName: String = "",
    )

    /**
     * Starts in LOADING with no tabs, yet selectedTier already holds PRO, so selectedTier can name
     * a tier missing from tabs. promoCode and appliedPromoCode are kept apart, so the typed code
     * may differ from the applied one.
     */
    data class UiState(
        val status: LoadStatus = LoadStatus.LOADING,
        val errorMessage: String = "",

        val tabs: List<MembershipTier> = emptyList(),
        val selectedTier: MembershipTier = MembershipTier.PRO,
        val selectedCycle: BillingCycle = BillingCycle.ANNUAL,
        val selectedRecurring: Boolean = false,
        val purchaseTypeLocked: Boolean = false,
        val purchasingTier: MembershipTier? = null,
        val freeTrialEligible: Boolean = false,

        val userName: String = "",
        val userAvatar: String? = null,
        val userType: List<String> = emptyList(),
        val userSubtitle: String = "",

        val footerText: String = "",

        val promoCode: String = "",
        val appliedPromoCode: String = "",
        val appliedPromotionName: String = "",
        val promoError: Boolean = false,
        val promoApplying: Boolean = false,

        val benefits: List<String> = emptyList(),

        val compareRows: List<CompareRow> = emptyList(),
        val compareLeftName: String = "",
        val compareRightName: String = "",
    )

    /**
     * Lists ANNUAL first, the same cycle UiState selects by default.
     */
    val cycleOptions = listOf(BillingCycle.ANNUAL, BillingCycle.MONTHLY)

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
