/*
 * Routes EngageLab push SDK callbacks into the app's push helpers. A successful connection fetches
 * the registration id and passes it to EngageLabManager. An arrived notification updates the badge
 * and reports arrival. A clicked notification lowers the badge, reports the click and opens any
 * deep link in its extras. The remaining callbacks only log.
 */
package com.app.mobile.services.push

import android.content.Context
import android.util.Log
import com.engagelab.privates.common.component.MTCommonReceiver
import com.engagelab.privates.core.api.MTCorePrivatesApi
import com.engagelab.privates.push.api.CustomMessage
import com.engagelab.privates.push.api.NotificationMessage
import com.engagelab.privates.push.api.PlatformTokenMessage

class PXEngageLabReceiver : MTCommonReceiver() {
    override fun onNotificationStatus(context: Context, enable: Boolean) {
        Log.i(TAG, "notification enabled=$enable")
    }

    override fun onConnectStatus(context: Context, enable: Boolean) {
        Log.i(TAG, "connected=$enable")
        if (enable) {
            // The id is read only once the connection is up. A null or blank id is dropped, so
            // EngageLabManager never receives an empty registration id.
            MTCorePrivatesApi.getRegistrationId(context)
                ?.takeIf(String::isNotBlank)
                ?.let(EngageLabManager::onRegistrationId)
        }
    }

    override fun onNotificationArrived(context: Context, message: NotificationMessage) {
        Log.i(TAG, "notification arrived=$message")
        // The badge is turned into text and parsed back. A value that is not an integer becomes
        // null, and syncFromNotificationBadge then leaves the stored count unchanged. It also
        // ignores negative values.
        PushBadgeManager.syncFromNotificationBadge(message.badge.toString().toIntOrNull())
        PushMessageTracker.reportArrived(message.extras)
    }

    override fun onNotificationUnShow(context: Context, message: NotificationMessage) {
        Log.i(TAG, "notification not shown=$message")
    }

    override fun onNotificationClicked(context: Context, message: NotificationMessage) {
        Log.i(TAG, "notification clicked=$message")
        PushBadgeManager.decrementAfterNotificationOpened()
        PushMessageTracker.reportClicked(message.extras)
        // The extras go through unchanged. If they hold no non-blank "deeplink" string, nothing is
        // opened.
        PushDeepLinkHandler.open(context, message.extras)
    }

    override fun onNotificationDeleted(context: Context, message: NotificationMessage) {
        Log.i(TAG, "notification deleted=$message")
    }

    override fun onCustomMessage(context: Context, message: CustomMessage) {
        Log.i(TAG, "custom message=$message")
    }

    override fun onPlatformToken(context: Context, message: PlatformTokenMessage) {
        Log.i(TAG, "platform token=$message")
    }

    companion object {
        private const val TAG = "PXEngageLabReceiver"
    }
}
