/*
 * Turns a purchase event into feedback for the user. A success shows a toast, reports the result
 * map and then dismisses the sheet, while a cancel or an error only shows a toast and leaves the
 * sheet open.
 */
package com.app.mobile.pages.user.membership

import com.app.mobile.App
import com.app.mobile.services.payment.PaymentResult

internal fun handlePurchaseEvent(
    event: MembershipPurchaseViewModel.PurchaseEvent,
    onPurchaseResult: (Map<String, Any?>) -> Unit,
    onDismiss: () -> Unit,
) {
    when (event.result) {
        is PaymentResult.Success -> {
            App.instance.showSuccessToast("Purchase successful!")
            onPurchaseResult(event.result.toMethodChannelMap())
            onDismiss()
        }
        is PaymentResult.Cancelled -> {
            App.instance.showToast("Purchase cancelled")
        }
        is PaymentResult.Error -> {
            App.instance.showErrorToast(event.result.message)
        }
    }
}
