/*
 * Logs out with a settings-home tracking context, moves the last MainActivity in the activity
 * stack, if any, to its first tab, then always reports success.
 */
package com.app.mobile.services.crossplatform

import com.app.mobile.App
import com.app.mobile.pages.main.MainActivity
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account

suspend fun performLogout(handler: PXCallApp.Handler) {
    Account.logout(PXTracker.BusinessEventContext(PXTracker.PageId.SETTINGS_HOME))
    val mainActivity = App.instance.activityStack.filterIsInstance<MainActivity>().lastOrNull()
    mainActivity?.selectFirstTabAfterLogout()
    handler.success(mapOf("isSuccess" to true))
}
