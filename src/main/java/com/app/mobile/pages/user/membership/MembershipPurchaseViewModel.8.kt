package com.app.mobile.pages.user.membership

import androidx.lifecycle.ViewModel

/**
 * 会员购买页 ViewModel。
 */
class MembershipPurchaseViewModel : ViewModel() {

    enum class MembershipTier { PRO, AWESOME }

    enum class BillingCycle { ANNUAL, MONTHLY }

    enum class LoadStatus { LOADING, CONTENT, ERROR }

    /**
     * 微信下单的结果：已支付、待确认、失败。
     */
    private enum class WechatOrderOutcome { PAID, PENDING, FAILED }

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
}
