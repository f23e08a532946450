/*
 * Hosts the Compose membership management page, tracked as SUBSCRIPTION_MANAGE, and finishes the
 * Activity when the page's back action fires.
 */
package com.app.mobile.pages.user.membership

import android.os.Bundle
import androidx.activity.compose.setContent
import com.app.mobile.BaseActivity
import com.app.mobile.services.tracker.PXTracker

class MembershipManagementActivity : BaseActivity() {

    override val trackingPageId = PXTracker.PageId.SUBSCRIPTION_MANAGE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MembershipManagementPage(
                onBack = { finish() },
            )
        }
    }
}
