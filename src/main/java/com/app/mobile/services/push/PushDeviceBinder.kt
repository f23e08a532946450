/*
 * Registers or unregisters this device's push registration id with the backend UserService. The id
 * comes from JPush when App.isCn is true and from EngageLab otherwise.
 */
package com.app.mobile.services.push

import com.app.mobile.App
import com.app.mobile.services.api.core.RestfulManager

object PushDeviceBinder {
    fun currentRegistrationId(): String {
        return if (App.isCn) {
            JPushManager.currentRegistrationId()
        } else {
            EngageLabManager.currentRegistrationId()
        }
    }

    suspend fun registerCurrentDeviceIfNeeded() {
        val registrationId = currentRegistrationId()
        // Without an id there is nothing to bind, so no request is sent.
        if (registrationId.isBlank()) return

        RestfulManager.request(
            "UserService",
            "registerMyPushDevice",
            mapOf(
                "input" to mapOf(
                    "registrationId" to registrationId,
                ),
            ),
        )
    }

    suspend fun unregisterCurrentDeviceIfNeeded() {
        val registrationId = currentRegistrationId()
        if (registrationId.isBlank()) return

        // Unlike registration, this request sends registrationId at the top level, with no "input"
        // wrapper.
        RestfulManager.request(
            "UserService",
            "unregisterMyPushDevice",
            mapOf(
                "registrationId" to registrationId,
            ),
        )
    }
}
