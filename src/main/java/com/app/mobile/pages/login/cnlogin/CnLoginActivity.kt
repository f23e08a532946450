/*
 * Runs a multi-step login flow (phone, email, captcha, password reset) as a Compose navigation
 * graph inside one activity. The start page comes from intent extras. Later intents are turned
 * into routes, queued in a conflated channel, and opened by a collector that clears the back stack
 * first. Each page's view model emits events that HandleLocalEvent turns into navigation,
 * finishing, or a region-verify launch. Region-verify results come back through a second channel
 * that only the Login page drains.
 */
package com.app.mobile.pages.login.cnlogin

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navOptions
import androidx.navigation.toRoute
import com.app.mobile.BaseActivity
import com.app.mobile.pages.login.cnlogin.CnLoginRouter.InputEmail
import com.app.mobile.pages.login.cnlogin.CnLoginRouter.InputPhone
import com.app.mobile.pages.login.cnlogin.CnLoginRouter.Login
import com.app.mobile.pages.login.cnlogin.CnLoginRouter.ResetPassword
import com.app.mobile.pages.login.cnlogin.CnLoginRouter.VerifyEmail
import com.app.mobile.pages.login.cnlogin.CnLoginRouter.VerifyPhone
import com.app.mobile.pages.login.regionverify.LoginRegionVerifyContract
import com.app.mobile.pages.login.regionverify.LoginRegionVerifyResult
import com.app.mobile.services.models.AuthenticationNextStep
import com.app.mobile.services.oauth.WeiboManager
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class CnLoginActivity : BaseActivity() {
    companion object {
        private const val EXTRA_NEXT_STEP = "next_step"

        private const val EXTRA_STEP_TOKEN = "step_token"

        private const val EXTRA_CONTACT = "contact"

        /**
         * Writes the three extras that routeFromIntent reads, so the key constants must stay
         * shared between the two.
         */
        fun getBundle(step: AuthenticationNextStep) =
            Bundle().apply {
                putString(EXTRA_NEXT_STEP, step.step)
                putString(EXTRA_STEP_TOKEN, step.stepToken)
                putString(EXTRA_CONTACT, step.contact)
            }
    }

    override val trackingPageId: PXTracker.PageId
        get() = PXTracker.PageId.AUTH_ENTRY

    /**
     * CONFLATED keeps only the newest unsent route, so trySend never suspends; if two intents
     * arrive before the collector runs, only the second one is opened.
     */
    private val incomingRoutes = Channel<CnLoginRouter>(Channel.CONFLATED)
    /**
     * Steps that arrive while the Login page is not composed wait here until its collector starts;
     * only the latest one is kept.
     */
    private val regionVerifyNextSteps = Channel<AuthenticationNextStep>(Channel.CONFLATED)
    /**
     * Activity-result launchers have to be registered before the activity is started, which is why
     * this is a field initializer and not code inside onCreate.
     */
    @Suppress("unused")
    private val regionVerifyLauncher =
        registerForActivityResult(LoginRegionVerifyContract()) { result ->
            when (result) {
                LoginRegionVerifyResult.LoggedIn -> {
                    lifecycleScope.launch {
                        toMainActivity()
                    }
                }
                is LoginRegionVerifyResult.NextStep -> {
                    // The step is handed to the Login view model through the channel, because the
                    // Login view model is not reachable from this callback.
                    regionVerifyNextSteps.trySend(result.step)
                }
                // A null result leaves the current page as it is.
                null -> Unit
            }
        }

    /**
     * This is lazy so the intent is read when the NavHost first composes, not during construction,
     * when no intent is attached yet. It is then cached, so later setIntent calls never change the
     * start destination.
     */
    private val initialRoute by lazy { routeFromIntent(intent) }

    private fun routeFromIntent(source: Intent): CnLoginRouter {
        val stepToken = source.getStringExtra(EXTRA_STEP_TOKEN).orEmpty()
        val contact = source.getStringExtra(EXTRA_CONTACT).orEmpty()
        // Missing extras become empty strings. For example, LOGIN_BIND_CONTACT_PHONE with no
        // contact gives InputPhone(LOGIN_BIND_PHONE, token), and with a contact it gives
        // VerifyPhone. A null or unknown step falls back to Login. RESET_PASSWORD passes the
        // literal 3 through as verifyType.
        return when (source.getStringExtra(EXTRA_NEXT_STEP)) {
            "RESET_PASSWORD" -> CnLoginRouter.ResetPassword(CnResetPwdOperation.STRONG_PASSWORD, stepToken, 3)
            "SIGNUP_BIND_CONTACT_PHONE" -> if (contact.isEmpty()) {
                CnLoginRouter.InputPhone(CnInputPhoneOperation.SIGNUP_BIND_PHONE, stepToken)
            } else {
                CnLoginRouter.VerifyPhone(CnVerifyPhoneOperation.SIGNUP_BIND_PHONE, stepToken, contact)
            }
            "LOGIN_BIND_CONTACT_PHONE" -> if (contact.isEmpty()) {
                CnLoginRouter.InputPhone(CnInputPhoneOperation.LOGIN_BIND_PHONE, stepToken)
            } else {
                CnLoginRouter.VerifyPhone(CnVerifyPhoneOperation.LOGIN_BIND_PHONE, stepToken, contact)
            }
            else -> Login
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updates getIntent to the newest intent, although initialRoute has already been fixed by
        // then.
        setIntent(intent)
        // Navigation happens later, when the LaunchedEffect in onCreate receives the route.
        incomingRoutes.trySend(routeFromIntent(intent))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val navController = rememberNavController()
            // The for loop suspends on the channel for as long as this composition lives, and it
            // is cancelled when the composition leaves.
            LaunchedEffect(navController) {
                for (route in incomingRoutes) {
                    openIncomingRoute(navController, route)
                }
            }
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Forward navigation slides the new page in from the right and the old one out to
                // the left; a pop reverses both directions.
                NavHost(
                    navController = navController,
                    startDestination = initialRoute,
                    modifier = Modifier.fillMaxSize(),
                    enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
                    exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
                    popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
                    popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) },
                ) {
                    composable<Login> {
                        val vm = viewModel<CnLoginVM>()
                        vm.HandleLocalEvent(navController)
                        // Only the Login entry consumes region-verify steps. The empty first
                        // argument goes to handleStep unchanged.
                        LaunchedEffect(vm) {
                            for (step in regionVerifyNextSteps) {
                                vm.handleStep("", step)
                            }
                        }
                        CnLoginPage(vm, { finish() })
                    }
                    composable<InputPhone> { navBackStackEntry ->
                        val route = navBackStackEntry.toRoute<InputPhone>()
                        val operation = route.operation
                        val token = route.token
                        // The initializer runs only when this back-stack entry has no view model
                        // yet, so later recompositions reuse the view model built from the first
                        // arguments.
                        val vm = viewModel { CnInputPhoneVM(operation, token) }
                        vm.HandleLocalEvent(navController)
                        // The last lambda swaps this page for InputEmail in the back stack, so
                        // going back from the email page skips the phone page.
                        NavInputPhone(
                            vm,
                            operation,
                            {
                                // popBackStack returns false when this page is the only entry, for
                                // example when it was the intent's start page. In that case the
                                // activity closes.
                                if (!navController.popBackStack()) {
                                    finish()
                                }
                            },
                            { navController.switchForgotPasswordPage<InputPhone>(InputEmail) },
                        )
                    }
                    composable<VerifyPhone> {
                        val route = it.toRoute<VerifyPhone>()
                        val operation = route.operation
                        val token = route.token
                        val contact = route.contact
                        val vm = viewModel { CnVerifyPhoneVM(operation, token, contact) }
                        vm.HandleLocalEvent(navController)
                        NavVerifyPhone(vm, {
                            if (!navController.popBackStack()) {
                                finish()
                            }
                        })
                    }
                    composable<InputEmail> {
                        val vm = viewModel<CnInputEmailVM>()
                        vm.HandleLocalEvent(navController)
                        NavInputEmail(
                            vm,
                            { navController.popBackStack() },
                            {
                                // Swaps back to phone input in forgot-password mode with an empty
                                // token.
                                navController.switchForgotPasswordPage<InputEmail>(
                                    InputPhone(CnInputPhoneOperation.FORGOT_PASSWORD, "")
                                )
                            },
                        )
                    }
                    composable<VerifyEmail> {
                        val route = it.toRoute<VerifyEmail>()
                        val email = route.email
                        val vm = viewModel { CnVerifyEmailCaptchaVM(email, route.countdownSeconds) }
                        vm.HandleLocalEvent(navController)
                        NavVerifyEmail(vm, { navController.popBackStack() })
                    }
                    composable<ResetPassword> {
                        val route = it.toRoute<ResetPassword>()
                        val operation = route.operation
                        val token = route.token
                        val vm = viewModel { CnResetPwdVM(operation, token, route.verifyType) }
                        vm.HandleLocalEvent(navController)
                        NavResetPassword(vm, {
                            if (!navController.popBackStack()) {
                                finish()
                            }
                        })
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false when the activity is destroyed for recreation, for example on
        // rotation, so loginFinish runs only when the flow really ends.
        if (isFinishing) {
            Account.loginFinish()
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the deprecated result callback so the Weibo sign-in flow receives its result.
        WeiboManager.onActivityResult(this, requestCode, resultCode, data)
    }

    private fun toMainActivity() {
        // Leaving the flow only finishes this activity; whatever screen sits below it shows again.
        finish()
    }

    private fun openIncomingRoute(navController: NavController, route: CnLoginRouter) {
        val navOptions = navOptions {
            // Popping up to the graph non-inclusively empties every page above the graph root. For
            // example, Login→InputPhone→VerifyPhone followed by a RESET_PASSWORD intent leaves
            // only ResetPassword, and pressing back then finishes the activity.
            popUpTo(navController.graph.id) {
                inclusive = false
            }
        }
        // Login and InputEmail are matched as single values, while the other routes carry
        // arguments and are navigated to as received.
        when(route) {
            Login -> navController.navigate(route = Login, navOptions)
            InputEmail -> navController.navigate(route = InputEmail, navOptions)
            is VerifyEmail -> navController.navigate(route = route, navOptions)
            is InputPhone -> navController.navigate(route = route, navOptions)
            is VerifyPhone -> navController.navigate(route = route, navOptions)
            is ResetPassword -> navController.navigate(route = route, navOptions)
        }
    }

    // Replaces the current page T with the target page in the back stack.
    private inline fun <reified T : CnLoginRouter> NavController.switchForgotPasswordPage(target: CnLoginRouter) {
        // With inclusive set, T is removed along with everything above it before target is pushed.
        // For example, Login, InputPhone becomes Login, InputEmail.
        navigate(target) {
            popUpTo<T> {
                inclusive = true
            }
        }
    }

    @Composable
    private fun <VM : CnBaseViewModel> VM.HandleLocalEvent(navController: NavController) {
        // Keyed on the view model and the navController, so collection restarts if either one
        // changes, and it stops when the page leaves composition.
        LaunchedEffect(this, navController) {
            this@HandleLocalEvent.uiEvent.collect { event ->
                when (event) {
                    CnLoginEvent.LoginSuccess -> toMainActivity()
                    is CnLoginEvent.ToVerifyEmail -> navController.navigate(VerifyEmail(event.email, event.countdownSeconds))
                    is CnLoginEvent.ToInputPhone -> navController.navigate(InputPhone(event.operation, event.token))
                    is CnLoginEvent.ToVerifyPhone -> navController.navigate(VerifyPhone(event.operation, event.token, event.contact))
                    is CnLoginEvent.ToResetPwd -> navController.navigate(ResetPassword(event.operation, event.token, event.verifyType))
                    is CnLoginEvent.ToRegionVerify -> regionVerifyLauncher.launch(event.args)
                    // Keeps Login and pops everything above it. If Login is not in the back stack,
                    // the call returns false and the stack is left unchanged.
                    CnLoginEvent.BackToLogin -> navController.popBackStack(Login, inclusive = false)
                }
            }
        }
    }
}
