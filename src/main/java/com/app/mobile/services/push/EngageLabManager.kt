/*
 * Starts the EngageLab push SDK, keeps its registration ID, and binds the device to the logged-in
 * account once an ID is known. init starts the SDK and passes any ID it already has to
 * onRegistrationId. That method caches the ID and, for a logged-in user, runs
 * PushDeviceBinder.registerCurrentDeviceIfNeeded on the process lifecycle scope.
 */
package com.app.mobile.services.push

import android.app.Application
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.services.usercenter.Account
import com.engagelab.privates.core.api.MTCorePrivatesApi
import com.engagelab.privates.push.api.MTPushPrivatesApi
import kotlinx.coroutines.launch

object EngageLabManager {
    private const val TAG = "EngageLabManager"

    /**
     * Stays blank until onRegistrationId runs. While it is blank, currentRegistrationId asks the
     * SDK instead.
     */
    private var registrationId: String = ""

    fun init(application: Application) {
        MTCorePrivatesApi.configDebugMode(application, false)
        MTPushPrivatesApi.init(application)

        val current = MTCorePrivatesApi.getRegistrationId(application)
            ?.takeIf { it.isNotBlank() }
        if (current != null) {
            onRegistrationId(current)
        } else {
            Log.i(TAG, "initialized; waiting for registration ID callback")
        }
    }

    internal fun onRegistrationId(registrationId: String) {
        this.registrationId = registrationId
        Log.i(TAG, "registrationID=$registrationId")

        if (Account.isLogin()) {
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                // Failures are logged rather than rethrown, so a failed binding stays inside this
                // coroutine.
                runCatching { PushDeviceBinder.registerCurrentDeviceIfNeeded() }
                    .onFailure { e ->
                        Log.w(TAG, "registerCurrentDeviceIfNeeded failed", e)
                    }
            }
        }
    }

    fun currentRegistrationId(): String {
        // orEmpty turns a null SDK result into an empty string.
        return registrationId.ifBlank { MTCorePrivatesApi.getRegistrationId(App.instance).orEmpty() }
    }

    fun setBadgeNumber(count: Int) {
        // Negative counts are clamped, so -2 is sent as 0.
        MTPushPrivatesApi.setNotificationBadge(App.instance, count.coerceAtLeast(0))
    }
}
