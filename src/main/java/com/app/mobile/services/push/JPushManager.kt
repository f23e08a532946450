/*
 * Starts the JPush SDK, keeps its registration ID, and binds the device to the logged-in account
 * once an ID is known. init starts the SDK and passes any ID it already has to onRegistrationId.
 * That method caches the ID and, for a logged-in user, runs
 * PushDeviceBinder.registerCurrentDeviceIfNeeded on the process lifecycle scope, logging any
 * failure.
 */
package com.app.mobile.services.push

import android.app.Application
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import cn.jpush.android.api.JPushInterface
import com.app.mobile.App
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.launch

object JPushManager {
    private const val TAG = "JPushManager"

    private var registrationId: String = ""

    fun init(application: Application) {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(application)

        val current = JPushInterface.getRegistrationID(application)
        // A blank ID means nothing is cached or bound until onRegistrationId is called with an ID.
        if (current.isNotBlank()) {
            onRegistrationId(current)
        } else {
            Log.i(TAG, "initialized; waiting for registration ID callback")
        }
    }

    internal fun onRegistrationId(registrationId: String) {
        this.registrationId = registrationId
        Log.i(TAG, "registrationID=$registrationId")

        // The ID is cached for every user, but only a logged-in user is bound.
        if (Account.isLogin()) {
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                runCatching { PushDeviceBinder.registerCurrentDeviceIfNeeded() }
                    .onFailure { e ->
                        Log.w(TAG, "registerCurrentDeviceIfNeeded failed", e)
                    }
            }
        }
    }

    fun currentRegistrationId(): String {
        // Uses the cached ID if present, otherwise queries the SDK on each call.
        return registrationId.ifBlank { JPushInterface.getRegistrationID(App.instance) }
    }

    fun setBadgeNumber(count: Int) {
        // Negative counts are clamped, so -5 is sent as 0.
        JPushInterface.setBadgeNumber(App.instance, count.coerceAtLeast(0))
    }
}
