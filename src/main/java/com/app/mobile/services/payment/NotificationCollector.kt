/*
 * Reacts to notification events by action name; only a login triggers subscription verification,
 * and the payload map is never read.
 */
package com.app.mobile.services.payment

import kotlinx.coroutines.flow.FlowCollector

/**
 * 通知收集器：监听 Notification 流，在账号登录时向 Google Play 校验当前有效订阅。
 */
internal object NotificationCollector : FlowCollector<Pair<String, Map<String, Any>>> {
    override suspend fun emit(value: Pair<String, Map<String, Any>>) {
        // Actions other than ACCOUNT_LOGGED_IN pass through without effect.
        value.let { (action, _) ->
            when (action) {
                "ACCOUNT_LOGGED_IN" -> {
                    // 登录成功后校验 Google Play 有效订阅
                    GooglePlayHelper.verifyActiveSubscriptions()
                }
            }
        }
    }
}
