package com.app.mobile.pages.user.membership

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.MembershipPurchaseChannel
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.payment.PaymentManager
import com.app.mobile.services.payment.PaymentResult
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * MembershipPurchaseViewModel - drives the membership purchase flow.
 *
 * Flow: resolve the chosen (tier, cycle) to a PlanOption -> check the purchase action and
 * cross-platform ownership -> COM: Google Play Billing via PaymentManager.purchase;
 * CN: WeChat Pay checkout, then poll the order's paid status -> on Success,
 * Account.requestCurrentUser + refresh the current subscription + notify -> report the result.
 */
class MembershipPurchaseViewModel: ViewModel() {

    /** Membership tier offered for purchase. */
    enum class MembershipTier { PRO, AWESOME }

    enum class BillingCycle { ANNUAL, MONTHLY }

    /** The user's current plan, matched against the active Play subscription before a plan change. */
    private var currentPlan: Pair<MembershipProductMapping.MembershipTier, MembershipProductMapping.BillingCycle>? = null

    /**
     * How the Subscribe CTA behaves for a target plan relative to the current plan:
     * subscribe, upgrade, downgrade, no-op for the current plan, or hidden.
     */
    enum class PurchaseAction { SUBSCRIBE, UPGRADE, DOWNGRADE, CURRENT, HIDDEN }

    /** Paid status of a WeChat order after checkout. */
    private enum class WechatOrderOutcome { PAID, PENDING, FAILED }

    private val _uiState = MutableStateFlow(UiState())
    /**
     * With no replay, events emitted while nothing collects are dropped. The one-slot buffer lets
     * a single event wait for a slow collector instead of suspending the purchase coroutine.
     */
    private val _purchaseResult = MutableSharedFlow<PurchaseEvent>(
        extraBufferCapacity = 1
    )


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
                            purchaseToken = active.purchaseToken,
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
                        paymentMethod = com.app.mobile.services.payment.PaymentMethod.googlePlay,
                        sku = playSku,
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
                        isDowngrade = action == PurchaseAction.DOWNGRADE,
                        isConfirming = confirming,
                        planName = planDisplayName(tier, cycle)
                    )
                )
            } finally {
                // Release the in-flight lock on every exit, including failures.
                _uiState.update { it.copy(purchasingTier = null) }
            }
        }
    }


}
