/*
 * Maps a payment result to user feedback. Success shows a toast and leaves through onBack, and
 * cancellation does nothing. An error shows a toast containing its message and stays on the page.
 */
package com.app.mobile.pages.user.wallet.topup

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.payment.PaymentResult

internal fun handlePaymentResult(
	result: PaymentResult,
	onBack: () -> Unit
) {
	when (result) {
		is PaymentResult.Success -> {
			App.getInstance().showSuccessToast(
				App.getInstance().getString(R.string.userwallet_topup_success)
			)
			onBack()
		}

		is PaymentResult.Cancelled -> {
			// 用户取消时不显示提示
		}

		is PaymentResult.Error -> {
			App.getInstance().showErrorToast(
				App.getInstance().getString(R.string.userwallet_topup_failed, result.message)
			)
		}
	}
}
