/*
 * Keeps the app's login session in a process-wide singleton. initialize loads the stored tokens
 * into memory and completes a deferred that onPrivacyConsented waits on. requestAccount fills the
 * current-user and weekly-quota state flows from UserService.getMyUser and can push the account to
 * the cross-platform side through PXCallCoordinator. handleAccessToken saves a new token, fetches
 * the user and rolls the token back on failure, while logout and clearLoginStatus wipe memory,
 * storage and the cross-platform copy. Login callbacks queued in callbackList are drained once, by
 * loginFinish or clearLoginStatus, and buildWebCookies turns the token, device id and language
 * into cookie strings for hosts under the configured domain.
 */
package com.app.mobile.services.usercenter

import android.content.Context
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.PxDataStore
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.pages.login.cnlogin.CnLoginActivity
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.AccessToken
import com.app.mobile.services.models.AmbassadorWeeklyQuota
import com.app.mobile.services.models.AuthenticationNextStep
import com.app.mobile.services.models.MembershipStatus
import com.app.mobile.services.models.User
import com.app.mobile.services.models.UserServiceTerms
import com.app.mobile.services.oauth.AliAuthManager
import com.app.mobile.services.oauth.OauthManager
import com.app.mobile.services.oauth.WeiboManager
import com.app.mobile.services.push.PushDeviceBinder
import com.app.mobile.services.tracker.AccountSettingsTracking
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.utils.DeviceInfoUtil
import com.app.mobile.services.utils.LanguageUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

object Account {
    /**
     * Null before initialize and after a logout; initialize stores an empty string when nothing is
     * saved, and isLogin treats null and empty the same.
     */
    internal var accessToken: String? = null
    private var refreshToken: String? = null
    internal var isInLoggingLaunch: Boolean = false
    /**
     * Volatile so a logout running on one thread is seen by the re-entry check in logout on
     * another.
     */
    @Volatile
    private var isLoggingOut: Boolean = false
    internal val _currentUserStateFlow = MutableStateFlow<User?>(null)
    val currentUserStateFlow: StateFlow<User?> = _currentUserStateFlow
    internal val _ambassadorWeeklyQuotasStateFlow = MutableStateFlow<List<AmbassadorWeeklyQuota>?>(null)
    val ambassadorWeeklyQuotasStateFlow: StateFlow<List<AmbassadorWeeklyQuota>?> = _ambassadorWeeklyQuotasStateFlow

    /**
     * Callbacks waiting for a login outcome; notifyLoginCallbacks empties the list each time it
     * runs, so each callback fires at most once.
     */
    internal val callbackList: MutableList<((Boolean) -> Unit)> = mutableListOf()
    /**
     * Completed in a finally block, so a failing storage read still releases onPrivacyConsented
     * instead of leaving it waiting forever.
     */
    private val initialized = CompletableDeferred<Unit>()

    fun isLogoutInProgress(): Boolean = isLoggingOut

    suspend fun initialize() {
        try {
            accessToken = PxDataStore.get(PxDataStore.KEY_ACCESS_TOKEN) ?: ""
            refreshToken = PxDataStore.get(PxDataStore.KEY_REFRESH_TOKEN) ?: ""
        } finally {
            initialized.complete(Unit)
        }
    }

    suspend fun onPrivacyConsented(context: Context) {
        // Waits for initialize so the tracker update sees the stored token rather than the initial
        // null.
        initialized.await()
        updateTrackerUserExtraInfo()
        if (App.isCn()) {
            WeiboManager.initWeiBoSdk(context)
            AliAuthManager.initAliNumberAuth(context)
        }
    }

    suspend fun requestCurrentUser(sync: Boolean = true) = requestAccount(sync).first

    /**
     * A no-op while no user is loaded, because the transform is applied only to a non-null value.
     */
    fun updateCurrentUser(transform: (User) -> User) {
        _currentUserStateFlow.update { current ->
            current?.let(transform)
        }
    }

    suspend fun refreshCurrentUserAndSyncFlutter(): Boolean {
        val (response, synced) = requestAccount(sync = true)
        if (!response.isSuccess()) return false
        return synced
    }

