/*
 * Refreshes the current user only when subscription verification reports success; a false result
 * leaves the account untouched.
 */
package com.app.mobile.services.payment

import com.app.mobile.services.usercenter.Account

/**
 * 向 Google Play 校验有效订阅；成功后刷新当前用户信息。
 */
suspend fun verifyActiveSubscriptionsAndRefreshAccount() {
    val success = GooglePlayHelper.verifyActiveSubscriptionsInternal()
    if (success) {
        Account.requestCurrentUser()
    }
}
