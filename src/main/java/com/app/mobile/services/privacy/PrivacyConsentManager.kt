/*
 * Tracks whether the user has given privacy consent. isAccepted treats non-CN builds as consented;
 * otherwise it reads the stored flag, and if none is stored it carries an earlier service-terms
 * acceptance over into that flag. requireConsent shows the terms dialog. On acceptance it stores
 * the flag, sets didAcceptThisLaunch, then runs the caller's continuation.
 */
package com.app.mobile.services.privacy

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.PxDataStore
import com.app.mobile.services.upgrade.ServiceTermsUpdateManager
import kotlinx.coroutines.launch

object PrivacyConsentManager {
    /**
     * Only requireConsent's accept path sets this, and nothing resets it, so it stays true for the
     * rest of the process.
     */
    @Volatile
    var didAcceptThisLaunch = false
        private set

    suspend fun isAccepted(): Boolean {
        if (!App.isCn()) return true
        val explicitConsent = PxDataStore.get(PxDataStore.KEY_PRIVACY_CONSENT_ACCEPTED)
        // A stored false takes precedence over the service-terms fallback below.
        if (explicitConsent != null) return explicitConsent

        // Users who already accepted the service terms count as having consented; persist that.
        if (PxDataStore.get(PxDataStore.KEY_SERVICE_TERMS_ACCEPTED_VERSION) != null) {
            // A failed save is ignored and true is still returned, so the next call repeats this
            // step.
            runCatching {
                PxDataStore.saveAndAwait(PxDataStore.KEY_PRIVACY_CONSENT_ACCEPTED, true)
            }
            return true
        }
        return false
    }

    fun requireConsent(
        host: BaseActivity,
        onAccepted: suspend () -> Unit
    ): Boolean {
        return ServiceTermsUpdateManager.show(
            ServiceTermsUpdateManager.initialContent(0),
            true,
            host
        ) {
            // The process-wide scope outlives the host activity. The flag is set even when the
            // save failed.
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                runCatching {
                    PxDataStore.saveAndAwait(PxDataStore.KEY_PRIVACY_CONSENT_ACCEPTED, true)
                }
                didAcceptThisLaunch = true
                onAccepted()
            }
        }
    }
}
