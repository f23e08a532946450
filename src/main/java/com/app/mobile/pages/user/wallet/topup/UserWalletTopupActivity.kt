/*
 * Hosts the wallet top-up Compose page and reports WALLET_OVERVIEW as its tracking page id. The
 * page's back request is routed through the back-press dispatcher, so registered back handling
 * still runs.
 */
package com.app.mobile.pages.user.wallet.topup

import android.os.Bundle
import androidx.activity.compose.setContent
import com.app.mobile.BaseActivity
import com.app.mobile.services.tracker.PXTracker

class UserWalletTopupActivity : BaseActivity() {

	override val trackingPageId: PXTracker.PageId
		get() = PXTracker.PageId.WALLET_OVERVIEW

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContent {
			UserWalletTopupPage(
				onBack = { onBackPressedDispatcher.onBackPressed() }
			)
		}
	}
}
