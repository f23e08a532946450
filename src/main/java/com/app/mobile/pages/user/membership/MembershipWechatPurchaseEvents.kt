/*
 * Turns a WeChat purchase event into feedback: success shows a pending or success dialog when the
 * activity is a FragmentActivity and hands it the result callback, or reports at once otherwise;
 * cancellation does nothing and errors show a toast.
 */
package com.app.mobile.pages.user.membership

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.app.mobile.App
import com.app.mobile.services.payment.PaymentResult

internal fun handleWechatPurchaseEvent(
    event: MembershipPurchaseViewModel.PurchaseEvent,
    activity: Activity,
    viewModel: MembershipPurchaseViewModel,
    onPurchaseResult: (Map<String, Any?>) -> Unit
) {
    when (val result = event.result) {
        is PaymentResult.Success -> {
            val fragmentManager = (activity as? FragmentActivity)?.supportFragmentManager
            // Wraps the callback so every success branch reports the same map, directly or through
            // a dialog.
            val delivered = { onPurchaseResult(event.result.toMethodChannelMap()) }
            when {
                event.pending -> if (fragmentManager != null) {
                    fragmentManager.showMembershipPurchasePendingDialog(delivered)
                } else {
                    delivered()
                }
                // Checked after pending, so an event that is both pending and deferred gets the
                // pending dialog.
                event.deferred -> delivered()
                fragmentManager != null -> fragmentManager.showMembershipPurchaseSuccessDialog(
                    planLabel = viewModel.tierDisplayName(event.tier),
                    onDismiss = delivered
                )
                else -> delivered()
            }
        }
        is PaymentResult.Cancelled -> Unit
        is PaymentResult.Error -> App.instance.showErrorToast(result.message)
    }
}
