/*
 * Runs one login attempt on Account and shares isInLoggingLaunch and callbackList with
 * loginFinish, so callers that arrive during an attempt only queue their callbacks. Each branch
 * ends in one of four ways: it calls loginFinish, opens a login page, returns early because the
 * access token changed, or stays in the CN one-key loop. That loop takes one OneKeyLoginResult per
 * pass. After each failure it shows an error and waits on awaitRetryToken. It exits when a user is
 * loaded, the server asks for a further authentication step, the user cancels, or the flow falls
 * back to the CN login page.
 */
package com.app.mobile.services.usercenter

import android.util.Log
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.AccessToken
import com.app.mobile.services.models.AuthenticationNextStep
import com.app.mobile.services.oauth.AliAuthManager
import com.app.mobile.services.oauth.OneKeyLoginResult
import com.app.mobile.services.privacy.PXOutboundAgreementManager
import com.app.mobile.services.tracker.AccountSettingsTracking
import com.app.mobile.services.tracker.PXTracker
import java.util.concurrent.CancellationException

/**
 * Full login orchestration:
 * - If already logged in, restores the current user when it is missing.
 * - If not logged in but an activity is available, opens the platform login
 *   (COM routes to the "login" page; CN uses Ali one-key if supported, otherwise
 *   the CN login page).
 * - If no activity is available, finishes the login right away.
 *
 * Sets `isInLoggingLaunch` while a login is running.
 */
