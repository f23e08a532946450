/*
 * Fetches the current user, passing false, and returns the response as a map.
 */
package com.app.mobile.services.crossplatform

import com.app.mobile.services.usercenter.Account

suspend fun requestAccount(handler: PXCallApp.Handler) {
    val response = Account.requestCurrentUser(false)
    handler.success(response.toMap())
}
