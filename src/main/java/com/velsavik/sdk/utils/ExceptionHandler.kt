package com.velsavik.sdk.utils

import android.util.Log

/**
 * Logs caught exceptions and messages; nothing is rethrown.
 */
object ExceptionHandler {

    private const val TAG = "ExceptionHandler"

    @JvmStatic
    @JvmOverloads
    fun logException(throwable: Throwable?, tag: String = TAG) {
        Log.e(tag, throwable?.message ?: "", throwable)
    }

    @JvmStatic
    fun log(message: String?) {
        Log.w(TAG, message ?: "")
    }
}
