package com.app.mobile.pages.user.membership

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.models.MembershipStatus
import com.app.mobile.services.models.User
import com.app.mobile.services.payment.MembershipPricing
import com.app.mobile.services.payment.PaymentManager
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MembershipPurchaseViewModel : ViewModel() {
    private var currentPlan: Pair<MembershipProductMapping.MembershipTier, MembershipProductMapping.BillingCycle>? = null
    private var currentRank: Int? = null
    private val _uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    internal var tierPlans: List<MembershipProductMapping.TierPlans> = emptyList()

    enum class BillingCycle {
        ANNUAL,
        MONTHLY,
    }

    enum class CardBuyState {
        BUYABLE,
        NEEDS_CANCEL,
        CURRENT,
        DISABLED,
    }

    enum class MembershipTier {
        PRO,
        AWESOME,
    }

    enum class PurchaseAction {
        SUBSCRIBE,
        UPGRADE,
        DOWNGRADE,
        CURRENT,
        HIDDEN,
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
}
