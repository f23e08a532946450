/*
 * Exposes JVM-static entry points for logging messages and throwables, so Java callers can use
 * them.
 */
package com.app.mobile.services.utils

import kotlin.jvm.JvmStatic

class Crashlytics {

    companion object {
        @JvmStatic
        fun log(message: String) {
        }

        @JvmStatic
        fun logException(throwable: Throwable) {
        }

    }
}
