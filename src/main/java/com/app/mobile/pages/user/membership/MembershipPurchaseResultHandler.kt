/*
 * Turns a purchase event into UI feedback and, for successful purchases only, into a result map
 * passed to the caller's callback. Errors show a toast and cancellations do nothing, so neither
 * reaches the callback.
 */
package com.app.mobile.pages.user.membership

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.app.mobile.App
import com.app.mobile.services.payment.PaymentResult

/**
 * Handles a purchase event from the membership purchase page: shows the pending or
 * success dialog before reporting the result map, or an error toast on failure.
 */
internal class MembershipPurchaseResultHandler(
    private val activity: Activity,
    private val viewModel: MembershipPurchaseViewModel,
    private val onPurchaseResult: (Map<String, Any?>) -> Unit,
) {

    suspend fun handle(event: MembershipPurchaseViewModel.PurchaseEvent) {
        when (val result = event.result) {
            is PaymentResult.Success -> {
                // Null when the activity is not a FragmentActivity; each dialog branch then
                // reports the result straight away without a dialog.
                val fragmentManager: FragmentManager? = (activity as? FragmentActivity)?.supportFragmentManager
                val finishFlow: () -> Unit = { onPurchaseResult(event.result.toMethodChannelMap()) }

                when {
                    // Pending is checked before deferred, so an event with both flags gets the
                    // pending dialog, which receives finishFlow instead of it running here.
                    event.pending -> fragmentManager?.let {
                        it.showMembershipPurchasePendingDialog(finishFlow)
                    } ?: finishFlow()

                    // Deferred purchases report immediately without any dialog.
                    event.deferred -> finishFlow()

                    else -> fragmentManager?.let {
                        it.showMembershipPurchaseSuccessDialog(
                            viewModel.tierDisplayName(event.tier),
                            finishFlow,
                        )
                    } ?: finishFlow()
                }
            }
            is PaymentResult.Error -> App.instance.showErrorToast(result.message)
            is PaymentResult.Cancelled -> {}
        }
    }
}
