/*
 * Wires one DeviceIdResolver to the app: the Android ID comes from secure settings, and the saved
 * id is read and written under PxDataStore.KEY_DEVICE_ID.
 */
package com.app.mobile.services.utils

import android.provider.Settings
import com.app.mobile.App
import com.app.mobile.PxDataStore
import com.app.mobile.services.privacy.PrivacyConsentManager

object DeviceInfoUtil {
    /**
     * Consent counts if it was accepted during this launch or is stored as accepted.
     */
    private val resolver = DeviceIdResolver(
        hasConsent = { PrivacyConsentManager.didAcceptThisLaunch || PrivacyConsentManager.isAccepted() },
        readAndroidId = {
            Settings.Secure.getString(
                App.instance.contentResolver,
                Settings.Secure.ANDROID_ID,
            )
        },
        loadStoredId = { PxDataStore.get(PxDataStore.KEY_DEVICE_ID) },
        saveId = { PxDataStore.save(PxDataStore.KEY_DEVICE_ID, it) },
    )

    suspend fun getDeviceId(): String {
        return resolver.getDeviceId()
    }
}