internal suspend fun Account.loginFlow(callback: ((Boolean) -> Unit)?) {
    if (isInLoggingLaunch) {
        // Already in-flight; just queue the callback.
        callback?.let { callbackList.add(it) }
        return
    }
    if (isLogin()) {
        // A logged-in session with a cached user answers true at once and leaves isInLoggingLaunch
        // untouched.
        if (_currentUserStateFlow.value != null) {
            callback?.invoke(true)
            return
        } else {
            callback?.let { callbackList.add(it) }
            // This is set before the suspending request, so calls that arrive meanwhile take the
            // queue-only path above.
            isInLoggingLaunch = true
            // The token is captured here and compared after the request, to detect a change made
            // while this coroutine was suspended.
            val lastAccessToken = accessToken
            try {
                requestCurrentUser()
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                Log.e("Account", "Failed to restore current user during login", exception)
            }

            // In that case this function neither calls loginFinish nor clears isInLoggingLaunch.
            if (accessToken != lastAccessToken) {
                // The token changed while the user was being restored.
                return
            }
            loginFinish()
            return
        }
    }
    // From here the user is not logged in. The callback is queued before the flow either finishes
    // immediately or opens a login page.
    callback?.let { callbackList.add(it) }
    if (App.getInstance().currentActivity == null) {
        // No activity to show the login page on.
        loginFinish()
        return
    }

    isInLoggingLaunch = true
    // Cached user and quota state are cleared before any login UI opens.
    _currentUserStateFlow.value = null
    _ambassadorWeeklyQuotasStateFlow.value = null
    if (App.isCom()) {
        // The COM route only opens the page, and this function returns with isInLoggingLaunch
        // still true.
        Router.open("login")
    } else {
        if (AliAuthManager.isSupportOneKeyLogin) {
            var authResult = AliAuthManager.aliAuthLogin()
            // A Token result goes on to the backend, Cancelled finishes the login, and Fallback
            // switches to the CN login page.
            while (true) {
                val token: String = when (authResult) {
                    OneKeyLoginResult.Cancelled -> {
                        loginFinish()
                        return
                    }

                    OneKeyLoginResult.Fallback -> {
                        openCnLoginPage()
                        return
                    }

                    is OneKeyLoginResult.Token -> {
                        authResult.value
                    }
                }
                // The loading indicator shown here is dismissed on every path out of this pass.
                AliAuthManager.showAuthLoading()

                val response = try {
                    UserService.aliyunOneclickLogin(
                        mapOf("token" to token)
                    )
                } catch (exception: CancellationException) {
                    AliAuthManager.dismissAuthLoading()
                    AliAuthManager.closeLoginPage()
                    throw exception
                } catch (exception: Exception) {
                    AliAuthManager.dismissAuthLoading()
                    Log.e("Account", "One-key backend login failed", exception)
                    App.getInstance().showErrorToast(
                        App.getInstance()
                            .getLanguageString(R.string.cnlogin_error_unknown)
                    )
                    authResult = AliAuthManager.awaitRetryToken()
                    continue
                }
                // There are three outcomes: an AccessToken logs the user in, an
                // AuthenticationNextStep hands over to the CN login page, and anything else is
                // treated as a failure.
                if (response.isSuccess && response.data is AccessToken) {
                    val userResponse = try {
                        // A failure while loading the user after the token is accepted retries in
                        // the same way as a backend call failure.
                        handleAccessToken(response.data as AccessToken)
                    } catch (exception: CancellationException) {
                        AliAuthManager.dismissAuthLoading()
                        AliAuthManager.closeLoginPage()
                        throw exception
                    } catch (exception: Exception) {
                        AliAuthManager.dismissAuthLoading()
                        Log.e("Account", "One-key user request failed", exception)
                        App.getInstance().showErrorToast(
                            App.getInstance()
                                .getLanguageString(R.string.cnlogin_error_unknown)
                        )
                        authResult = AliAuthManager.awaitRetryToken()
                        continue
                    }
                    AliAuthManager.dismissAuthLoading()
                    // Both checks must pass. For example, a response with isSuccess true but null
                    // data is tracked as SERVER_REJECT and triggers a retry.
                    val loginUserSucceeded =
                        userResponse.isSuccess && userResponse.data != null
                    PXTracker.addAuthResultEvent(
                        context = PXTracker.BusinessEventContext(elementId = PXTracker.ElementId.AUTH_SUBMIT_BUTTON),
                        authMethod = 2,
                        authResultType = 4,
                        loginType = AccountSettingsTracking.LOGIN_TYPE_PHONE,
                        needForceBind = false,
                        isSuccess = loginUserSucceeded,
                        failCode = if (loginUserSucceeded) null else PXTracker.FailCode.SERVER_REJECT,
                        failReason = if (loginUserSucceeded) null else "server_reject",
                    )
                    if (!loginUserSucceeded) {
                        showLoginError(userResponse)
                        authResult = AliAuthManager.awaitRetryToken()
                        continue
                    }
                    // The one-key page closes only after the user has loaded. loginFinish runs
                    // inside the checkAndShow callback, so finishing waits for the agreement
                    // check.
                    AliAuthManager.closeLoginPage()
                    PXOutboundAgreementManager.checkAndShow {
                        loginFinish()
                    }
                    return
                } else if (response.isSuccess && response.data is AuthenticationNextStep) {
                    // The one-key UI is closed first, so the user continues the required step on
                    // the CN page, which receives the next-step data.
                    AliAuthManager.dismissAuthLoading()
                    AliAuthManager.closeLoginPage()
                    AccountSettingsTracking.trackAuthenticationNextStep(
                        response.data as AuthenticationNextStep,
                        authMethod = AccountSettingsTracking.AUTH_METHOD_ONE_CLICK,
                        loginType = AccountSettingsTracking.LOGIN_TYPE_PHONE,
                    )
                    openCnLoginPage(response.data as AuthenticationNextStep)
                    return
                } else {
                    AliAuthManager.dismissAuthLoading()
                    // The tracked failure code and reason come from the response itself, unlike
                    // the fixed SERVER_REJECT used for user-load failures.
                    val authFailure = AccountSettingsTracking.authFailure(response)
                    PXTracker.addAuthResultEvent(
                        context = PXTracker.BusinessEventContext(elementId = PXTracker.ElementId.AUTH_SUBMIT_BUTTON),
                        authMethod = 2,
                        authResultType = 4,
                        loginType = AccountSettingsTracking.LOGIN_TYPE_PHONE,
                        needForceBind = false,
                        isSuccess = false,
                        failCode = authFailure.code,
                        failReason = authFailure.reason,
                    )
                    response.showErrorToast()
                    // This branch has no continue. The loop simply reaches its end and re-enters
                    // with the retry result.
                    authResult = AliAuthManager.awaitRetryToken()
                }
            }
        } else {
            // Without one-key support, the CN page opens directly and this function returns
            // without calling loginFinish.
            openCnLoginPage()
        }
    }
}
