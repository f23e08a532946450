/*
 * Shows the pending top-up message as a toast, then calls onBack so the caller leaves the page.
 */
package com.app.mobile.pages.user.wallet.topup

import com.app.mobile.App
import com.app.mobile.R

internal fun handlePendingResult(onBack: () -> Unit) {
	App.getInstance().showToast(
		App.getInstance().getString(R.string.userwallet_topup_pending)
	)
	onBack()
}
