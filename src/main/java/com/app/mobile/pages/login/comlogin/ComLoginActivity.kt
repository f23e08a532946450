/*
 * Hosts the login flow as one Compose navigation graph with four pages: login, email input, email
 * verification and password reset. The shared view model emits events that this activity turns
 * into navigation, finishing, or launching region verification. The region verification result
 * goes back into the same view model, which may emit more events. When the activity is truly
 * finishing, it tells Account that login has ended. Legacy activity results are forwarded to
 * OauthManager.
 */
package com.app.mobile.pages.login.comlogin

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.app.mobile.BaseActivity
import com.app.mobile.pages.login.regionverify.LoginRegionVerifyArgs
import com.app.mobile.pages.login.regionverify.LoginRegionVerifyContract
import com.app.mobile.pages.login.regionverify.LoginRegionVerifyResult
import com.app.mobile.services.oauth.OauthManager
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account

/**
 * 登录入口页：承载登录页、邮箱输入、邮箱验证和重置密码页面。
 */
class ComLoginActivity : BaseActivity() {
    /**
     * The view model is scoped to the activity, so the login page, the event collector and the
     * region verification callback all use one instance.
     */
    private val loginViewModel by viewModels<ComLoginViewModel>()
    override val trackingPageId: PXTracker.PageId
        get() = PXTracker.PageId.AUTH_ENTRY

    /**
     * The launcher is registered as a property initializer because the Activity Result API
     * requires registration before the activity reaches STARTED.
     */
    private val regionVerifyLauncher = registerForActivityResult(LoginRegionVerifyContract()) { result ->
        when (result) {
            // LoggedIn closes the whole flow, and a NextStep result hands its step back to the
            // view model to continue.
            LoginRegionVerifyResult.LoggedIn -> finish()
            is LoginRegionVerifyResult.NextStep -> loginViewModel.handleRegionVerifyNextStep(result.step)
            // A null result does nothing and leaves the user on the current page.
            null -> Unit
        }
    }

    /** Opens region verification for a page of this flow; the result comes back as above. */
    fun openRegionVerify(args: LoginRegionVerifyArgs) = regionVerifyLauncher.launch(args)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val navController = rememberNavController()
            // Collection restarts if the NavController or the flow instance changes, and it stops
            // when setContent's composition is disposed.
            LaunchedEffect(navController, loginViewModel.eventFlow) {
                loginViewModel.eventFlow.collect { event ->
                    when (event) {
                        is BaseLoginViewModel.Event.Router -> navController.navigate(event.router)
                        // Finishing here also triggers Account.loginFinish in onDestroy, because
                        // isFinishing is then true.
                        BaseLoginViewModel.Event.Finish -> finish()
                        is BaseLoginViewModel.Event.OpenRegionVerify -> regionVerifyLauncher.launch(event.args)
                    }
                }
            }
            Box(modifier = Modifier.fillMaxSize()) {
                // A forward navigation slides the new page in from the right by its full width and
                // pushes the old one out to the left, and back navigation reverses both.
                NavHost(
                    navController = navController,
                    startDestination = "login_page",
                    modifier = Modifier.fillMaxSize(),
                    enterTransition = {
                        slideInHorizontally(initialOffsetX = { it })
                    },
                    exitTransition = {
                        slideOutHorizontally(targetOffsetX = { -it })
                    },
                    popEnterTransition = {
                        slideInHorizontally(initialOffsetX = { -it })
                    },
                    popExitTransition = {
                        slideOutHorizontally(targetOffsetX = { it })
                    },
                ) {
                    composable("login_page") {
                        // The first argument is the page's close action, so closing the login page
                        // ends the activity.
                        ComLoginPage( { finish()}, loginViewModel)

                    }

                    // A Router event's route string must use these query keys to reach this page,
                    // and the values are read from the entry inside NavInputEmail.
                    composable(
                        "input_email_page?operation={operation}&token={token}",
                        arguments = listOf(
                            navArgument("operation") { type = NavType.StringType },
                            navArgument("token") { type = NavType.StringType },
                        )
                    ) { entry ->
                        NavInputEmail(entry, navController)
                    }

                    // The verify and reset routes add the contact query key to operation and
                    // token.
                    composable(
                        "verify_email_page?operation={operation}&token={token}&contact={contact}",
                        arguments = listOf(
                            navArgument("operation") { type = NavType.StringType },
                            navArgument("token") { type = NavType.StringType },
                            navArgument("contact") { type = NavType.StringType },
                        )
                    ) { entry ->
                        NavVerifyEmailPage(entry, navController)
                    }
                    composable(
                        "reset_password_page?operation={operation}&token={token}&contact={contact}",
                        arguments = listOf(
                            navArgument("operation") { type = NavType.StringType },
                            navArgument("token") { type = NavType.StringType },
                            navArgument("contact") { type = NavType.StringType },
                        )
                    ) { entry ->
                        NavResetPassword(entry, navController)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false when the activity is destroyed only to be recreated, as on
        // rotation, so loginFinish runs only when the flow really ends.
        if(isFinishing){
            Account.loginFinish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // OauthManager gets every result after the base class has handled it, whatever the request
        // code.
        OauthManager.onActivityResult(requestCode, resultCode, data)
    }
}