    private suspend fun requestAccount(sync: Boolean): Pair<GraphqlResponse<User?>, Boolean> {
        val response = UserService.getMyUser(emptyMap())
        // With sync false, synced starts true so a skipped sync is not reported as a failure; with
        // sync true it stays false unless syncAccountToFlutter succeeds.
        var synced = !sync
        // A successful response with null data, or any failed response, leaves both state flows
        // and the tracker untouched.
        response.data?.takeIf { response.isSuccess() }?.let { fetchedUser ->
            _currentUserStateFlow.update { fetchedUser }
            updateAmbassadorWeeklyQuotas(response)
            updateTrackerUserExtraInfo()
            if (sync) synced = syncAccountToFlutter(response)
        }
        return response to synced
    }

    /**
     * With the default delays the user is refetched about 1, 3 and 5 seconds after the call,
     * stopping at the first match.
     */
    suspend fun pollMembershipUntil(
        delaysMs: List<Long> = listOf(1_000L, 2_000L, 2_000L),
        predicate: (MembershipStatus?) -> Boolean,
    ): Boolean {
        delaysMs.forEach { delayMs ->
            kotlinx.coroutines.delay(delayMs)
            requestCurrentUser()
            // Tests the flow rather than the response, so after a failed fetch the previously
            // loaded membership is checked again.
            if (predicate(currentUserStateFlow.value?.membership)) return true
        }
        return false
    }

    suspend fun syncAccountToFlutter(response: GraphqlResponse<User?>): Boolean {
        val userMap = response.getMyUserMap() ?: return false
        // The tokens sent come from PxDataStore, not from the in-memory fields.
        val token = PxDataStore.getAccessToken() ?: return false
        return try {
            PXCallCoordinator.updateAccount(
                mapOf(
                    "token" to token.accessToken,
                    "refreshToken" to token.refreshToken,
                    "user" to userMap,
                ),
            )
            true
        } catch (error: Exception) {
            Log.e("Account", "syncAccountToFlutter failed", error)
            false
        }
    }

    suspend fun logout(
        trackingContext: PXTracker.BusinessEventContext = PXTracker.BusinessEventContext(),
    ) {
        // A second call made while a logout runs returns at once, without waiting for the first to
        // finish.
        if (isLoggingOut) return
        isLoggingOut = true
        try {
            // Server-side steps run only when a token exists in memory or in storage; otherwise
            // the method goes straight to the local clear.
            if (!accessToken.isNullOrEmpty() || !PxDataStore.get(PxDataStore.KEY_ACCESS_TOKEN).isNullOrEmpty()) {
                App.instance.showLoading()
                try {
                    try {
                        // Each remote step is caught on its own, so a failed push unregister or
                        // logout request never stops the local clear below.
                        PushDeviceBinder.unregisterCurrentDeviceIfNeeded()
                    } catch (error: Exception) {
                        Log.w("Account", "push unregister failed but logout will continue", error)
                    }
                    val result = try {
                        UserService.accountLogout(emptyMap()).isSuccess()
                    } catch (error: Exception) {
                        Log.w("Account", "accountLogout request failed, local logout will continue", error)
                        false
                    }
                    // The tracked outcome is the server result, or false when the request threw.
                    PXTracker.addAuthLogoutEvent(trackingContext, AccountSettingsTracking.LOGOUT_ACTIVE, result)
                } finally {
                    App.instance.dismissLoading()
                }
            }
            // The local state is cleared whether or not the server logout succeeded.
            clearLoginStatus()
        } finally {
            // Reset in finally so an exception in clearLoginStatus does not block every later
            // logout.
            isLoggingOut = false
        }
    }

    /**
     * Passing false clears the session without answering pending login callbacks, which then wait
     * for the next notification.
     */
    suspend fun clearLoginStatus(notifyCallbacks: Boolean = true) {
        accessToken = null
        refreshToken = null
        isInLoggingLaunch = false
        _currentUserStateFlow.value = null
        _ambassadorWeeklyQuotasStateFlow.value = null
        updateTrackerUserExtraInfo()
        PxDataStore.clearAccessToken()
        // An empty map clears the account on the cross-platform side, the counterpart of the map
        // syncAccountToFlutter sends.
        PXCallCoordinator.updateAccount(emptyMap())
        PXCallCoordinator.postNotification(
            source = PXCallApp.Source.App,
            name = "ACCOUNT_LOGGED_OUT",
            data = emptyMap(),
        )
        OauthManager.logout()
        if (notifyCallbacks) {
            notifyLoginCallbacks(isLogin = false)
        }
    }

