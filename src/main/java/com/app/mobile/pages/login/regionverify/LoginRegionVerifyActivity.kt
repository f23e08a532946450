/*
 * Hosts the region-verification screen. It reads the launch arguments and gets a site-specific
 * view model that acts as both host and controller. It starts the controller and renders its state
 * through Compose. The controller's effects become toasts or activity results, and the host's
 * loggedIn flow ends the activity with a logged-in outcome. Results go back as intent extras that
 * LoginRegionVerifyContract.parseResult reads.
 */
package com.app.mobile.pages.login.regionverify

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.core.ErrorCode
import com.app.mobile.services.api.core.GraphqlResponse
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.mobile.BaseActivity
import com.app.mobile.services.tracker.PXTracker

// User-facing text for a [RegionVerifyTip].
internal fun RegionVerifyTip.resolve(): String = when (this) {
    is RegionVerifyTip.Res -> App.instance.getLanguageString(id)
    is RegionVerifyTip.Server -> ErrorCode.getErrorDescription(
        GraphqlResponse<Any>().apply {
            // A server tip carries only an error code and message, so a wrapper response is built
            // for ErrorCode.getErrorDescription to turn into text.
            httpStatus = 0
            errorCode = this@resolve.errorCode
            errorMessage = this@resolve.errorMessage
        }
    )
    RegionVerifyTip.UnknownError -> App.instance.getLanguageString(R.string.app_error_unknown)
}

class LoginRegionVerifyActivity : BaseActivity() {
    override val trackingPageId: PXTracker.PageId = PXTracker.PageId.AUTH_REGION_VERIFY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = LoginRegionVerifyContract.argsFrom(intent)
        // An empty step token or unknown site closes the screen without setting a result, so the
        // caller sees a cancelled result.
        if (args == null) { finish(); return }
        val host = obtainHost(args)
        val vm = host.controller
        // A restored activity whose flow was never started cannot resume, so it closes.
        if (savedInstanceState != null && !vm.isStarted) { finish(); return }
        // Runs on every onCreate that gets this far, including when a retained view model is
        // reused after a configuration change.
        vm.start()
        // Back presses go to the controller instead of finishing directly; it closes the screen by
        // emitting Close.
        onBackPressedDispatcher.addCallback(this) { vm.onBack(RegionVerifyBackTrigger.SYSTEM) }
        setContent {
            // Keyed on vm, so collection restarts only if the controller instance changes.
            LaunchedEffect(vm) { vm.effects.collect { handleEffect(it) } }
            LaunchedEffect(host) {
                host.loggedIn.collect {
                    // These keys match EXTRA_OUTCOME and OUTCOME_LOGGED_IN, so parseResult maps
                    // this result to LoggedIn.
                    finishWith(Intent().putExtra("outcome", "logged_in"))
                }
            }
            // Collecting as Compose state recomposes the page on each change. The lambda below
            // reads the current value directly, giving an empty code for non-Ready states.
            val content = vm.state.collectAsState().value
            LoginRegionVerifyPage(
                content,
                { (vm.state.value as? RegionVerifyContent.Ready)?.code ?: "" },
                vm::onBack, vm::onRetry, vm::onContactSupport, vm::onSwitchChannel, vm::onSend, vm::onCodeChanged, vm::onSubmit,
            )
        }
    }

    /**
     * The factory and the class passed to get both switch on args.site, so the provider creates or
     * reuses the matching view model. Both view model classes must implement
     * LoginRegionVerifyHost, or the cast throws.
     */
    private fun obtainHost(args: LoginRegionVerifyArgs): LoginRegionVerifyHost {
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = when (args.site) {
                LoginSite.COM -> ComRegionVerifyVM(args)
                LoginSite.CN -> CnRegionVerifyVM(args)
            } as T
        }
        val vmClass = when (args.site) {
            LoginSite.COM -> ComRegionVerifyVM::class.java
            LoginSite.CN -> CnRegionVerifyVM::class.java
        }
        return ViewModelProvider(this, factory).get(vmClass) as LoginRegionVerifyHost
    }

    private fun handleEffect(effect: RegionVerifyEffect) {
        when (effect) {
            is RegionVerifyEffect.Toast -> {
                // UnknownError uses the app's own toast instead of resolving text and picking
                // success or error styling.
                if (effect.tip == RegionVerifyTip.UnknownError) { App.instance.toastUnknownError(); return }
                val msg = effect.tip.resolve()
                if (effect.success) App.instance.showSuccessToast(msg) else App.instance.showErrorToast(msg)
            }
            // A cancelled result makes parseResult return null.
            RegionVerifyEffect.Close -> { setResult(Activity.RESULT_CANCELED); finish() }
            is RegionVerifyEffect.NextStep -> finishWith(
                Intent()
                    .putExtra("outcome", "next_step")
                    .putExtra("next_step", effect.step.step)
                    .putExtra("next_step_token", effect.step.stepToken)
                    .putExtra("next_step_contact", effect.step.contact),
            )
        }
    }

    private fun finishWith(data: Intent) {
        // If the activity is already finishing, for example because both loggedIn and NextStep
        // arrived, the first result stands.
        if (isFinishing) return
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
