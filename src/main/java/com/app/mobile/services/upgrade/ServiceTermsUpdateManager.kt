/*
 * Decides, for CN builds only, whether updated service terms must be shown, shows them in a
 * dialog, and records silent acceptance. contentIfNeeded reads the accepted version from the
 * logged-in user's state or, for guests, from the local data store, and compares it with the
 * remote config's latest version. It returns a config only for users who accepted an older
 * version; otherwise it records the latest version itself. Callers pass that config, or one from
 * initialContent, to show.
 */
package com.app.mobile.services.upgrade

import android.os.Handler
import android.os.Looper
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.PxDataStore
import com.app.mobile.R
import com.app.mobile.pages.main.dialog.ServiceTermsUpdateDialogFragment
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.models.ServiceTermsUpdateConfig
import com.app.mobile.services.models.User
import com.app.mobile.services.privacy.PrivacyConsentManager
import com.app.mobile.services.usercenter.Account
import kotlin.system.exitProcess

object ServiceTermsUpdateManager {
    suspend fun contentIfNeeded(): ServiceTermsUpdateConfig? {
        if (!App.isCn()) return null

        val config = ConfigManager.serviceTermsUpdate ?: return null
        if (!config.isEnabled) return null

        val acceptedVersion = if (Account.isLogin()) {
            (Account.currentUserStateFlow.value as? User)?.serviceTerms?.acceptedVersion
        } else {
            PxDataStore.get(PxDataStore.KEY_SERVICE_TERMS_ACCEPTED_VERSION)
        }

        if (acceptedVersion == config.latestVersion) return null
        // A user who accepted earlier and did not give privacy consent this launch gets the
        // dialog. If the title or description is blank, nothing is shown and nothing is recorded,
        // so the same check repeats next launch.
        if (!PrivacyConsentManager.didAcceptThisLaunch && acceptedVersion != null) {
            return if (config.title.isNotBlank() && config.description.isNotBlank()) config else null
        }

        // Reached when no version was ever accepted, or privacy consent was given this launch; the
        // latest version is then recorded without a dialog.
        acceptSilently(config)
        return null
    }

    fun show(
        config: ServiceTermsUpdateConfig,
        isInitialConsent: Boolean = false,
        host: BaseActivity? = null,
        onFinished: () -> Unit
    ): Boolean {
        // Returning false here or below means no dialog and no onFinished call, so the caller must
        // handle it.
        val activity = host ?: App.getInstance().currentBaseActivity ?: return false
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.isStateSaved) {
            return false
        }

        return ServiceTermsUpdateDialogFragment.show(
            fragmentManager,
            activity,
            config,
            isInitialConsent
        ) { action ->
            when (action) {
                "agree" -> onFinished()
                "disagree" -> Handler(Looper.getMainLooper()).post {
                    activity.finishAffinity()
                    exitProcess(0)
                }

                else -> onFinished()
            }
        }
    }

    private suspend fun acceptSilently(config: ServiceTermsUpdateConfig) {
        if (Account.isLogin()) {
            // Local store and account state change only after the server reports success with data
            // true. Failures are swallowed, so a later call retries.
            val response = runCatching { UserService.acceptLatestServiceTerms() }.getOrNull()
            if (response?.isSuccess == true && response.data == true) {
                runCatching {
                    PxDataStore.saveAndAwait(PxDataStore.KEY_SERVICE_TERMS_ACCEPTED_VERSION, config.latestVersion)
                    Account.updateAcceptedServiceTermsVersion(config.latestVersion)
                }
            }
        } else {
            runCatching {
                PxDataStore.saveAndAwait(PxDataStore.KEY_SERVICE_TERMS_ACCEPTED_VERSION, config.latestVersion)
            }
        }
    }

    /**
     * Builds an always-enabled config from localized strings plus the terms and privacy URLs from
     * ConfigManager.
     */
    fun initialContent(latestVersion: Int) = ServiceTermsUpdateConfig(
        true,
        latestVersion,
        App.getInstance().getLanguageString(R.string.cnapp_checkpoint_networkservice_popup_title),
        App.getInstance().getLanguageString(R.string.cnapp_checkpoint_networkservice_popup_subtitle),
        App.getInstance().getLanguageString(R.string.cnapp_checkpoint_networkservice_popup_description),
        App.getInstance().getLanguageString(R.string.cnapp_checkpoint_networkservice_popup_footer),
        listOf(
            ServiceTermsUpdateConfig.Link(
                App.getInstance().getLanguageString(R.string.cnapp_checkpoint_networkservice_agreement_termsofservice),
                ConfigManager.termsURL
            ),
            ServiceTermsUpdateConfig.Link(
                App.getInstance().getLanguageString(R.string.cnapp_checkpoint_networkservice_agreement_privacypolicy),
                ConfigManager.privacyURL
            )
        )
    )
}
