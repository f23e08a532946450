/*
 * Acts as a coroutine exception handler for login work: any uncaught exception is logged under the
 * "Account" tag, then the login is ended through Account.loginFinish().
 */
package com.app.mobile.services.usercenter

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class LoginExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("Account", "Login failed", exception)
        Account.loginFinish()
    }
}
