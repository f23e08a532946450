package com.app.mobile.pages.user.membership

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.PaymentService
import com.app.mobile.services.models.MembershipProduct
import com.app.mobile.services.payment.MembershipPricing
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MembershipPurchaseViewModel : ViewModel() {

    enum class MembershipTier { PRO, AWESOME }
    enum class BillingCycle { ANNUAL, MONTHLY }

    /** State for one grey card: the current package, buyable, or not purchasable. */
    enum class CardBuyState { BUYABLE, NEEDS_CANCEL, CURRENT, DISABLED }

    private var currentPlan: Pair<MembershipProductMapping.MembershipTier, MembershipProductMapping.BillingCycle>? = null

    private val _uiState = MutableStateFlow(UiState())

    private var tierPlans: List<MembershipProductMapping.TierPlans> = emptyList()
    private var promoProductByPid: Map<String, MembershipProduct> = emptyMap()
    private var appliedCodeByPid: Map<String, String> = emptyMap()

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
            _uiState.update { it.copy(isApplyingPromo = true, promoError = false) }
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
                        isApplyingPromo = false, promoError = false,
                        promoInput = trimmed,
                        appliedPromoCode = trimmed, appliedPromoName = product.promotionName
                    )
                }
            } else {
                _uiState.update { it.copy(isApplyingPromo = false, promoError = true) }
            }
        }
    }

    // Last selected card per purchase mode.
    private var rememberedOneTime: Pair<MembershipTier, BillingCycle>? = null
    private var rememberedRecurring: Pair<MembershipTier, BillingCycle>? = null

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
}
