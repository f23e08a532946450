/*
 * Startup screen. Once privacy consent is known, whether stored or just given, it starts
 * RootViewModel. It then switches between a launcher image, a Compose loading view and a Compose
 * error view as the view model's state changes. JUMP_TO_MAIN opens the "index" route and finishes.
 * USER_BANNED and CHECK_FORCE_UPGRADE set pending flags, and their dialogs are shown only while
 * the activity is resumed. onPostResume retries any presentation whose state arrived too early.
 */
package com.app.mobile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.common.view.LoadingView
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.app.mobile.common.dialog.BannedDialogFragment
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.view.StartupErrorView
import com.app.mobile.databinding.ActivityRootBinding
import com.app.mobile.services.privacy.PrivacyConsentManager
import com.app.mobile.services.upgrade.AppUpgradeManager
import kotlinx.coroutines.launch

/**
 * Shared composable lambda that fills its parent with LoadingView, using blackWhiteColor for the
 * tips text.
 */
internal val LoadingScreenMain: @Composable () -> Unit = {
    LoadingView(
        Modifier,
        24.dp,
        fillMaxSize = true,
        tipsColor = colorResource(id = R.color.blackWhiteColor)
    )
}

class RootActivity : BaseActivity() {
    private lateinit var binding: ActivityRootBinding
    private val rootViewModel: RootViewModel by viewModels()
    /**
     * True when a state has asked for a dialog that has not been shown yet. Cleared once the
     * dialog is shown, or for the ban dialog once it is found already present.
     */
    private var isForceUpgradePresentationPending = false
    private var isUserBannedPresentationPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same API 29 scrim switch as fitThreeNavigationBar in BaseActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        // Sets bar icon contrast from the current night mode before content is attached.
        updateSystemBarAppearance(resources.configuration)
        binding = ActivityRootBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.startupPlaceholderImageView.setBackgroundResource(
            if (App.isCn()) R.drawable.bg_cn_launcher else R.drawable.bg_launcher
        )
        // Always renders its content as visible. Showing and hiding is done through this view's
        // visibility in showPageLoading and dismissPageLoading.
        binding.loadingComposeView.setContent {
            MainTheme(useDarkTheme = rememberMainThemeUseDarkTheme()) {
                PageLoadingContent(visible = true)
            }
        }

        binding.errorStateComposeView.setContent {
            StartupErrorView(Modifier, rootViewModel.errorMessage.value) {
                rootViewModel.onRetryClicked()
            }
        }

        // Both branches run the same two steps, and on the unconsented path they run from
        // requireConsent's callback. startIfNeeded is therefore reached only after consent.
        lifecycleScope.launch {
            if (PrivacyConsentManager.isAccepted()) {
                App.instance.onPrivacyConsented()
                rootViewModel.startIfNeeded()
            } else {
                PrivacyConsentManager.requireConsent(this@RootActivity) {
                    App.instance.onPrivacyConsented()
                    rootViewModel.startIfNeeded()
                }
            }
        }

        // Tied to this activity's lifecycle, so LiveData delivers only while the activity is
        // started and redelivers the latest state after recreation.
        rootViewModel.stateLiveData.observe(this) {
            when (it) {
                RootViewModel.State.JUMP_TO_MAIN -> {
                    App.instance.markStartupCompleted()
                    Router.open("index")
                    // finish removes the startup screen, so back does not return to it.
                    finish()
                }

                RootViewModel.State.ERROR -> {
                    dismissPageLoading()
                    binding.errorStateComposeView.setVisibility(View.VISIBLE)
                }

                RootViewModel.State.USER_BANNED -> {
                    dismissPageLoading()
                    binding.errorStateComposeView.setVisibility(View.VISIBLE)
                    // Flag first, then try now. If the activity is not yet resumed, onPostResume
                    // retries.
                    isUserBannedPresentationPending = true
                    presentUserBannedIfNeeded()
                }

                RootViewModel.State.CHECK_FORCE_UPGRADE -> {
                    // Shows the launcher image while the upgrade decision is made.
                    showStaticStartupPage()
                    if (AppUpgradeManager.shouldForceUpgrade()) {
                        isForceUpgradePresentationPending = true
                        presentForceUpgradeIfNeeded()
                    } else {
                        isForceUpgradePresentationPending = false
                        // No forced upgrade, so any stale flag is dropped and the view model
                        // proceeds.
                        rootViewModel.continueToMainAfterForceUpgradeCheck()
                    }
                }

                RootViewModel.State.LOADING -> {
                    showPageLoading()
                }

                else -> {}
            }
        }
    }

    /**
     * Runs after resumed fragments, where dialog transactions are allowed, and retries both
     * pending presentations.
     */
    override fun onPostResume() {
        super.onPostResume()
        presentUserBannedIfNeeded()
        presentForceUpgradeIfNeeded()
    }

    private fun presentUserBannedIfNeeded() {
        // The flag and the current state must both match. If the state has moved on, for example
        // to LOADING after a retry, nothing is shown.
        if (!isUserBannedPresentationPending || rootViewModel.stateLiveData.value != RootViewModel.State.USER_BANNED) {
            return
        }
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        val fragmentManager = supportFragmentManager
        val existingFragment = fragmentManager.findFragmentByTag(STARTUP_USER_BANNED_TAG)
        // A dialog with this tag already exists, for example one restored after recreation, so no
        // second one is added.
        if (existingFragment != null) {
            isUserBannedPresentationPending = false
            return
        }
        val dialog = BannedDialogFragment()
        val shown = BaseDialogFragment.show(
            fragmentManager,
            dialog,
            STARTUP_USER_BANNED_TAG,
        ) {
            rootViewModel.continueAfterUserBanned()
        }
        // If show returns false the flag stays set, and the next onPostResume tries again.
        if (shown) {
            isUserBannedPresentationPending = false
        }
    }

    private fun presentForceUpgradeIfNeeded() {
        if (!isForceUpgradePresentationPending || rootViewModel.stateLiveData.value != RootViewModel.State.CHECK_FORCE_UPGRADE) {
            return
        }
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        // A false result keeps the flag set for a retry on the next resume.
        if (AppUpgradeManager.showForceUpgrade()) {
            isForceUpgradePresentationPending = false
        }
    }

    private fun showPageLoading() {
        binding.startupPlaceholderImageView.setVisibility(View.GONE)
        binding.errorStateComposeView.setVisibility(View.GONE)
        binding.loadingComposeView.setVisibility(View.VISIBLE)
    }

    /**
     * Leaves the error view untouched. Callers then make it visible themselves.
     */
    private fun dismissPageLoading() {
        binding.startupPlaceholderImageView.setVisibility(View.GONE)
        binding.loadingComposeView.setVisibility(View.GONE)
    }

    private fun showStaticStartupPage() {
        binding.startupPlaceholderImageView.setVisibility(View.VISIBLE)
        binding.loadingComposeView.setVisibility(View.GONE)
        binding.errorStateComposeView.setVisibility(View.GONE)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateSystemBarAppearance(newConfig)
    }

    private fun updateSystemBarAppearance(configuration: Configuration) {
        val useDarkTheme =
            configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        WindowCompat.getInsetsController(window, window.decorView).apply {
            // In dark mode the light-appearance flags are false, so the system draws light icons
            // on the dark bars.
            isAppearanceLightStatusBars = !useDarkTheme
            isAppearanceLightNavigationBars = !useDarkTheme
        }
    }

    companion object {
        /**
         * Fragment tag used both to find an existing ban dialog and to show a new one.
         */
        private const val STARTUP_USER_BANNED_TAG = "startup_user_banned"
    }

}
