/*
 * Gates app startup: it loads remote config, then, if an access token is stored, asks for the
 * current user, and publishes each outcome as a State through stateLiveData. hasStarted,
 * isRequesting and numOfRetry are shared by every path, and they stop overlapping checks and count
 * automatic retries. Failures either schedule a delayed re-run of check or end in ERROR, while a
 * ban or an invalid token first clears the login data. The UI must call
 * continueToMainAfterForceUpgradeCheck once the state is CHECK_FORCE_UPGRADE, or
 * continueAfterUserBanned once it is USER_BANNED.
 */
package com.app.mobile

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.services.api.core.ErrorCode
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.crossplatform.PXFlutter
import com.app.mobile.services.tracker.AccountSettingsTracking
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RootViewModel : ViewModel() {

    /**
     * The UI reacts to these values, and the two continue methods act only when the current value
     * matches their expected state.
     */
    enum class State {
        LOADING,
        USER_BANNED,
        CHECK_FORCE_UPGRADE,
        JUMP_TO_MAIN,
        ERROR
    }

    val stateLiveData = MutableLiveData<State>()
    /**
     * Set only just before ERROR or USER_BANNED is published, from ErrorCode.getErrorDescription.
     */
    val errorMessage: MutableState<String> = mutableStateOf("")

    private var hasStarted = false
    /**
     * Stays true through CHECK_FORCE_UPGRADE and is cleared only by finishToMain,
     * handleUserBanned, continueAfterUserBanned or handleRetryableError.
     */
    private var isRequesting = false
    /**
     * Index into AUTOMATIC_RETRY_DELAYS_MS, and only onRetryClicked resets it.
     */
    private var numOfRetry = 0

    /**
     * Later calls on the same ViewModel instance do nothing, so showing the screen again does not
     * restart the flow.
     */
    fun startIfNeeded() {
        if (hasStarted) return
        hasStarted = true
        check()
    }

    fun check() {
        if (isRequesting) return
        isRequesting = true
        viewModelScope.launch {
            stateLiveData.value = State.LOADING

            // Get remote config first
            val remoteConfigResponse = ConfigManager.getRemoteConfig()
            // Both conditions must hold, so a successful response whose config is not ready still
            // goes to handleError.
            if (!remoteConfigResponse.isSuccess || !ConfigManager.isRemoteConfigReady) {
                handleError(remoteConfigResponse)
                return@launch
            }

            // With no token there is no user to verify, so the user request is skipped.
            val token = PxDataStore.get(PxDataStore.KEY_ACCESS_TOKEN)
            if (token.isNullOrEmpty()) {
                requestForceUpgradeCheck()
                return@launch
            }

            val currentUserResponse = Account.requestCurrentUser()
            when {
                // "10011": the user is banned
                currentUserResponse.errorCode == USER_BANNED_ERROR -> {
                    handleUserBanned(currentUserResponse)
                }
                // An invalid token does not stop startup: login data is cleared and the flow
                // continues as logged out.
                currentUserResponse.accessTokenInvalid ||
                    currentUserResponse.errorCode in TOKEN_INVALID_ERRORS -> {
                    clearLoginStatusForStartup(currentUserResponse.errorCode)
                    requestForceUpgradeCheck()
                }
                currentUserResponse.isSuccess && currentUserResponse.data != null -> {
                    requestForceUpgradeCheck()
                }
                else -> {
                    handleError(currentUserResponse)
                }
            }
        }
    }

    /**
     * Resetting the counter gives the user the full set of automatic retries again.
     */
    fun onRetryClicked() {
        if (isRequesting) return
        numOfRetry = 0
        check()
    }

    fun continueAfterUserBanned() {
        // The ban message stays in errorMessage, so the ERROR screen shows it.
        if (stateLiveData.value != State.USER_BANNED) return
        isRequesting = false
        stateLiveData.value = State.ERROR
    }

    fun continueToMainAfterForceUpgradeCheck() {
        // The guard keeps repeated calls from launching finishToMain twice.
        if (stateLiveData.value != State.CHECK_FORCE_UPGRADE) return
        stateLiveData.value = State.LOADING
        viewModelScope.launch {
            finishToMain()
        }
    }

    private fun requestForceUpgradeCheck() {
        stateLiveData.value = State.CHECK_FORCE_UPGRADE
    }

    private suspend fun finishToMain() {
        // JUMP_TO_MAIN is published only after this suspend call returns.
        PXFlutter.awaitFlutterInitialize()
        stateLiveData.value = State.JUMP_TO_MAIN
        isRequesting = false
    }

    private suspend fun trackPassiveLogout(errorCode: String?) {
        // The token is read before Account.clearLoginStatus runs, so the event is logged only when
        // a session existed.
        val token = PxDataStore.get(PxDataStore.KEY_ACCESS_TOKEN)
        if (!token.isNullOrEmpty()) {
            PXTracker.addAuthLogoutEvent(
                PXTracker.BusinessEventContext(),
                when (errorCode) {
                    USER_BANNED_ERROR -> AccountSettingsTracking.LOGOUT_FROZEN
                    "10018" -> AccountSettingsTracking.LOGOUT_ACCOUNT_DELETED
                    else -> AccountSettingsTracking.LOGOUT_EXPIRED
                },
                true
            )
        }
    }

    private suspend fun handleError(response: GraphqlResponse<*>) {
        when {
            response.errorCode == USER_BANNED_ERROR -> {
                handleUserBanned(response)
            }
            // This is reached from the remote-config failure or from check's fallback branch.
            // After clearing, the retried check finds no token and skips the user request.
            response.accessTokenInvalid || response.errorCode in TOKEN_INVALID_ERRORS -> {
                clearLoginStatusForStartup(response.errorCode)
                handleRetryableError(response)
            }
            else -> {
                handleRetryableError(response)
            }
        }
    }

    private suspend fun handleUserBanned(response: GraphqlResponse<*>) {
        clearLoginStatusForStartup(response.errorCode)
        errorMessage.value = ErrorCode.getErrorDescription(response)
        isRequesting = false
        stateLiveData.value = State.USER_BANNED
    }

    private suspend fun clearLoginStatusForStartup(errorCode: String?) {
        // Each step is caught on its own, so a tracking failure never blocks clearing.
        // CancellationException is rethrown so cancelling viewModelScope still stops the
        // coroutine.
        try {
            trackPassiveLogout(errorCode)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Failed to track startup logout", e)
        }

        try {
            Account.clearLoginStatus()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Failed to clear startup login status", e)
            retryAccountCleanupInBackground()
        }
    }

    private fun retryAccountCleanupInBackground() {
        // Runs in its own coroutine so startup does not wait for it, and it is skipped while
        // Account.isLogin() returns true.
        viewModelScope.launch {
            if (Account.isLogin()) return@launch
            try {
                Account.clearLoginStatus()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Startup account cleanup retry failed", e)
            }
        }
    }

    private fun handleRetryableError(response: GraphqlResponse<*>) {
        isRequesting = false
        // Example: the first failure has numOfRetry 0, so it waits 1000 ms. After six retries
        // numOfRetry is 6, and 6 >= 6 publishes ERROR.
        if (numOfRetry >= AUTOMATIC_RETRY_DELAYS_MS.size) {
            errorMessage.value = ErrorCode.getErrorDescription(response)
            stateLiveData.value = State.ERROR
        } else {
            stateLiveData.value = State.LOADING
            scheduleAutoRetry()
        }
    }

    private fun scheduleAutoRetry() {
        if (numOfRetry >= AUTOMATIC_RETRY_DELAYS_MS.size) return

        val retryDelay = AUTOMATIC_RETRY_DELAYS_MS[numOfRetry]
        viewModelScope.launch {
            delay(retryDelay)
            // Checked again after the delay, so no retry runs once main is reached. If a manual
            // retry started during the wait, check returns early because isRequesting is true.
            if (numOfRetry < AUTOMATIC_RETRY_DELAYS_MS.size &&
                stateLiveData.value != State.JUMP_TO_MAIN
            ) {
                numOfRetry += 1
                check()
            }
        }
    }

    companion object {
        private const val TAG = "RootViewModel"
        private const val USER_BANNED_ERROR = ErrorCode.USER_BANNED
        /**
         * Six delays allow six automatic retries, with waits totalling 20000 ms before ERROR.
         */
        private val AUTOMATIC_RETRY_DELAYS_MS = longArrayOf(1000, 1000, 2000, 3000, 5000, 8000)
        private val TOKEN_INVALID_ERRORS = setOf(
            ErrorCode.MUST_LOGIN,
            ErrorCode.TOKEN_IS_INVALID,
            "10018",
            ErrorCode.ACCOUNT_NOT_ACTIVE,
            ErrorCode.ACCOUNT_IS_DEACTIVATED
        )
    }
}
