/*
 * Routes JPush SDK callbacks into the same push helpers the EngageLab receiver uses. Here the
 * registration id arrives directly through onRegister. Notification extras come as a JSON string,
 * which is parsed for the badge, reported to the tracker and searched for a deep link. Connection,
 * custom message, command, tag and alias callbacks only log.
 */
package com.app.mobile.services.push

import android.content.Context
import android.util.Log
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

class PXJPushReceiver : JPushMessageReceiver() {
    override fun onRegister(context: Context?, registrationId: String?) {
        super.onRegister(context, registrationId)
        // A null or blank id is discarded, so JPushManager only ever sees a usable registration
        // id.
        registrationId?.takeIf(String::isNotBlank)?.let(JPushManager::onRegistrationId)
    }

    override fun onConnected(context: Context?, connected: Boolean) {
        Log.i(TAG, "connected=$connected")
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
        Log.i(TAG, "custom message=$customMessage")
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        Log.i(TAG, "notification arrived=$message")
        // The extras string is parsed as JSON. The badge is taken from a top-level "badge" or from
        // "aps.badge", and malformed JSON leaves the count alone.
        PushBadgeManager.syncFromNotificationExtras(message?.notificationExtras)
        PushMessageTracker.reportArrived(message?.notificationExtras)
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        Log.i(TAG, "notification opened=$message")
        PushBadgeManager.decrementAfterNotificationOpened()
        PushMessageTracker.reportClicked(message?.notificationExtras)
        // Context is nullable in this SDK's signatures, and starting an activity needs one. The
        // badge and click tracking above still run when it is null.
        if (context != null) {
            PushDeepLinkHandler.open(context, message?.notificationExtras)
        }
    }

    override fun onCommandResult(context: Context?, message: CmdMessage?) {
        Log.i(TAG, "command result=$message")
    }

    override fun onTagOperatorResult(context: Context?, message: JPushMessage?) {
        Log.i(TAG, "tag result=$message")
    }

    override fun onAliasOperatorResult(context: Context?, message: JPushMessage?) {
        Log.i(TAG, "alias result=$message")
    }

    companion object {
        private const val TAG = "PXJPushReceiver"
    }
}
