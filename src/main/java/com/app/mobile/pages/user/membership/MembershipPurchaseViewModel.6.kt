package com.app.mobile.pages.user.membership

import androidx.lifecycle.ViewModel
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.MembershipOrderState
import com.app.mobile.services.api.services.PaymentService
import com.app.mobile.services.models.MembershipOrderStatus
import com.app.mobile.services.models.MembershipStatus
import com.app.mobile.services.payment.PaymentManager
import com.app.mobile.services.payment.PaymentResult
import com.app.mobile.services.usercenter.Account
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

class MembershipPurchaseViewModel : ViewModel() {

    /** The plans available for each membership tier. */
    private var tierPlans: List<MembershipProductMapping.TierPlans> = emptyList()

    /** User-facing membership tier. */
    enum class MembershipTier { PRO, AWESOME }

    /** Outcome of polling the backend for a WeChat order's status. */
    private enum class WechatOrderOutcome { PAID, PENDING, FAILED }

    private val _uiState = MutableStateFlow(UiState())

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
                MembershipOrderState.CANCELED,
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

    /** Billing cycle of a plan. */
    enum class BillingCycle { ANNUAL, MONTHLY }

    /** Whether a card is buyable, requires cancel/switch first, is the current plan, or is unavailable. */
    enum class CardBuyState { BUYABLE, NEEDS_CANCEL, CURRENT, DISABLED }

    /** A resolved billable price: the visible figure plus an optional struck original and discount %. */
    data class CardPrice(
        val main: String,
        val strike: String = "",
        val discountPercent: Int = 0
    )
}