    // ==================== Login ==================================

    fun login(callback: ((isLogin:Boolean)->Unit)?=null) {
        Log.d(
            "Account",
            "login requested: isLoggedIn=${isLogin()}, isLaunching=$isInLoggingLaunch, oneKeySupported=${AliAuthManager.isSupportOneKeyLogin}",
        )
        // Any uncaught error in the login coroutine ends the attempt through loginFinish, so
        // queued callbacks still get an answer.
        val handler = CoroutineExceptionHandler { _, error ->
            Log.e("Account", "login failed", error)
            loginFinish()
        }
        // The full flow (LoginFlow.kt): the one-key SIM login first on CN, the CN login page as its fallback.
        ProcessLifecycleOwner.get().lifecycleScope.launch(handler) {
            loginFlow(callback)
        }
    }

    /**
     * With no current activity the page cannot be shown, so the attempt ends at once and
     * loginFinish reports success only if a token and user already exist.
     */
    internal fun openCnLoginPage(step: AuthenticationNextStep? = null) {
        if (App.instance.currentActivity == null) {
            loginFinish()
            return
        }
        Router.open("cn/login", step?.let { CnLoginActivity.getBundle(it) })
    }

    fun showLoginError(response: GraphqlResponse<*>) {
        // A success with no data carries no server error to show, so a generic localized message
        // is used instead.
        if (response.isSuccess() && response.data == null) {
            App.instance.showErrorToast(
                App.instance.getLanguageString(
                    R.string.cnlogin_error_unknown
                )
            )
            return
        }
        response.showErrorToast()
    }

    // ==================== Login ==================================

    suspend fun handleAccessToken(accessToken: AccessToken): GraphqlResponse<User?> {
        // Order: persist, set in memory, fetch without sync, then sync separately; every failure
        // goes through failAccessToken, which rethrows.
        try {
            PxDataStore.saveAccessToken(accessToken)
        } catch (error: Throwable) {
            failAccessToken(accessToken, error, keepLogin = false)
        }

        val response = try {
            this.accessToken = accessToken.accessToken
            refreshToken = accessToken.refreshToken
            // sync is false here because the sync runs below, where an exception keeps the login
            // instead of dropping it.
            requestCurrentUser(sync = false)
        } catch (error: Throwable) {
            failAccessToken(accessToken, error, keepLogin = false)
        }
        if (response.isSuccess() && response.data != null) {
            try {
                syncAccountToFlutter(response)
            } catch (error: Throwable) {
                // keepLogin true: a failed sync leaves the new session in place, but the error
                // still reaches the caller.
                failAccessToken(accessToken, error, keepLogin = true)
            }
            // Push registration errors are swallowed so they cannot turn a successful login into a
            // failure.
            runCatching {
                PushDeviceBinder.registerCurrentDeviceIfNeeded()
            }
            return response
        }
        // If another token replaced this one during the fetch, the newer session is left alone and
        // only the failed response is returned.
        if (this.accessToken != accessToken.accessToken) {
            return response
        }
        // Otherwise the failed login is rolled back as in failAccessToken, but the response is
        // returned rather than thrown.
        this.accessToken = null
        refreshToken = null
        _currentUserStateFlow.value = null
        _ambassadorWeeklyQuotasStateFlow.value = null
        PxDataStore.clearAccessToken()
        updateTrackerUserExtraInfo()
        return response
    }

    // Drops the new token if it is still the active one (unless the login is kept), then rethrows.
    private suspend fun failAccessToken(token: AccessToken, error: Throwable, keepLogin: Boolean): Nothing {
        // Comparing with the active token keeps a newer concurrent login from being wiped.
        if (!keepLogin && accessToken == token.accessToken) {
            accessToken = null
            refreshToken = null
            _currentUserStateFlow.value = null
            _ambassadorWeeklyQuotasStateFlow.value = null
            PxDataStore.clearAccessToken()
            updateTrackerUserExtraInfo()
        }
        throw error
    }

    fun isLogin(): Boolean = !accessToken.isNullOrEmpty()

    /** The property form of [isLogin] that many callers read. */
    val isLogin: Boolean
        /**
         * JvmName is needed because the property getter would otherwise compile to the same JVM
         * signature as the isLogin function.
         */
        @JvmName("isLoginProperty") get() = isLogin()

