/*
 * Shows the free-trial sheet in its own Activity, reading the tier list and callback id from the
 * launch extras. getBundle writes the tier names under the same key that allowedTiers reads back
 * with valueOf, so the two must change together. Both outcomes of the sheet are reported through
 * InteractionManager.
 */
package com.app.mobile.pages.user.membership

import android.os.Bundle
import androidx.activity.compose.setContent
import com.app.mobile.BaseActivity
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.interaction.InteractionResult

/**
 * Standalone Activity for the membership free trial sheet.
 *
 * After the sheet closes (success / cancel / dismiss) the callbackId is
 * completed and the Activity finishes.
 */
class MembershipFreeTrialActivity : BaseActivity() {

    /**
     * Null when getBundle was called without a callbackId, and it is then passed on unchanged.
     */
    private val callbackId: String? by lazy {
        intent.extras?.getString("flutterCallbackId")
    }

    private val allowedTiers: Set<MembershipPurchaseViewModel.MembershipTier> by lazy {
        val names = intent.extras?.getStringArrayList(KEY_ALLOWED_TIERS) ?: emptyList()
        // Unknown or unrecognised tier names are skipped
        names.mapNotNull { name ->
            try {
                // "UNKNOWN__" is dropped before the lookup; any other name outside the enum makes
                // valueOf throw and is dropped in the catch.
                if (name != "UNKNOWN__") MembershipPurchaseViewModel.MembershipTier.valueOf(name) else null
            }
            catch (_: IllegalArgumentException) { null }
        }.toSet().ifEmpty {
            // If no name survives, as with a missing extra or only "UNKNOWN__", the sheet falls
            // back to AWESOME and PRO, the same as getBundle's default.
            setOf(MembershipPurchaseViewModel.MembershipTier.AWESOME, MembershipPurchaseViewModel.MembershipTier.PRO)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MembershipFreeTrialSheet(
                tiers = allowedTiers,
                onDismiss = {
                    InteractionManager.completeCallback(callbackId)
                    finish()
                },
                onPurchaseResult = { result ->
                    val interactionResult = when {
                        // Comparing with == true treats a missing or non-Boolean entry as false,
                        // and because isSuccess is checked first it wins if both flags are true.
                        result["isSuccess"] == true -> InteractionResult.success()
                        result["isCancelled"] == true -> InteractionResult.cancelled()
                        else -> InteractionResult.failure()
                    }
                    InteractionManager.completeCallback(callbackId, interactionResult)
                    finish()
                },
            )
        }
    }

    companion object {
        private const val KEY_ALLOWED_TIERS = "allowedTiers"

        fun getBundle(
            allowedTiers: Set<MembershipPurchaseViewModel.MembershipTier> = setOf(
                MembershipPurchaseViewModel.MembershipTier.AWESOME,
                MembershipPurchaseViewModel.MembershipTier.PRO,
            ),
            callbackId: String? = null,
        ): Bundle = Bundle().apply {
            putStringArrayList(KEY_ALLOWED_TIERS, ArrayList(allowedTiers.map { it.name }))
            callbackId?.let { putString("flutterCallbackId", it) }
        }
    }
}
