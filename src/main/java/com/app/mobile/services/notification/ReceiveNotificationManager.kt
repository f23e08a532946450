package com.app.mobile.services.notification

import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator

/**
 * Tells the Flutter and web pages (and [NotificationRepository]'s collectors) that data under a
 * notification name changed, so they reload it.
 */
object ReceiveNotificationManager {
    fun notifyUpdate(name: String) {
        PXCallCoordinator.postNotification(PXCallApp.Source.App, name)
    }
}