    fun updateAcceptedServiceTermsVersion(version: Int) {
        // Creates default service terms when the user has none; does nothing while no user is
        // loaded.
        _currentUserStateFlow.update { user ->
            user?.copy(
                serviceTerms = (user.serviceTerms ?: UserServiceTerms())
                    .copy(acceptedVersion = version),
            )
        }
    }

    private fun updateAmbassadorWeeklyQuotas(response: GraphqlResponse<User?>) {
        val payload = response.rootPayload()
        // A payload entry that is not a list gives null quotas, and non-map items are dropped, so
        // [map, "x", map] yields two quotas.
        val quotas = (payload?.get("myAmbassadorWeeklyQuotas") as? List<*>)
            ?.mapNotNull { item ->
                (item as? Map<*, *>)?.let(AmbassadorWeeklyQuota::fromMap)
            }
        _ambassadorWeeklyQuotasStateFlow.value = quotas
    }

    private suspend fun updateTrackerUserExtraInfo() {
        PXTracker.updateUserExtraInfo(
            uid = currentUserStateFlow.value?.id.orEmpty(),
            did = DeviceInfoUtil.getDeviceId(),
            isLoggedIn = isLogin(),
        )
    }

    /**
     * Device id and language are passed as lambdas, so they are only evaluated for a host that
     * matches the domain.
     */
    suspend fun webCookies(host: String): List<String> =
        buildWebCookies(
            host = host,
            domain = ConfigManager.domain,
            suffix = ConfigManager.cookieNameSuffix,
            accessToken = accessToken,
            deviceId = { DeviceInfoUtil.getDeviceId() },
            language = { LanguageUtils.getCurrentLanguage(App.instance) },
        )

    fun loginFinish(){
        isInLoggingLaunch = false
        // Success needs both a non-empty token and a loaded user; a token whose user fetch failed
        // counts as a failed login.
        val isLoginFinish = !accessToken.isNullOrEmpty() && _currentUserStateFlow.value != null
        if (isLoginFinish) {
            PXCallCoordinator.postNotification(
                source = PXCallApp.Source.App,
                name = "ACCOUNT_LOGGED_IN",
                data = emptyMap(),
            )
        }
        notifyLoginCallbacks(isLoginFinish)
    }

    private fun notifyLoginCallbacks(isLogin: Boolean) {
        // Copying and clearing before the calls means a callback that queues a new one through
        // login neither disturbs this loop nor gets called in this round.
        val callbacks = callbackList.toList()
        callbackList.clear()
        callbacks.forEach { callback ->
            runCatching { callback(isLogin) }
                .onFailure { error -> Log.e("Account", "Login callback failed", error) }
        }
    }

}

suspend fun buildWebCookies(
    host: String,
    domain: String,
    suffix: String,
    accessToken: String?,
    deviceId: suspend () -> String,
    language: () -> String
): List<String> {
    // With domain "example.com", hosts "example.com" and "m.example.com" pass but "badexample.com"
    // fails, because the suffix check includes the dot; a blank domain yields no cookies.
    if (domain.isBlank() || (host != domain && !host.endsWith(".$domain"))) {
        return emptyList()
    }
    val webDeviceId = deviceId()
    val webCookies = mutableListOf<String>()
    // Both token cookies carry the access token, and only the first is HttpOnly; Max-Age 604800
    // seconds is seven days, and the leading-dot Domain covers subdomains.
    if (!accessToken.isNullOrEmpty()) {
        webCookies.add("x-500px-access-token$suffix=$accessToken; Domain=.$domain; Path=/; Max-Age=604800; Secure; HttpOnly; SameSite=Lax")
        webCookies.add("x-500px-csrf-token$suffix=$accessToken; Domain=.$domain; Path=/; Max-Age=604800; SameSite=Lax")
    }
    if (webDeviceId.isNotEmpty()) {
        webCookies.add("x-500px-device-id$suffix=$webDeviceId; Domain=.$domain; Path=/; Max-Age=604800; SameSite=Lax")
    }
    // The language cookie is always added, so a matching host gets between one and four cookies.
    webCookies.add("x-500px-accept-language$suffix=${language()}; Domain=.$domain; Path=/; Max-Age=604800; SameSite=Lax")
    return webCookies
}
