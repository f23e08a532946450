/*
 * Builds the state for the membership management screen and runs its two actions: restoring
 * purchases and toggling auto-renewal. load() reads tier and status from MembershipChecker and
 * reads dates and renewal flags from the cached account. It then emits either a bare non-member
 * state or a filled member state through one StateFlow. restorePurchases() and setAutoRenewal()
 * call payment services, report outcomes to PXTracker and toasts, and call load() again on their
 * successful paths. Every public method launches in viewModelScope and returns at once, so callers
 * see results only through uiState.
 */
package com.app.mobile.pages.user.membership

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.MembershipPurchaseChannel
import com.app.mobile.services.api.services.MembershipPurchasePlatform
import com.app.mobile.services.api.services.MembershipStatusCode
import com.app.mobile.services.api.services.PaymentService
import com.app.mobile.services.payment.PaymentManager
import com.app.mobile.services.payment.PaymentResult
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MembershipManagementViewModel : ViewModel() {

    /**
     * Only this view model writes the state, and the UI collects the read-only uiState view of it.
     */
    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * The first load starts at construction. A collector therefore first sees the default LOADING
     * state, then NON_MEMBER or MEMBER once that coroutine finishes.
     */
    init {
        load()
    }

    enum class ManageState { LOADING, NON_MEMBER, MEMBER }

    /**
     * The defaults describe the loading screen. The non-member branch of load() builds a fresh
     * instance rather than a copy, so every member-only field drops back to these defaults.
     */
    data class UiState(
        val state: ManageState = ManageState.LOADING,
        // New-user signal: free-trial eligibility, recomputed in load() for non-members.
        val isNewUser: Boolean = false,
        val tier: MembershipPurchaseViewModel.MembershipTier? = null,
        val isTrial: Boolean = false,
        val expiryDate: String = "",
        val purchaseChannel: MembershipPurchaseChannel? = null,
        val purchasePlatform: MembershipPurchasePlatform? = null,
        val statusTitle: String = "",
        val statusSubtitle: String = "",
        val benefits: List<String> = emptyList(),
        val autoRenewal: Boolean = false,
        // Whether the auto-renew toggle is shown; in CN only when the current purchase recurs.
        val showAutoRenewal: Boolean = false,
        val freePixels: String = "",
        val upgradeButtonText: String = "",
        val upgradeTier: MembershipPurchaseViewModel.MembershipTier = MembershipPurchaseViewModel.MembershipTier.PRO,
        // Membership badge: "BASIC" for non-members; "PLUS"/"PRO" for members.
        val badgeMembership: String = "BASIC",
    )

    /**
     * With silent = false the state first drops to LOADING. Either way, the rest of the state is
     * rebuilt from MembershipChecker, the cached account and the plan catalog.
     */
    fun load(silent: Boolean = false) {
        viewModelScope.launch {
            // A silent reload keeps the previous view while the refetch is in flight.
            if (!silent) _uiState.update { it.copy(state = ManageState.LOADING) }
            // Tier from MembershipChecker; dates/flags from the current user's membership.
            val isPro = MembershipChecker.isPro()
            val isPlus = MembershipChecker.isPlus()
            val membership = Account.currentUserStateFlow.value?.membership
            // && binds tighter than ||, so this branch runs when neither tier flag is set, when
            // there is no membership record, or when the record is inactive. For example, isPro
            // true with active false still shows NON_MEMBER.
            if (!isPro && !isPlus || membership == null || !membership.active) {
                // Non-members: surface free-trial eligibility.
                val eligible = MembershipChecker.isFreeTrialEligible()
                _uiState.update {
                    UiState(state = ManageState.NON_MEMBER, isNewUser = eligible)
                }
                return@launch
            }

            // When both flags are true, PRO wins. AWESOME is the tier used for Plus members.
            val tier = if (isPro) MembershipPurchaseViewModel.MembershipTier.PRO
                       else MembershipPurchaseViewModel.MembershipTier.AWESOME
            val tierName = tierDisplayName(tier)

            val statusCode = MembershipChecker.statusCode()
            // Only the two trial codes mark a trial; any other status code leaves isTrial false.
            val isTrial = statusCode in setOf(MembershipStatusCode.PRO_TRIAL, MembershipStatusCode.PLUS_TRIAL)
            val expiry = membership?.expiryDate ?: ""
            val autoRenew = membership?.autoRenewal ?: false
            // The renewal-type text exists only while auto-renewal is on. Unit "Y" gives the
            // annual string and "M" the monthly one. Any other unit gives a blank, which the
            // subtitle join drops.
            val renewType = if (autoRenew) membership.let {
                when (it.unit) {
                    "Y" -> App.instance.getString(R.string.membership_management_membership_renewannual)
                    "M" -> App.instance.getString(R.string.membership_management_membership_renewmonthly)
                    else -> ""
                }
            } else ""

            // Auto-renewing members see the renewal date, others the expiry date.
            val expiringText = if (expiry.isNotBlank()) {
                val date = formatMembershipDate(expiry)
                if (autoRenew) App.instance.getString(R.string.membership_management_membership_renew, date)
                else App.instance.getString(R.string.membership_management_membership_expire, date)
            } else ""

            // Blank parts are filtered out before joining. With both parts set the subtitle reads
            // "<date text> · <renew type>", with one part it is that part alone, and with none it
            // is empty.
            val subtitle = listOf(expiringText, renewType)
                .filter { it.isNotBlank() }
                .joinToString(" · ")

            val upgradeText = App.instance.getString(R.string.membership_subscribe_upgrademembership)

            // The catalog is refreshed before plans is searched, so the pixel lookup below and
            // benefits(tier) in the state update read the same catalog contents.
            MembershipPlanCatalog.refresh()
            val planLevel = levelOf(tier)
            val plan = MembershipPlanCatalog.plans.find { it.level == planLevel }
            // The MONTHLY_PIXELS description must parse as a plain integer. A missing plan, a
            // missing feature or text such as "1,000" yields null, and the field then shows the
            // dash.
            val pixels = plan?.features?.find { it.type == "MONTHLY_PIXELS" }?.description?.toIntOrNull()
            val freePixels = pixels?.let { App.instance.getString(R.string.membership_management_freepixel_value, it) } ?: "—"

            _uiState.update {
                // copy keeps isNewUser from the earlier state, since this branch does not
                // recompute it.
                it.copy(
                    state = ManageState.MEMBER,
                    tier = tier,
                    isTrial = isTrial,
                    expiryDate = expiry,
                    purchaseChannel = MembershipChecker.purchaseChannel(),
                    purchasePlatform = MembershipChecker.purchasePlatform(),
                    statusTitle = App.instance.getString(R.string.membership_management_membership_title, tierName),
                    statusSubtitle = subtitle,
                    benefits = benefits(tier),
                    autoRenewal = autoRenew,
                    // Outside CN always; in CN only for a recurring purchase.
                    showAutoRenewal = !App.isCn || (MembershipChecker.currentPurchaseRecurring() == true),
                    freePixels = freePixels,
                    upgradeButtonText = upgradeText,
                    upgradeTier = MembershipPurchaseViewModel.MembershipTier.PRO,
                    // Avatar badge level for paid members.
                    badgeMembership = if (tier == MembershipPurchaseViewModel.MembershipTier.PRO) "PRO" else "PLUS",
                )
            }
        }
    }

    fun restorePurchases() {
        viewModelScope.launch {
            // Brief blocking overlay + success/failure toast.
            App.instance.showLoading()
            val ok = PaymentManager.restoreMembership()   // true = a membership was restored
            PXTracker.trackRestorePurchaseResult(isSuccess = ok)
            // The overlay is removed on both outcomes before either toast appears.
            App.instance.dismissLoading()
            if (ok) {
                App.instance.showSuccessToast(App.instance.getString(R.string.membership_subscribe_restorepurchase_popup_title))
                // load() runs non-silently in its own coroutine, so the screen passes through
                // LOADING after the success toast is already showing.
                load()   // re-hydrate current-membership from the server
            } else {
                App.instance.showToast(App.instance.getString(R.string.membership_subscribe_restorepurchase_empty_popup_title))
            }
        }
    }

    /**
     * Sends the toggle to the server wrapped as {"input": {"enabled": enabled}}. Enabling needs an
     * extra WeChat signing step when the response carries a non-blank sign payload; disabling
     * never does.
     */
    fun setAutoRenewal(enabled: Boolean) {
        viewModelScope.launch {
            val result = PaymentService.setMembershipAutoRenewal(
                mapOf("input" to mapOf("enabled" to enabled))
            )
            // A failed request is tracked with PAY_DECLINED whichever way the toggle went, but
            // only a failed enable shows a toast. No reload happens here, so the toggle keeps the
            // value from the last load.
            if (!result.isSuccess) {
                PXTracker.addRenewalSetEvent(
                    context = PXTracker.BusinessEventContext(PXTracker.PageId.MEMBERSHIP_INTRO),
                    isEnable = enabled,
                    isSuccess = false,
                    failCode = PXTracker.FailCode.PAY_DECLINED,
                    failReason = "pay_declined",
                )
                // A failed enable points the user to support.
                if (enabled) App.instance.showToast(App.instance.getString(R.string.settings_contactsupport))
                return@launch
            }
            val data = result.data
            val wechatSign = data?.wechatSignPayload

            if (!enabled || wechatSign == null || wechatSign.isBlank()) {
                // Disable, or nothing to sign: track success and reload.
                PXTracker.addRenewalSetEvent(
                    context = PXTracker.BusinessEventContext(PXTracker.PageId.MEMBERSHIP_INTRO),
                    isEnable = enabled,
                    isSuccess = true,
                )
                // load() reads the cached user, so the changed membership is fetched first.
                Account.requestCurrentUser()
                // This reload is not silent, so the screen shows LOADING while the membership is
                // rebuilt.
                load()
                return@launch
            }

            // Enable: launch WeChat signing with the payload, then poll until
            // auto-renewal is confirmed.
            when (val pay = PaymentManager.launchWechat(
                recurring = true,
                payload = wechatSign,
            )) {
                is PaymentResult.Success -> {
                    // Waits on the account's membership until autoRenewal == true. A null status
                    // never satisfies the check, and renewed holds the Boolean the poll returns.
                    val renewed = Account.pollMembershipUntil { status ->
                        status?.autoRenewal == true
                    }
                    // The reload runs for either poll outcome, before the toast. Because load()
                    // launches separately, the toast can appear while the reload is still in
                    // progress.
                    load()
                    if (renewed) {
                        PXTracker.addRenewalSetEvent(
                            context = PXTracker.BusinessEventContext(PXTracker.PageId.MEMBERSHIP_INTRO),
                            isEnable = true,
                            isSuccess = true,
                        )
                        App.instance.showSuccessToast("Renewal enabled")
                    } else {
                        // Signing succeeded but auto-renewal is not confirmed yet.
                        PXTracker.addRenewalSetEvent(
                            context = PXTracker.BusinessEventContext(PXTracker.PageId.MEMBERSHIP_INTRO),
                            isEnable = true,
                            isSuccess = false,
                            failCode = PXTracker.FailCode.PAY_DECLINED,
                            failReason = "pay_declined",
                        )
                        App.instance.showToast("Auto-renewal is being enabled — please refresh shortly.")
                    }
                }
                // A cancelled signing is only tracked.
                is PaymentResult.Cancelled -> {
                    PXTracker.addRenewalSetEvent(
                        context = PXTracker.BusinessEventContext(PXTracker.PageId.MEMBERSHIP_INTRO),
                        isEnable = true,
                        isSuccess = false,
                        failCode = PXTracker.FailCode.PAY_DECLINED,
                        failReason = "pay_declined",
                    )
                }
                is PaymentResult.Error -> {
                    // Unlike a cancel, an error also points the user to support.
                    PXTracker.addRenewalSetEvent(
                        context = PXTracker.BusinessEventContext(PXTracker.PageId.MEMBERSHIP_INTRO),
                        isEnable = true,
                        isSuccess = false,
                        failCode = PXTracker.FailCode.PAY_DECLINED,
                        failReason = "pay_declined",
                    )
                    App.instance.showToast(App.instance.getString(R.string.settings_contactsupport))
                }
            }
        }
    }

    // ---- Display helpers ----

    private fun tierDisplayName(tier: MembershipPurchaseViewModel.MembershipTier): String = when (tier) {
        // AWESOME is labelled with the Plus string, matching the "PLUS" level that levelOf gives
        // it.
        MembershipPurchaseViewModel.MembershipTier.PRO ->
            App.instance.getString(R.string.membership_level_pro)
        MembershipPurchaseViewModel.MembershipTier.AWESOME ->
            App.instance.getString(R.string.membership_level_plus)
    }

    /** Benefits for the member-state card, from the plan catalog. */
    private fun benefits(tier: MembershipPurchaseViewModel.MembershipTier): List<String> =
        MembershipPlanCatalog.benefits(levelOf(tier))

    /**
     * These strings are the plan catalog's level keys. Both the plan lookup in load() and
     * benefits() go through here, so any change must still match the catalog's level values.
     */
    private fun levelOf(tier: MembershipPurchaseViewModel.MembershipTier): String = when (tier) {
        MembershipPurchaseViewModel.MembershipTier.PRO -> "PRO"
        MembershipPurchaseViewModel.MembershipTier.AWESOME -> "PLUS"
    }
}
