/*
 * Runs the screen where a user types an emailed code to reset a password, keeping its UI state in
 * a StateFlow that the screen collects. Construction starts the resend countdown with the passed
 * seconds and, after a 100 ms delay, focuses the input. requestEmailCaptcha must pass a graphic
 * captcha check before it asks the server for a new code, and on success it restarts the countdown
 * at 60 seconds. verifyCaptcha sends the typed code, and on success passes a
 * CnLoginEvent.ToResetPwd carrying the returned token to sendEvent. In both flows, listed error
 * codes appear inline through the error field and all other codes only as a toast.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.core.ErrorCode
import com.app.mobile.services.api.services.CaptchaProvider
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.api.services.isVerificationCodeSent
import com.app.mobile.services.oauth.RecaptchaManager
import com.app.mobile.services.tracker.AccountSettingsTracking
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CnVerifyEmailCaptchaVM(
    val contact: String,
    countdownSeconds: Int
) : CnBaseViewModel() {

    /**
     * The text field state and focus requester are mutable objects shared by every copy of the
     * state, so editing them changes the screen without emitting a new value.
     */
    private val _uiState = MutableStateFlow(CnVerifyEmailUiState())
    val uiState: StateFlow<CnVerifyEmailUiState> = _uiState

    private var countDownJob: Job? = null
    /**
     * Wall-clock second when the current countdown began; remaining time comes from elapsed time,
     * not from counting loop ticks, so slow ticks do not drift the display.
     */
    private var startTimeStamp = 0
    /**
     * Length of the current countdown, set before each startCountDown call.
     */
    private var totalSeconds = 60

    /**
     * Attempt number sent with verify tracking; it is never reset, so it reads 1, 2, 3 and then
     * stays at 3.
     */
    private var verifyRetryIndex = 0

    init {
        totalSeconds = countdownSeconds
        startCountDown()

        viewModelScope.launch {
            delay(100)
            _uiState.value.focusRequester.requestFocus()
        }
    }

    fun requestEmailCaptcha() {
        // Clears any earlier inline error before a new request.
        _uiState.update { it.copy(error = "") }
        viewModelScope.launch {
            App.getInstance().showLoading()
            // The captcha result is tracked whether it passes or not, and a failure stops before
            // any code is requested.
            val captchaTokenOK = RecaptchaManager.checkCaptchaToken(CaptchaProvider.ALI_GRAPHIC_AUTH)
            AccountSettingsTracking.trackRiskVerify(2, captchaTokenOK)
            if (!captchaTokenOK) {
                App.getInstance().dismissLoading()
                App.getInstance().toastUnknownError()
                return@launch
            }

            val response = UserService.requestVerificationCode(
                mapOf(
                    "contact" to contact,
                    "action" to "RESET_PASSWORD"
                )
            )
            AccountSettingsTracking.trackCaptchaSend(response, 2, 2)
            App.getInstance().dismissLoading()
            // A sent code clears the old input and always restarts at 60 seconds, whatever the
            // constructor was given.
            if (response.isVerificationCodeSent()) {
                _uiState.value.verifyTextState.setTextAndPlaceCursorAtEnd("")
                _uiState.value.focusRequester.requestFocus()
                totalSeconds = 60
                startCountDown()
            } else {
                // The call succeeded but no code was marked as sent, so a send-failed toast is
                // shown instead.
                if (response.isSuccess()) {
                    App.getInstance().showErrorToast(App.getInstance().getLanguageString(R.string.login_regionverify_error_sendfailed))
                    return@launch
                }
                // When handleStepTokenExpired returns true, nothing else is shown.
                if (handleStepTokenExpired(response)) return@launch
                val error = ErrorCode.getErrorDescription(response)
                when (response.errorCode) {
                    "10002",
                    "10009",
                    "10014",
                    "10015",
                    "10025",
                    "10048" -> {
                    }
                    "10013" -> {
                        response.showErrorToast()
                        // The error message carries the remaining wait time in seconds
                        totalSeconds = response.errorMessage.toIntOrNull() ?: 60
                        startCountDown()
                        return@launch
                    }
                    else -> {
                        response.showErrorToast()
                        return@launch
                    }
                }
                _uiState.update { it.copy(error = error) }
            }
        }
    }

    fun verifyCaptcha() {
        viewModelScope.launch {
            // Increments, then caps: 0→1, 1→2, 2→3, 3→3.
            verifyRetryIndex = (verifyRetryIndex + 1).coerceAtMost(3)

            App.getInstance().showLoading()
            val response = UserService.verifyResetPasswordVerificationCode(
                mapOf(
                    "contact" to contact,
                    "verificationCode" to _uiState.value.verifyTextState.text.toString()
                )
            )
            AccountSettingsTracking.trackCaptchaVerify(response, 2, 2, verifyRetryIndex)
            if (response.isSuccess()) {
                // A null token becomes an empty string, and the event is still sent.
                val resetPasswordToken: String = response.data ?: ""
                sendEvent(CnLoginEvent.ToResetPwd(CnResetPwdOperation.FORGOT_PASSWORD, resetPasswordToken, 2))
            } else {
                val code = response.errorCode
                val error = ErrorCode.getErrorDescription(response)
                // Same inline codes as the request flow, except "10048", which falls to the toast
                // branch here.
                when (code) {
                    "10002",
                    "10009",
                    "10014",
                    "10015",
                    "10025" -> {}
                    else -> {
                        response.showErrorToast()
                        // Dismissed here because the early return skips the dismiss at the end.
                        App.getInstance().dismissLoading()
                        return@launch
                    }
                }
                _uiState.update { it.copy(error = error) }
            }
            App.getInstance().dismissLoading()
        }
    }

    private fun startCountDown() {
        countDownJob?.cancel()
        // Truncated to whole seconds, so the first second shown may last less than a full second.
        startTimeStamp = (System.currentTimeMillis() / 1000).toInt()

        countDownJob = viewModelScope.launch {
            try {
                while (true) {
                    val currentTimeStamp = (System.currentTimeMillis() / 1000).toInt()
                    val timePast = currentTimeStamp - startTimeStamp
                    // For example, 60 total seconds with 15 elapsed leaves 45.
                    val remainSeconds = totalSeconds - timePast

                    // A zero or negative start, such as a server wait of 0, emits 0 once and ends
                    // the loop.
                    if (remainSeconds <= 0) {
                        _uiState.emit(_uiState.value.copy(resendSeconds = 0))
                        break
                    }

                    _uiState.emit(_uiState.value.copy(resendSeconds = remainSeconds))
                    delay(1000)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the cancel calls can stop this job, and any other
                // failure sets the countdown to 0.
                if (e is CancellationException) throw e
                _uiState.emit(_uiState.value.copy(resendSeconds = 0))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        countDownJob?.cancel()
    }
}
