/*
 * Resolves a device identifier only after consent is given, preferring a previously saved one;
 * otherwise it derives a name-based UUID from the Android ID, or a random UUID when that ID is
 * unusable, and saves the result so later calls reuse it.
 */
package com.app.mobile.services.utils

import java.util.UUID

class DeviceIdResolver(
    private val hasConsent: suspend () -> Boolean,
    private val readAndroidId: () -> String?,
    private val loadStoredId: suspend () -> String?,
    private val saveId: (String) -> Unit,
) {
    suspend fun getDeviceId(): String {
        val consent = hasConsent()
        if (!consent) {
            return ""
        }
        val stored = loadStoredId()
        if (stored != null) return stored
        var androidId = readAndroidId() ?: ""
        var id = ""
        if (isValidAndroidId(androidId)) {
            id = UUID.nameUUIDFromBytes(androidId.toByteArray()).toString()
        } else {
            id = UUID.randomUUID().toString()
        }
        saveId(id)
        return id
    }

    private fun isValidAndroidId(androidId: String): Boolean {
        // Rejects empty input and the literal text null in three casings.
        return androidId.isNotEmpty() && androidId != "null" && androidId != "Null" && androidId != "NULL"
    }
}
