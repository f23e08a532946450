package com.app.mobile.pages.user.membership

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.services.models.MembershipProduct
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MembershipPurchaseViewModel(
        private val plans: MembershipPurchasePlans.PurchasePlans,
        private val defaultRecurring: Boolean,
        private val defaultHighestPriced: Boolean
) : ViewModel() {

    enum class MembershipTier { PRO, AWESOME }

    enum class BillingCycle { ANNUAL, MONTHLY }

    enum class LoadStatus { LOADING, CONTENT, ERROR }

    private val _uiState = MutableStateFlow(UiState())

    /**
     * Assigned only in load(). Reading it earlier, for example through hasAnyRecurring or
     * selectPurchaseMode, throws UninitializedPropertyAccessException.
     */
    private lateinit var tierPlans: List<MembershipProductMapping.TierPlans>

    private var promoProductByPid: Map<String, MembershipProduct> = emptyMap()

    private var appliedCodeByPid: Map<String, String> = emptyMap()

    fun load() {
        viewModelScope.launch {
            // Clears any earlier error message so a retry starts from a clean loading state.
            _uiState.update { it.copy(status = LoadStatus.LOADING, errorMessage = "") }

            // The purchase screen renders the bundled catalog.
            tierPlans = MembershipCatalog.fallbackPlans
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
                loadExtras()
            }

            // Only tiers with at least one buyable cycle are shown, in tab order.
            val visible = TAB_ORDER.filter { buyableCycles(it).isNotEmpty() }

            val requestedTier = toUiTier(plans.default.tier)
            val requestedCycle = toUiCycle(plans.default.cycle)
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
                        visibleTiers = visible,
                        selectedTier = selectedTier,
                        selectedCycle = selectedCycle,
                        playEnterAnimation = false,
                        freeTrialEligible = membership?.freeTrialEligible == true,
                        userDisplayName = Account.currentUserStateFlow.value?.displayName ?: "",
                        userAvatar = Account.currentUserStateFlow.value?.avatar,
                        userLevels = Account.currentUserStateFlow.value?.userType ?: emptyList(),
                        subtitle = buildSubtitle(membership),
                        footer = buildFooter(membership)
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
                            ?.let { toUiTier(it.first) to toUiCycle(it.second) }
                } else {
                    val buyable =
                            MembershipProductMapping.wechatCardKeys(tierPlans, effectiveRecurring).map {
                                toUiTier(it.first) to toUiCycle(it.second)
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
        _uiState.update { it.copy(promoInputCode = code, promoError = false) }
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
                        promoInputCode = appliedCode,
                        promoAppliedCode = appliedCode,
                        promoDisplayName = cardProductId?.let { pid -> promoProductByPid[pid]?.promotionName }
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
                        promoInputCode = "",
                        promoAppliedCode = "",
                        promoDisplayName = "",
                        promoError = false
                )
            }
            return
        }
        // Clear the previous card's applied code so the new card starts with an empty box
        // while the pre-fill is validated.
        _uiState.update {
            it.copy(
                    promoInputCode = "",
                    promoAppliedCode = "",
                    promoDisplayName = "",
                    promoError = false
            )
        }
        // An automatic pre-fill, not a user action, so trackElementClick is false.
        applyPromo(preferred, trackElementClick = false)
    }

    companion object {
        /** Tab order: Pro, Awesome. */
        private val TAB_ORDER = listOf(MembershipTier.PRO, MembershipTier.AWESOME)
    }
}
