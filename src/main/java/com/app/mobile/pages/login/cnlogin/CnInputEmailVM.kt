/*
 * Drives the email step that requests a RESET_PASSWORD verification code. Screen state lives in
 * one StateFlow of CnInputEmailUIState and each change is made with update and copy. clickNext
 * validates the email and checks the privacy box, then starts one coroutine job that runs a
 * captcha check and the code request. checkPrivacyAndContinue ticks the box and reruns clickNext,
 * while an unticked box only opens the privacy sheet. The result is a ToVerifyEmail event sent
 * through sendEvent, an inline email error, or a toast.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.isValidEmail
import com.app.mobile.services.api.services.CaptchaProvider
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.api.services.isVerificationCodeSent
import com.app.mobile.services.oauth.RecaptchaManager
import com.app.mobile.services.tracker.AccountSettingsTracking
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CnInputEmailVM: CnBaseViewModel() {

    private val _uiState = MutableStateFlow(CnInputEmailUIState())
    val uiState: StateFlow<CnInputEmailUIState> = _uiState

    /**
     * Holds the running code request so that repeated taps cannot start a second one while it is
     * still active.
     */
    private var requestCaptchaJob: Job? = null

    init {
        viewModelScope.launch {
            // Waits briefly before asking for focus, so the screen has a chance to attach the
            // requester first.
            delay(100)
            _uiState.value.focusRequester.requestFocus()
        }
    }

    fun clickPrivacyCheckBox() {
        _uiState.update {
            it.copy(
                privacyCheckBoxSelected = !_uiState.value.privacyCheckBoxSelected
            )
        }
    }

    fun dismissPrivacyBottomSheet() {
        _uiState.update {
            it.copy(
                showPrivacyBottomSheet = false
            )
        }
    }

    /**
     * Ticks the box before calling clickNext with its default showPrivacy of true, so checkPrivacy
     * passes and the request goes ahead.
     */
    fun checkPrivacyAndContinue() {
        _uiState.update {
            it.copy(
                privacyCheckBoxSelected = true
            )
        }
        clickNext()
    }

    /** [showPrivacy]: the page shows the privacy box (NavInputEmail draws it without); only then must it be ticked. */
    fun clickNext(showPrivacy: Boolean = true) {
        val emailText = _uiState.value.email.text.toString().replace(" ", "")
        val emailValid = emailText.isValidEmail()

        if (!emailValid) {
            _uiState.update {
                it.copy(
                    emailError = App.instance.getLanguageString(R.string.cnlogin_input_email_invalid)
                )
            }
            // An invalid email stops here, so the privacy check and the network request never run.
            return
        } else {
            _uiState.update {
                it.copy(
                    emailError = ""
                )
            }
        }

        // When showPrivacy is false the checkbox is skipped; otherwise an unticked box opens the
        // sheet and no request is made.
        if (!showPrivacy || checkPrivacy()) {
            requestEmailCaptcha(emailText)
        }
    }

    private fun requestEmailCaptcha(email: String) {
        if (requestCaptchaJob != null && requestCaptchaJob?.isActive == true) {
            return
        }

        requestCaptchaJob = viewModelScope.launch {
            App.instance.showLoading()
            val captchaProvider = CaptchaProvider.ALI_GRAPHIC_AUTH
            val captchaToken = RecaptchaManager.checkCaptchaToken(captchaProvider)
            // The captcha result is tracked before it is checked, so failures are recorded as
            // well.
            AccountSettingsTracking.trackRiskVerify(2, captchaToken)
            // If the captcha check fails, the service is never called.
            if (!captchaToken) {
                App.instance.dismissLoading()
                App.instance.toastUnknownError()
                return@launch
            }

            val params = mapOf(
                "contact" to email,
                "action" to "RESET_PASSWORD"
            )
            val result = UserService.requestVerificationCode(params)

            AccountSettingsTracking.trackCaptchaSend(
                result,
                2,
                2
            )
            App.instance.dismissLoading()

            // This is checked before isSuccess, so a successful result that does not count as sent
            // shows the send-failed toast.
            if (result.isVerificationCodeSent()) {
                sendEvent(CnLoginEvent.ToVerifyEmail(email, 60))
                return@launch
            } else if (result.isSuccess) {
                App.instance.showErrorToast(App.instance.getLanguageString(R.string.login_regionverify_error_sendfailed))
            } else if (result.errorCode == "10001") {
                _uiState.update { currentState ->
                    currentState.copy(emailError = App.instance.getLanguageString(R.string.cnlogin_error_emailincorrect))
                }
            } else if (result.errorCode == "10013") {
                result.showErrorToast()
                // The error message is read as the countdown interval, so "45" gives 45 and a
                // non-numeric message gives 60.
                val interval = result.errorMessage.toIntOrNull() ?: 60
                sendEvent(CnLoginEvent.ToVerifyEmail(email, interval))
            } else {
                result.showErrorToast()
            }
        }
    }

    /**
     * Returns false and opens the privacy sheet when the box is unticked; clickNext then waits for
     * the user to act.
     */
    private fun checkPrivacy(): Boolean {
        if (!_uiState.value.privacyCheckBoxSelected) {
            _uiState.update {
                it.copy(
                    showPrivacyBottomSheet = true
                )
            }
            return false
        }
        return true
    }
}
