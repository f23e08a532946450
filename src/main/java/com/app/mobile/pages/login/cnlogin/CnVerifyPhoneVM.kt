/*
 * Drives the phone verification-code screen for binding a phone after signup or login and for
 * password reset. Construction immediately asks for a code. requestPhoneCaptcha first checks a
 * graphic captcha token, then asks UserService to send the code and starts a resend countdown.
 * verifyCaptcha submits the typed code to either the bind or the reset-password endpoint,
 * depending on operation. Failures from both paths go through processErrorCode, and the countdown
 * relies on totalSeconds being set before startCountDown is called.
 */
package com.app.mobile.pages.login.cnlogin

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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * token is sent only by the bind branch of verifyCaptcha, as stepToken; the forgot-password flow
 * never reads it.
 */
class CnVerifyPhoneVM(
    val operation: CnVerifyPhoneOperation,
    val token: String,
    val contact: String
) : CnBaseViewModel() {
    private val _uiState = MutableStateFlow(CnVerifyUiState())
    val uiState: StateFlow<CnVerifyUiState> = _uiState
    /**
     * Holds the single running countdown, so a new send can cancel it before starting another.
     */
    private var countDownJob: Job? = null
    /**
     * Countdown length in seconds: 60 by default, or the wait the server reports for too-frequent
     * resends.
     */
    private var totalSeconds = 60
    /**
     * Epoch seconds at which the current countdown began; remaining time is computed from the
     * clock, so a late loop tick does not make the display drift.
     */
    private var startTimeStamp = 0
    /**
     * Counts verify attempts for tracking only, capped at 3.
     */
    private var verifyRetryIndex = 0

    init {
        // isInit is true here, so the input is focused but not cleared.
        requestPhoneCaptcha(true)
    }
    fun requestPhoneCaptcha(isInit: Boolean = false) {
        // Clears any inline error left by an earlier attempt before sending again.
        _uiState.update { it.copy(error = "") }
        val action = when (operation) {
            CnVerifyPhoneOperation.SIGNUP_BIND_PHONE,
            CnVerifyPhoneOperation.LOGIN_BIND_PHONE -> VerificationAction.BIND_CONTACT

            CnVerifyPhoneOperation.FORGOT_PASSWORD -> VerificationAction.RESET_PASSWORD
        }
        viewModelScope.launch {
            App.getInstance().showLoading()
            //风控上报场景（2 忘记密码，3 注册/登录后强制绑定）
            val sceneCode = if (operation == CnVerifyPhoneOperation.FORGOT_PASSWORD) 2 else 3
            val passed = RecaptchaManager.checkCaptchaToken(CaptchaProvider.ALI_GRAPHIC_AUTH)
            AccountSettingsTracking.trackRiskVerify(sceneCode, passed)
            // When the captcha check fails, nothing is sent and no countdown starts, so resending
            // stays available immediately.
            if (!passed) {
                App.getInstance().dismissLoading()
                if (isInit) _uiState.value.focusRequester.requestFocus()
                App.getInstance().toastUnknownError()
                return@launch
            }
            val params = buildMap { put("contact", contact); put("action", action.name) }
            val resGraphql = UserService.requestVerificationCode(params)
            AccountSettingsTracking.trackCaptchaSend(resGraphql, sceneCode, 1)
            App.getInstance().dismissLoading()
            if (isInit) _uiState.value.focusRequester.requestFocus()
            if (resGraphql.isVerificationCodeSent()) {
                // Only a manual resend clears the old code and refocuses the field; the initial
                // send has nothing to clear.
                if (!isInit) {
                    _uiState.value.verifyTextState.setTextAndPlaceCursorAtEnd("")
                    _uiState.value.focusRequester.requestFocus()
                }
                totalSeconds = 60
                startCountDown()
            } else if (resGraphql.isSuccess()) {
                App.getInstance().showErrorToast(
                    App.getInstance().getLanguageString(R.string.login_regionverify_error_sendfailed)
                )
            } else {
                // An expired step token is handled by the base class, and this send ends here.
                if (handleStepTokenExpired(resGraphql)) return@launch
                // 重发过于频繁时，错误信息中携带剩余等待秒数
                if (resGraphql.errorCode == "10013") {
                    resGraphql.showErrorToast()
                    // An errorMessage of "45" gives a 45-second countdown; a non-numeric message
                    // falls back to 60.
                    totalSeconds = resGraphql.errorMessage.toIntOrNull() ?: 60
                    startCountDown()
                } else {
                    processErrorCode(resGraphql)
                }
            }
        }
    }
    fun verifyCaptcha() {
        // The code is read before launching, so it is the text present at the moment of the call.
        val code = _uiState.value.verifyTextState.text.toString()
        viewModelScope.launch {
            // Successive calls give 1, 2, 3, 3, … because of the cap.
            verifyRetryIndex = (verifyRetryIndex + 1).coerceAtMost(3)
            App.getInstance().showLoading()
            if (operation == CnVerifyPhoneOperation.SIGNUP_BIND_PHONE || operation == CnVerifyPhoneOperation.LOGIN_BIND_PHONE) {
                val params = buildMap { put("stepToken", token); put("contact", contact); put("verificationCode", code) }
                val res = UserService.bindContactToAccount(params)
                AccountSettingsTracking.trackCaptchaVerify(res, 3, 1, verifyRetryIndex)
                // A failure reason is computed only for failed binds; on success the code and
                // reason passed below are null.
                val bindFailure = if (res.isSuccess()) null else AccountSettingsTracking.bindFailure(res)
                PXTracker.addAuthBindEvent(
                    PXTracker.BusinessEventContext(PXTracker.PageId.AUTH_FORCE_BIND),
                    1,
                    1,
                    1,
                    null,
                    1,
                    res.isSuccess(),
                    bindFailure?.code,
                    bindFailure?.reason
                )
                App.getInstance().dismissLoading()
                if (res.isSuccess()) {
                    _uiState.update { it.copy(error = "") }
                    // An AccessToken finishes login and a next step continues the flow; any other
                    // data type does nothing.
                    when (val data = res.data) {
                        is AccessToken -> handleAccessToken(data)
                        is AuthenticationNextStep -> handleStep(contact, data)
                        else -> {}
                    }
                } else {
                    processErrorCode(res)
                }
            } else {
                val params = buildMap { put("contact", contact); put("verificationCode", code) }
                val res = UserService.verifyResetPasswordVerificationCode(params)
                AccountSettingsTracking.trackCaptchaVerify(res, 2, 1, verifyRetryIndex)
                App.getInstance().dismissLoading()
                if (res.isSuccess()) {
                    _uiState.update { it.copy(error = "") }
                    // A missing token becomes an empty string, and navigation to reset still
                    // happens.
                    val resetPasswordToken = res.data ?: ""
                    sendEvent(CnLoginEvent.ToResetPwd(CnResetPwdOperation.FORGOT_PASSWORD, resetPasswordToken, 1))
                } else {
                    processErrorCode(res)
                }
            }
        }
    }

    private suspend fun processErrorCode(res: GraphqlResponse<*>) {
        // The entered code is cleared on every error, even when the step token turns out to be
        // expired.
        _uiState.value.verifyTextState.setTextAndPlaceCursorAtEnd("")
        if (handleStepTokenExpired(res)) return
        val error = ErrorCode.getErrorDescription(res)
        // The listed codes show their description inline in the UI state; any other code is shown
        // as a toast instead.
        when (res.errorCode) {
            "10002",
            "10009",
            "10014",
            "10015",
            "10025",
            "10048" -> {
                _uiState.update { it.copy(error = error) }
            }

            else -> {
                res.showErrorToast()
            }
        }
    }

    private fun startCountDown() {
        countDownJob?.cancel()
        // Truncated to whole seconds, matching the per-second updates below.
        startTimeStamp = (System.currentTimeMillis() / 1000).toInt()
        countDownJob = viewModelScope.launch {
            try {
                while (true) {
                    val currentTime = (System.currentTimeMillis() / 1000).toInt()
                    val elapsedTime = currentTime - startTimeStamp
                    val remainingTime = totalSeconds - elapsedTime
                    // With totalSeconds 60 and a start at 1000, the loop emits 60 down to 1; at
                    // 1060 it emits 0 and stops.
                    if (remainingTime <= 0) {
                        val curState = _uiState.value
                        _uiState.emit(curState.copy(resendSeconds = 0))
                        break
                    } else {
                        val curState = _uiState.value
                        _uiState.emit(curState.copy(resendSeconds = remainingTime))
                        delay(1000)
                    }
                }
            } catch (e: Exception) {
                val curState = _uiState.value
                _uiState.emit(curState.copy(resendSeconds = 0))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the countdown loop when the screen's view model is released.
        countDownJob?.cancel()
    }
}
