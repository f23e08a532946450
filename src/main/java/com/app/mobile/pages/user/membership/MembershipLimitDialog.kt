/*
 * Shows three monthly-limit alerts and, when the user presses the primary button, opens the
 * membership purchase flow with plans that depend on the user's tier. Each method loads its
 * strings from App.instance, builds an AlertDialog with the last flag set to false, and reads the
 * result bundle from BaseDialogFragment.show by checking the "action" key and then "action2". The
 * blocking alert only offers the upgrade. The two partial alerts can also hand control back
 * through a lambda the caller passes in. isPlusMember defaults to MembershipChecker.isPlus(),
 * evaluated at each call.
 */
package com.app.mobile.pages.user.membership

import androidx.fragment.app.FragmentManager
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.services.interaction.InteractionManager

/**
 * Progressive membership monthly-limit dialogs.
 */
object MembershipLimitDialog {

    /**
     * Maps each view-model tier to its product tier, and toSet removes duplicates, so the order of
     * the arguments makes no difference to the plans.
     */
    private fun openPurchase(vararg tiers: MembershipPurchaseViewModel.MembershipTier) {
        InteractionManager.openMembership(
            MembershipPurchasePlans.forTiers(tiers.map { it.toProductTier() }.toSet())
        )
    }

    /**
     * Plus members are offered only PRO and everyone else gets PRO and AWESOME. A result without
     * "action", such as a dismissal, does nothing.
     */
    fun showMonthlyLimitBlocking(
        fragmentManager: FragmentManager,
        isPlusMember: Boolean = MembershipChecker.isPlus(),
    ) {
        val title = App.instance.getString(R.string.membership_checkpoint_monthlylimit_reached_title)
        val description =
            App.instance.getString(R.string.membership_checkpoint_monthlylimit_reached_description)
        val okText = App.instance.getString(R.string.membership_checkpoint_monthlylimit_reached_confirm)
        val cancelText = App.instance.getString(R.string.membership_checkpoint_monthlylimit_reached_cancel)

        val dialog = AlertDialog.newInstance(title, description, okText, cancelText, false)
        BaseDialogFragment.show(fragmentManager, dialog) { callback ->
            if (callback.containsKey("action")) {
                if (isPlusMember) {
                    openPurchase(MembershipPurchaseViewModel.MembershipTier.PRO)
                } else {
                    openPurchase(MembershipPurchaseViewModel.MembershipTier.PRO, MembershipPurchaseViewModel.MembershipTier.AWESOME)
                }
            }
        }
    }

    fun showMonthlyLimitPartial(
        fragmentManager: FragmentManager,
        total: Int,
        allowed: Int,
        exceeded: Int,
        isPlusMember: Boolean = MembershipChecker.isPlus(),
        onPublishAnyway: () -> Unit,
    ) {
        val title = App.instance.getString(R.string.membership_checkpoint_monthlylimit_exceeded_title)
        // The format arguments go in the order total, allowed, exceeded; for example 12, 10 and 2
        // fill the resource's first, second and third placeholders.
        val description = App.instance.getString(
            R.string.membership_checkpoint_monthlylimit_exceeded_description,
            total, allowed, exceeded
        )
        val okText = App.instance.getString(R.string.membership_checkpoint_monthlylimit_exceeded_confirm)
        val cancelText = App.instance.getString(R.string.membership_checkpoint_monthlylimit_exceeded_cancel)

        val dialog = AlertDialog.newInstance(title, description, okText, cancelText, false)
        BaseDialogFragment.show(fragmentManager, dialog) { callback ->
            when {
                // "action" is tested first, so a bundle that holds both keys opens the purchase
                // flow and never calls onPublishAnyway.
                callback.containsKey("action") -> {
                    if (isPlusMember) {
                        openPurchase(MembershipPurchaseViewModel.MembershipTier.PRO)
                    } else {
                        openPurchase(MembershipPurchaseViewModel.MembershipTier.PRO, MembershipPurchaseViewModel.MembershipTier.AWESOME)
                    }
                }
                // Only a bundle that has "action2" and no "action" reaches the caller's lambda,
                // and a bundle with neither key is ignored.
                callback.containsKey("action2") -> {
                    onPublishAnyway()
                }
            }
        }
    }

    /**
     * Works the same way as showMonthlyLimitPartial but uses the local-exceeded strings and calls
     * onSubmitAnyway as the way to proceed.
     */
    fun showMonthlyLimitLocalPartial(
        fragmentManager: FragmentManager,
        total: Int,
        allowed: Int,
        exceeded: Int,
        isPlusMember: Boolean = MembershipChecker.isPlus(),
        onSubmitAnyway: () -> Unit,
    ) {
        val title = App.instance.getString(R.string.membership_checkpoint_monthlylimit_localexceeded_title)
        val description = App.instance.getString(
            R.string.membership_checkpoint_monthlylimit_localexceeded_description,
            total, allowed, exceeded
        )
        val okText = App.instance.getString(R.string.membership_checkpoint_monthlylimit_localexceeded_confirm)
        val cancelText = App.instance.getString(R.string.membership_checkpoint_monthlylimit_localexceeded_cancel)

        val dialog = AlertDialog.newInstance(title, description, okText, cancelText, false)
        BaseDialogFragment.show(fragmentManager, dialog) { callback ->
            when {
                callback.containsKey("action") -> {
                    if (isPlusMember) {
                        openPurchase(MembershipPurchaseViewModel.MembershipTier.PRO)
                    } else {
                        openPurchase(MembershipPurchaseViewModel.MembershipTier.PRO, MembershipPurchaseViewModel.MembershipTier.AWESOME)
                    }
                }
                callback.containsKey("action2") -> {
                    onSubmitAnyway()
                }
            }
        }
    }
}
