/*
 * Shows the membership purchase page, using the WeChat page when App.isCn() is true and the
 * standard page otherwise, and reports how the screen closed through InteractionManager with the
 * callback id from the intent. getBundle writes the plan extras that the lazy plans property
 * decodes, so the two must share keys and encoding. Every exit path completes the callback and
 * then calls finish.
 */
package com.app.mobile.pages.user.membership

import android.os.Bundle
import androidx.activity.compose.setContent
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.interaction.InteractionResult
import com.app.mobile.services.tracker.PXTracker

internal class MembershipPurchaseActivity : BaseActivity() {

    // ── Tracking ────────────────────────────────────────────────────────────────

    override val trackingPageId: PXTracker.PageId? = PXTracker.PageId.MEMBERSHIP_PURCHASE_MOBILE

    // ── Callback ────────────────────────────────────────────────────────────────

    private val callbackId: String? by lazy { intent.extras?.getString("flutterCallbackId") }

    // ── Inputs ──────────────────────────────────────────────────────────────────

    private val plans by lazy {
        val extras = intent.extras
        // Entries that fail to decode are dropped one by one, so a bad entry does not void the
        // list; missing extras give an empty set.
        val visible = extras
            ?.getStringArrayList(KEY_VISIBLE)
            ?.mapNotNull { MembershipPurchasePlans.PlanKey.decode(it) }
            ?.toSet()
            .orEmpty()
        val default = extras
            ?.getString(KEY_DEFAULT)
            ?.let { MembershipPurchasePlans.PlanKey.decode(it) }
        // The default is not checked against the visible set, so a default absent from visible is
        // still accepted.
        if (visible.isNotEmpty() && default != null) {
            MembershipPurchasePlans.PurchasePlans(visible = visible, default = default)
        } else {
            // Missing or unparseable plans fall back to the full set.
            MembershipPurchasePlans.forManagement(status = null)
        }
    }

    // ── Lifecycle ───────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            if (App.isCn()) {
                MembershipWechatPurchasePage(
                    plans = plans,
                    onNavigateBack = {
                        InteractionManager.completeCallback(callbackId)
                        finish()
                    },
                    onPurchaseComplete = ::handlePurchaseResult,
                )
            } else {
                MembershipPurchasePage(
                    plans = plans,
                    onBack = {
                        InteractionManager.completeCallback(callbackId)
                        finish()
                    },
                    onPurchaseResult = ::handlePurchaseResult,
                )
            }
        }
    }

    /**
     * A Boolean true under "isSuccess" wins over "isCancelled"; anything else counts as failure,
     * so {"isSuccess": "true"} (a String) becomes InteractionResult.failure().
     */
    private fun handlePurchaseResult(map: Map<String, Any?>) {
        val result = when {
            map["isSuccess"] == true -> InteractionResult.success()
            map["isCancelled"] == true -> InteractionResult.cancelled()
            else -> InteractionResult.failure()
        }
        // Unlike back navigation, which completes the callback with no result, this passes the
        // mapped result.
        InteractionManager.completeCallback(callbackId, result)
        finish()
    }

    companion object {
        private const val KEY_VISIBLE = "visiblePlans"
        private const val KEY_DEFAULT = "defaultPlan"

        fun getBundle(plans: MembershipPurchasePlans.PurchasePlans, callbackId: String? = null): Bundle =
            Bundle().apply {
                // putStringArrayList needs an ArrayList, so the mapped list is copied into one.
                putStringArrayList(KEY_VISIBLE, ArrayList(plans.visible.map { it.encode() }))
                putString(KEY_DEFAULT, plans.default.encode())
                // When callbackId is null the key is left out, so the activity's lazy callbackId
                // reads null.
                callbackId?.let { putString("flutterCallbackId", it) }
            }
    }
}
