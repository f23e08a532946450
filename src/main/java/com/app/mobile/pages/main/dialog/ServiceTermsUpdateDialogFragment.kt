/*
 * Shows a non-cancelable Compose dialog for updated service terms and hands the user's choice back
 * to the caller as a FragmentResult. show() first registers a one-shot result listener, then
 * creates the fragment with the config stored as JSON in its arguments. Agree works in one of
 * three ways: it returns at once for initial consent, saves the version locally when logged out,
 * or asks the server when logged in. Both agree and disagree go through submitAction, which stores
 * the action and dismisses. onDismiss then delivers that action once, and isSubmitting blocks
 * double taps while a step is in progress.
 */
package com.app.mobile.pages.main.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.DP
import com.app.mobile.PxDataStore
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.ServiceTermsUpdateConfig
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.GsonUtil
import com.app.mobile.services.utils.MeasUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** 服务条款更新弹窗，可在同意前打开条款详情页。 */
class ServiceTermsUpdateDialogFragment : DialogFragment() {
    /**
     * Parsed lazily from arguments, so it needs the KEY_CONFIG string that show() puts there.
     */
    private val config: ServiceTermsUpdateConfig by lazy {
        GsonUtil.gson.fromJson(
            requireArguments().getString(KEY_CONFIG),
            ServiceTermsUpdateConfig::class.java,
        )
    }
    /** true：直接回调同意；false：已登录时提交服务端，未登录时本地保存版本 */
    private val isInitialConsent: Boolean by lazy {
        requireArguments().getBoolean(KEY_INITIAL_CONSENT, false)
    }
    /**
     * Set to true before any submission and reset to false only on failure paths. The Compose UI
     * also reads it as isLoading.
     */
    private val isSubmitting = MutableStateFlow(false)
    /**
     * A plain field that is not saved in instance state, so it starts again at 0 if the fragment
     * is recreated.
     */
    private var failedSubmissionCount = 0
    /** 非空：弹窗关闭后通过 FragmentResult 回调给调用方 */
    private var pendingAction: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close the dialog, so it only closes through
        // submitAction.
        isCancelable = false
    }

    override fun onStart() {
        super.onStart()
        // The width is the device width minus 64.DP, so a width of 1080 with 64.DP at 192 gives
        // 888. The transparent background lets the Compose content draw its own shape.
        dialog?.window?.let { window ->
            window.setLayout(
                MeasUtils.getDeviceWidth(requireContext()) - 64.DP,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Collected with the lifecycle, so loading changes recompose the dialog only while
                // it is started.
                val isSaving by isSubmitting.collectAsStateWithLifecycle()
                ServiceTermsUpdateDialog(
                    config = config,
                    isLoading = isSaving,
                    onAgree = this@ServiceTermsUpdateDialogFragment::accept,
                    onDisagree = {
                        if (!isSubmitting.value) {
                            // Disagree needs no network call, so it locks the buttons and closes
                            // right away.
                            isSubmitting.value = true
                            submitAction(ACTION_DISAGREE)
                        }
                    },
                    onOpenTerms = { pageURL ->
                        Router.open(
                            "common/web",
                            bundleOf("url" to pageURL),
                        )
                    },
                )
            }
        }
    }

    private fun accept() {
        // Drops taps that arrive while an earlier agree or disagree is still running.
        if (isSubmitting.value) return
        isSubmitting.value = true

        // Initial consent saves nothing here; the caller gets ACTION_AGREE and handles the rest.
        if (isInitialConsent) {
            submitAction(ACTION_AGREE)
            return
        }

        // Runs in the view's lifecycle scope, so the work is cancelled if the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // A logged-out user only has the version saved locally, and a failed save re-enables
            // the buttons.
            if (!Account.isLogin) {
                val saveResult = runCatching {
                    PxDataStore.saveAndAwait(
                        PxDataStore.KEY_SERVICE_TERMS_ACCEPTED_VERSION,
                        config.latestVersion,
                    )
                }
                if (saveResult.isSuccess) {
                    submitAction(ACTION_AGREE)
                } else {
                    isSubmitting.value = false
                    App.getInstance().showErrorToast(
                        App.getInstance().getLanguageString(R.string.app_error_unknown),
                    )
                }
                return@launch
            }

            App.getInstance().showLoading()
            // A thrown error becomes null. The server counts as accepting only when the response
            // succeeds and its data is exactly true.
            val serverResponse = runCatching { UserService.acceptLatestServiceTerms() }.getOrNull()
            val serverAccepted = serverResponse?.isSuccess() == true && serverResponse.data == true

            if (!serverAccepted) {
                failedSubmissionCount++
            }

            // After the first two server failures nothing is saved, so saveResult is null and the
            // else branch shows an error. On the third failure the version is saved locally and
            // the flow continues as an agree.
            val shouldSaveLocalVersion = serverAccepted || failedSubmissionCount >= 3
            val saveResult = if (shouldSaveLocalVersion) {
                runCatching {
                    PxDataStore.saveAndAwait(
                        PxDataStore.KEY_SERVICE_TERMS_ACCEPTED_VERSION,
                        config.latestVersion,
                    )
                }
            } else {
                null
            }

            // Called before the outcome branches, so the loading indicator is hidden on every
            // path.
            App.getInstance().dismissLoading()

            when {
                saveResult?.isSuccess == true -> {
                    // Keeps Account in step with the version that was just saved.
                    Account.updateAcceptedServiceTermsVersion(config.latestVersion)
                    submitAction(ACTION_AGREE)
                }

                saveResult?.isFailure == true -> {
                    isSubmitting.value = false
                    App.getInstance().showErrorToast(
                        App.getInstance().getLanguageString(R.string.app_error_unknown),
                    )
                }

                else -> {
                    isSubmitting.value = false
                    // Shows the server's own error when a response exists, otherwise the generic
                    // unknown-error text.
                    serverResponse?.showErrorToast() ?: App.getInstance().showErrorToast(
                        App.getInstance().getLanguageString(R.string.app_error_unknown),
                    )
                }
            }
        }
    }

    private fun submitAction(action: String) {
        // Skips dismissing a fragment that is no longer attached, so no action is recorded.
        if (!isAdded) return
        pendingAction = action
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Delivers only when an action was set, and clears it so one dismissal sends one result.
        val action = pendingAction ?: return
        pendingAction = null
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY,
            Bundle().apply { putString(RESULT_ACTION, action) },
        )
    }

    companion object {
        const val TAG = "ServiceTermsUpdateDialogFragment"
        const val ACTION_AGREE = "agree"
        const val ACTION_DISAGREE = "disagree"
        private const val REQUEST_KEY = "ServiceTermsUpdateDialogFragment.result"
        private const val RESULT_ACTION = "action"
        private const val KEY_CONFIG = "KEY_CONFIG"
        private const val KEY_INITIAL_CONSENT = "KEY_INITIAL_CONSENT"

        fun show(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            config: ServiceTermsUpdateConfig,
            isInitialConsent: Boolean = false,
            onResult: (String) -> Unit,
        ): Boolean {
            // Registered before the duplicate check, so a repeat call while the dialog is showing
            // replaces the listener. The listener removes itself after the first result.
            fragmentManager.setFragmentResultListener(REQUEST_KEY, lifecycleOwner) { _, result ->
                fragmentManager.clearFragmentResultListener(REQUEST_KEY)
                onResult(result.getString(RESULT_ACTION).orEmpty())
            }

            if (fragmentManager.findFragmentByTag(TAG) != null) {
                return true
            }
            // A show cannot be committed after state is saved, so the listener is removed and
            // false tells the caller nothing was shown.
            if (fragmentManager.isStateSaved) {
                fragmentManager.clearFragmentResultListener(REQUEST_KEY)
                return false
            }

            // The config goes into arguments as JSON so it can be parsed again if the fragment is
            // recreated.
            ServiceTermsUpdateDialogFragment().apply {
                arguments = bundleOf(
                    KEY_CONFIG to GsonUtil.gson.toJson(config),
                    KEY_INITIAL_CONSENT to isInitialConsent,
                )
            }.show(fragmentManager, TAG)
            return true
        }
    }
}
