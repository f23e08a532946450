/*
 * Suspends while collecting the notification flow, passing every event to NotificationCollector.
 */
package com.app.mobile.services.payment

import com.app.mobile.services.notification.NotificationRepository

/**
 * 注册通知监听。在账号登录成功时，向 Google Play 校验有效订阅。
 */
suspend fun collectNotificationFlow() {
    NotificationRepository.notificationFlow.collect(NotificationCollector)
}
