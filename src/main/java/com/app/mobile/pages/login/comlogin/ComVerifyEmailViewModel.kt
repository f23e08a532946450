/*
 * Drives an email verification-code screen for four flows: binding an email during sign-up, login
 * or OAuth, and checking a reset-password code. Creating the view model immediately requests a
 * code, but only after a captcha token check passes, and each successful send restarts a 60-second
 * resend countdown held in uiState. verify() sends the typed code to a different UserService call
 * depending on operation, records tracking events, then hands the result to the base class
 * handlers or emits a router event. Failures from either call pass through handleErrorResponse.
 * onCleared cancels the countdown job.
 */
package com.app.mobile.pages.login.comlogin

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.core.ErrorCode
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.CaptchaProvider
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.api.services.VerificationAction
import com.app.mobile.services.api.services.isVerificationCodeSent
import com.app.mobile.services.models.AccessToken
import com.app.mobile.services.models.AuthenticationNextStep
import com.app.mobile.services.oauth.RecaptchaManager
import com.app.mobile.services.tracker.AccountSettingsTracking
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * token is sent as stepToken in the bind and code-request calls, and contact is sent with every
 * request.
 */
class ComVerifyEmailViewModel(
    val operation: ComVerifyOperation,
    val token: String,
    val contact: String,
) : BaseLoginViewModel() {

    private val _uiState = MutableStateFlow(VerifyUiState())
    val uiState: StateFlow<VerifyUiState> = _uiState

    /**
     * Epoch seconds recorded when a code is sent. The countdown recomputes the remaining time from
     * this value on each tick instead of decrementing, so late ticks do not make it drift.
     */
    private var startTimeStamp = 0

    private val totalSeconds = 60

    private var countDownJob: Job? = null


    /**
     * Counts verify attempts, capped at 3: the first call reports 1, the second 2, and every later
     * call 3.
     */
    private var verifyRetryIndex: Int = 0

    init {
        // With isInit true, the input gets focus once the request finishes and is not cleared on
        // success.
        requestCode(true)
    }

    fun verify() {
        viewModelScope.launch {
            // Incremented before the request, so the first attempt is already reported as 1.
            verifyRetryIndex = (verifyRetryIndex + 1).coerceAtMost(3)
            when (operation) {
                ComVerifyOperation.SignUpBindEmail, ComVerifyOperation.LoginBindEmail, ComVerifyOperation.OauthBindEmail -> {
                    App.instance.showLoading()
                    // The code is read from the text field state at submit time, not from a cached
                    // copy.
                    val params = mapOf(
                        "stepToken" to token,
                        "contact" to contact,
                        "verificationCode" to _uiState.value.verifyTextState.text
                    )
                    val bindResult = UserService.bindContactToAccount(params)
                    AccountSettingsTracking.trackCaptchaVerify(
                        bindResult,
                        3,
                        2,
                        verifyRetryIndex
                    )
                    // On success failure stays null, so failCode and failReason are passed as
                    // null.
                    val failure = if (bindResult.isSuccess()) null else AccountSettingsTracking.bindFailure(bindResult)
                    val businessEvent = PXTracker.BusinessEventContext(PXTracker.PageId.AUTH_FORCE_BIND)
                    PXTracker.addAuthBindEvent(
                        businessEvent,
                        2,
                        1,
                        1,
                        verifyType = 2,
                        isSuccess = bindResult.isSuccess(),
                        failCode = failure?.code,
                        failReason = failure?.reason
                    )
                    App.instance.dismissLoading()
                    if (bindResult.isSuccess()) {
                        // Clears any inline error left by an earlier failed attempt.
                        _uiState.update { it.copy(error = "") }
                        val response = bindResult.data
                        App.instance.showSuccessToast(
                            App.instance.getLanguageString(
                                R.string.comlogin_passcode_succeed
                            )
                        )
                        // Navigation happens 50 ms after the success toast is shown.
                        delay(50)
                        // If data is neither an AccessToken nor an AuthenticationNextStep,
                        // including null, nothing further happens after the toast.
                        when (response) {
                            is AccessToken -> {
                                handleAccessToken(response)
                            }

                            is AuthenticationNextStep -> {
                                handleStep(contact, response)
                            }
                        }
                    } else {
                        handleErrorResponse(bindResult)
                    }
                }

                ComVerifyOperation.ForgotPassword -> {

                    App.instance.showLoading()
                    val params = mapOf(
                        "contact" to contact,
                        "verificationCode" to _uiState.value.verifyTextState.text
                    )
                    val res = UserService.verifyResetPasswordVerificationCode(params)
                    AccountSettingsTracking.trackCaptchaVerify(res, 2, 2, verifyRetryIndex)
                    App.instance.dismissLoading()
                    if (res.isSuccess()) {
                        _uiState.update { it.copy(error = "") }
                        // A null data value is passed on to the router as an empty string.
                        _eventFlow.emit(
                            BaseLoginViewModel.Event.Router(
                                getResetPassWordRouter(
                                    "FORGOT_PASSWORD",
                                    res.data ?: "",
                                    contact
                                )
                            )
                        )
                    } else {
                        handleErrorResponse(res)
                    }
                }
            }

        }
    }

    /**
     * The input is cleared before the intercept check, so even intercepted responses leave an
     * empty field. Focus is requested only when the response is not intercepted. The five listed
     * codes appear as an inline error and any other code as a toast.
     */
    private suspend fun handleErrorResponse(response: GraphqlResponse<*>) {
        val code = response.errorCode
        _uiState.value.verifyTextState.setTextAndPlaceCursorAtEnd("")
        if (handleFlowIntercept(response)) {
            return
        }
        _uiState.value.focusRequester.requestFocus()
        when (code) {
            "10009", "10014", "10015", "10025", "10047" -> {
                val newState = _uiState.value.copy(
                    error = ErrorCode.getErrorDescription(response)

                )
                // Builds the new state from the current value instead of using update, unlike the
                // other error writes.
                _uiState.emit(newState)
            }

            else -> {
                response.showErrorToast()
            }
        }

    }

    /**
     * The error is cleared synchronously, before the coroutine starts, so a resend tap hides the
     * old message at once.
     */
    fun requestCode(isInit: Boolean = false) {
        _uiState.update { it.copy(error = "") }
        viewModelScope.launch {
            App.instance.showLoading()
            // ForgotPassword uses scene 2 and the bind flows use 3, the same numbers verify()
            // passes for each flow.
            val scene = if (operation == ComVerifyOperation.ForgotPassword) 2 else 3
            val captchaAccess =
                RecaptchaManager.checkCaptchaToken(CaptchaProvider.GOOGLE_ENT)
            AccountSettingsTracking.trackRiskVerify(scene, captchaAccess)
            // When the captcha check fails, no code request is sent and the countdown does not
            // restart.
            if (!captchaAccess) {
                App.instance.dismissLoading()
                if (isInit) {
                    _uiState.value.focusRequester.requestFocus()
                }
                App.instance.showErrorToast("Something went wrong")
                return@launch
            }
            // This when is exhaustive over the four operations, so adding an operation requires a
            // new branch here.
            val verificationAction = when (operation) {
                ComVerifyOperation.LoginBindEmail, ComVerifyOperation.SignUpBindEmail -> VerificationAction.LOGIN
                ComVerifyOperation.ForgotPassword -> VerificationAction.RESET_PASSWORD
                ComVerifyOperation.OauthBindEmail -> VerificationAction.BIND_CONTACT
            }
            val params = mapOf(
                "stepToken" to token,
                "contact" to contact,
                "action" to verificationAction.name
            )
            val res = UserService.requestVerificationCode(params)
            AccountSettingsTracking.trackCaptchaSend(res, scene, 2)
            App.instance.dismissLoading()
            // On the first request, focus is given to the input whatever the outcome.
            if (isInit) {
                _uiState.value.focusRequester.requestFocus()
            }
            // There are three outcomes: code sent, which restarts the timer; success without a
            // send, which shows a send-failed toast; or an error, which is intercepted or shown as
            // a toast.
            if (res.isVerificationCodeSent()) {
                // A resend clears the previously typed code, while the initial request leaves the
                // field as it is.
                if (!isInit) {
                    _uiState.value.verifyTextState.setTextAndPlaceCursorAtEnd("")
                    _uiState.value.focusRequester.requestFocus()
                }
                // Set before startCountDown so that the first tick shows the full 60 seconds.
                startTimeStamp = (System.currentTimeMillis() / 1000).toInt()
                startCountDown()
            } else if (res.isSuccess()) {
                App.instance.showErrorToast(
                    App.instance.getLanguageString(
                        R.string.login_regionverify_error_sendfailed
                    )
                )
            } else {
                if (handleFlowIntercept(res)) {
                    return@launch
                }
                res.showErrorToast()
            }
        }
    }

    private fun startCountDown() {
        // Cancels any earlier loop so that only one job writes resendSeconds.
        countDownJob?.cancel()
        countDownJob = viewModelScope.launch {
            try {
                while (true) {
                    val now = (System.currentTimeMillis() / 1000).toInt()
                    val elapsed = now - startTimeStamp
                    // Example: a code sent at second 1000 leaves 47 remaining at second 1013. At
                    // second 1060 or later the result is 0 or less, so 0 is emitted and the loop
                    // stops.
                    val remaining = totalSeconds - elapsed
                    if (remaining <= 0) {
                        _uiState.emit(_uiState.value.copy(resendSeconds = 0))
                        break
                    } else {
                        _uiState.emit(_uiState.value.copy(resendSeconds = remaining))
                    }
                    delay(1000)
                }
            } catch (_: Exception) {
                // Cancellation raises CancellationException, which is an Exception, so cancelling
                // the job also ends here and sets resendSeconds to 0.
                _uiState.emit(_uiState.value.copy(resendSeconds = 0))
            }

        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the countdown loop when the view model is cleared.
        countDownJob?.cancel()
    }
}
