/*
 * Drives a login screen that offers three credential modes: phone plus SMS code, phone plus
 * password, and account plus password. It also offers WeChat and Weibo sign-in. All screen data
 * lives in one state flow that the UI observes, and two flags, captchaLogin and phonePwdLogin,
 * pick the mode. A login first validates the input and requires the privacy box. It then passes a
 * captcha risk check, calls the matching UserService endpoint, records tracking events, and hands
 * a token or a further step to the base class. sendCaptcha requests an SMS code and starts a
 * clock-based countdown that blocks re-sending until it reaches zero.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.isValidEmail
import com.app.mobile.isValidPhoneNumber
import com.app.mobile.pages.login.LoginOrigin
import com.app.mobile.services.api.core.ErrorCode
import com.app.mobile.services.api.services.AccountAuthType
import com.app.mobile.services.api.services.CaptchaProvider
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.api.services.isVerificationCodeSent
import com.app.mobile.services.models.AccessToken
import com.app.mobile.services.models.AuthenticationNextStep
import com.app.mobile.services.oauth.RecaptchaManager
import com.app.mobile.services.oauth.WeiboManager
import com.app.mobile.services.oauth.WeixinManager
import com.app.mobile.services.tracker.AccountSettingsTracking
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CnLoginVM : CnBaseViewModel() {

    private val _uiState = MutableStateFlow(CnLoginUIState())
    val uiState: StateFlow<CnLoginUIState> = _uiState
    /**
     * Counts captcha-mode login responses for tracking. It grows by one per response and stops at
     * 3, so a fourth or later attempt still reports 3.
     */
    private var captchaVerifyRetryIndex: Int = 0
    private var countDownJob: Job? = null
    /**
     * Wall-clock seconds since the epoch at which the current countdown began. The countdown loop
     * subtracts it from the current time.
     */
    private var startTimeStamp: Int = 0
    var isMergeAccount: Boolean = false
    /**
     * Length of the countdown in seconds. It is 60 after a successful send, or the value parsed
     * from a 10013 error.
     */
    private var totalSeconds: Int = 60
    /**
     * Provider whose login was stopped by the privacy check, kept so continueAfterAcceptPrivacy
     * can resume it. login() sets it to null on its own privacy failure, so a later acceptance
     * runs the form login rather than an older third-party attempt.
     */
    private var thirdPartyLoginType: CnThirdPartyLoginType? = null

    // 登录方式切换
    fun changeCaptchaLoginType(captchaLogin: Boolean) {
        // Switching modes clears the phone error and both server-side messages, so text from the
        // previous mode does not stay on screen. The button label is then recomputed from the new
        // flags.
        _uiState.update { it.copy(captchaLogin = captchaLogin, phoneForCaptchaError = "", serverErrorMsg = "", totalError = "") }
        changeLoginBtnText()
    }

    fun changePwdLoginType(phonePwdLogin: Boolean) {
        _uiState.update { it.copy(phonePwdLogin = phonePwdLogin, serverErrorMsg = "") }
        changeLoginBtnText()
    }

    fun updateCaptchaArea(captchaArea: String) {
        _uiState.update { it.copy(phoneForCaptchaArea = captchaArea) }
    }

    fun updatePwdArea(pwdArea: String) {
        _uiState.update { it.copy(phoneForPwdArea = pwdArea) }
    }

    private fun changeLoginBtnText() {
        // Either phone mode gets the passcode_login label. Only account plus password, where both
        // flags are false, gets the password_login label.
        if (_uiState.value.captchaLogin || _uiState.value.phonePwdLogin) {
            _uiState.update { it.copy(loginBtnRes = R.string.cnlogin_passcode_login) }
        } else {
            _uiState.update { it.copy(loginBtnRes = R.string.cnlogin_password_login) }
        }
    }

    // 功能方法
    fun showOrHidePassword() {
        _uiState.update { it.copy(showPassword = !it.showPassword) }
    }

    fun clickPrivacyCheckBox() {
        _uiState.update { it.copy(privacyCheckBoxSelected = !it.privacyCheckBoxSelected) }
    }

    fun forgetPasswordClick() {
        sendEvent(CnLoginEvent.ToInputPhone(CnInputPhoneOperation.FORGOT_PASSWORD, ""))
    }

    /**
     * Returns true only when the box is ticked. Otherwise it opens the privacy sheet as a side
     * effect and returns false, and the caller must remember what to resume.
     */
    fun checkPrivacy(): Boolean {
        if (!_uiState.value.privacyCheckBoxSelected) {
            _uiState.update { it.copy(showPrivacyBottomSheet = true) }
            return false
        }
        return true
    }

    fun continueAfterAcceptPrivacy() {
        // The pending provider is set to null before the call, so a later acceptance cannot replay
        // the same provider a second time.
        val thirdParty = thirdPartyLoginType
        if (thirdParty != null) {
            thirdPartyLoginType = null
            thirdPartyLogin(thirdParty)
            return
        }
        login()
    }

    // 登录
    fun login() {
        // Every error field is reset first, so only problems from this attempt are shown.
        _uiState.update { it.copy(phoneForCaptchaError = "", serverErrorMsg = "", phoneForPwdError = "", totalError = "") }
        if (_uiState.value.captchaLogin) {
            // Spaces are removed before checking against the selected area code. For example, "123
            // 4567" is checked as "1234567". Account-password mode skips phone validation
            // entirely.
            val isPhone = (_uiState.value.phoneForCaptchaLogin.text.toString().replace(" ", "")).isValidPhoneNumber(_uiState.value.phoneForCaptchaArea)
            if (!isPhone) {
                _uiState.update { it.copy(phoneForCaptchaError = App.getInstance().getLanguageString(R.string.cnlogin_input_phone_invalid)) }
                return
            }
        } else if (_uiState.value.phonePwdLogin) {
            val isPhone = (_uiState.value.phoneForPwdLogin.text.toString().replace(" ", "")).isValidPhoneNumber(_uiState.value.phoneForPwdArea)
            if (!isPhone) {
                _uiState.update { it.copy(phoneForPwdError = App.getInstance().getLanguageString(R.string.cnlogin_input_phone_invalid)) }
                return
            }
        }
        // Privacy is checked after the format check, so an invalid phone shows its inline error
        // without opening the sheet.
        if (!checkPrivacy()) {
            thirdPartyLoginType = null
            return
        }
        
        // All fields are read up front, and the steps below pick the ones that belong to the
        // active mode. The account password is kept as typed, without removing spaces.
        val captcha = _uiState.value.captcha.text.toString()
        val phoneForCaptchaLoginStr = _uiState.value.phoneForCaptchaLogin.text.toString().replace(" ", "")
        val accountStr = _uiState.value.account.text.toString().replace(" ", "")
        var finalPassword = _uiState.value.accountPwd.text.toString()
        val phoneForPwdLoginStr = _uiState.value.phoneForPwdLogin.text.toString().replace(" ", "")
        val phonePwdStr = _uiState.value.phonePwd.text.toString()

        // Captcha mode sends VERIFICATION_CODE. Both password modes send PASSWORD.
        val authType = if (_uiState.value.captchaLogin) AccountAuthType.VERIFICATION_CODE else AccountAuthType.PASSWORD
        var finalAccount = if (!_uiState.value.captchaLogin) {
            if (_uiState.value.phonePwdLogin) phoneForPwdLoginStr else accountStr
        } else {
            phoneForCaptchaLoginStr
        }

        if (_uiState.value.captchaLogin) {
            finalPassword = captcha
        } else if (_uiState.value.phonePwdLogin) {
            finalPassword = phonePwdStr
        }

        // Phone modes prefix the area code with a hyphen. For example, area "86" and phone
        // "1234567" become "86-1234567". Account mode sends the account with spaces removed and no
        // prefix.
        if (_uiState.value.captchaLogin) {
            finalAccount = "${_uiState.value.phoneForCaptchaArea}-$finalAccount"
        } else if (_uiState.value.phonePwdLogin) {
            finalAccount = "${_uiState.value.phoneForPwdArea}-$finalAccount"
        }

        // The origin comes from the mode flags and whether the account text is an email. Its
        // authMethod and loginType label every tracking event for this attempt.
        val origin = LoginOrigin.cnAccountLogin(_uiState.value.captchaLogin, _uiState.value.phonePwdLogin, accountStr.isValidEmail())
        // A read-only copy of the chosen password is made for the coroutine below, because
        // finalPassword is a var.
        val currentPassword = finalPassword

        viewModelScope.launch {
            // The risk check runs before any login request. If it fails, the attempt is tracked, a
            // generic error toast is shown, and no request is sent.
            val recaptchaSate = RecaptchaManager.checkCaptchaToken(CaptchaProvider.ALI_GRAPHIC_AUTH)
            AccountSettingsTracking.trackRiskVerify(authScene = 1, isSuccess = recaptchaSate)
            if (!recaptchaSate) {
                App.getInstance().dismissLoading()
                App.getInstance().toastUnknownError()
                return@launch
            }

            App.getInstance().currentBaseActivity?.showLoading()
            val response = UserService.accountLogin(mapOf("authType" to authType.name, "account" to finalAccount, "password" to currentPassword))
            App.getInstance().dismissLoading()
            if (_uiState.value.captchaLogin) {
                // Incremented after the response arrives, so the first captcha attempt reports 1.
                captchaVerifyRetryIndex = (captchaVerifyRetryIndex + 1).coerceAtMost(3)
                AccountSettingsTracking.trackCaptchaVerify(
                    response = response,
                    authScene = 1,
                    credentialType = 1,
                    retryIndex = captchaVerifyRetryIndex
                )
            }

            // On failure, captcha mode maps 10014 and 10015 to specific captcha failure codes for
            // tracking. Every other case uses authFailure(response).
            if (!response.isSuccess()) {
                val authResultFailure = if (_uiState.value.captchaLogin) {
                    when (response.errorCode) {
                        "10014" -> AccountSettingsTracking.Failure(PXTracker.FailCode.CAPTCHA_WRONG, "captcha_wrong")
                        "10015" -> AccountSettingsTracking.Failure(PXTracker.FailCode.CAPTCHA_OVER_LIMIT, "captcha_over_limit")
                        else -> AccountSettingsTracking.authFailure(response)
                    }
                } else {
                    AccountSettingsTracking.authFailure(response)
                }
                PXTracker.addAuthResultEvent(
                    context = PXTracker.BusinessEventContext(
                        pageId = PXTracker.PageId.AUTH_ENTRY,
                        elementId = PXTracker.ElementId.AUTH_SUBMIT_BUTTON,
                    ),
                    authResultType = 2,
                    authMethod = origin.authMethod,
                    loginType = origin.loginType,
                    needForceBind = false,
                    isSuccess = false,
                    failCode = authResultFailure.code,
                    failReason = authResultFailure.reason,
                )
                val description = ErrorCode.getErrorDescription(response)
                // The listed codes show the server description inline through totalError, and the
                // three branches behave the same. Any other code shows a toast instead.
                when (response.errorCode) {
                    "10002", "10009", "10025" -> {
                        updateTotalErrorMsg(description)
                    }
                    "10007", "10019", "10020" -> {
                        updateTotalErrorMsg(description)
                    }
                    "10014", "10015" -> {
                        updateTotalErrorMsg(description)
                    }
                    else -> {
                        response.showErrorToast()
                    }
                }
                return@launch
            }

            // A token is passed to handleAccessToken, whose Boolean result decides whether success
            // or server_reject is tracked. A further step is tracked and handed to handleStep
            // along with the contact the server returned. Any other data type does nothing.
            val data = response.data
            if (data is AccessToken) {
                val successfulLogin = handleAccessToken(data)
                PXTracker.addAuthResultEvent(
                    context = PXTracker.BusinessEventContext(
                        pageId = PXTracker.PageId.AUTH_ENTRY,
                        elementId = PXTracker.ElementId.AUTH_SUBMIT_BUTTON,
                    ),
                    authResultType = 2,
                    authMethod = origin.authMethod,
                    loginType = origin.loginType,
                    needForceBind = false,
                    isSuccess = successfulLogin,
                    failCode = if (successfulLogin) null else PXTracker.FailCode.SERVER_REJECT,
                    failReason = if (successfulLogin) null else "server_reject",
                )
            } else if (data is AuthenticationNextStep) {
                AccountSettingsTracking.trackAuthenticationNextStep(data, origin.authMethod, origin.loginType)
                handleStep(data.contact, data, origin)
            }
        }
    }

    /**
     * The general server message is cleared so that only this combined error shows.
     */
    private fun updateTotalErrorMsg(totalError: String) {
        _uiState.update { it.copy(serverErrorMsg = "", totalError = totalError) }
    }

    fun thirdPartyLogin(type: CnThirdPartyLoginType) {
        // Unlike login(), the blocked provider is stored so the flow can resume after the user
        // accepts.
        if (!checkPrivacy()) {
            thirdPartyLoginType = type
            return
        }
        viewModelScope.launch {
            App.getInstance().currentBaseActivity?.showLoading()
            // The provider SDK call suspends until it yields a token or null. A null token is
            // tracked as an authorization failure, and the flow stops quietly after hiding the
            // loading indicator.
            val oauthToken: String? = when (type) {
                CnThirdPartyLoginType.WECHAT -> WeixinManager.wxLogin()
                CnThirdPartyLoginType.WEIBO -> WeiboManager.weiBoLogin()
            }
            val origin = LoginOrigin.cnThirdParty(type)
            PXTracker.addAuthThirdPartyAuthorizeEvent(
                context = PXTracker.BusinessEventContext(
                    pageId = PXTracker.PageId.AUTH_ENTRY,
                    elementId = PXTracker.ElementId.AUTH_THIRD_PARTY_BUTTON,
                ),
                loginType = origin.loginType,
                authorizeScene = 1,
                isSuccess = oauthToken != null,
                failCode = if (oauthToken == null) PXTracker.FailCode.THIRD_PARTY_AUTH_FAIL else null,
                failReason = if (oauthToken == null) "third_party_auth_fail" else null,
            )
            if (oauthToken == null) {
                App.getInstance().dismissLoading()
                return@launch
            }
            // Here the risk check runs after the provider authorization, not before it. A failure
            // still aborts before the server call.
            val recaptchaSate = RecaptchaManager.checkCaptchaToken(CaptchaProvider.ALI_GRAPHIC_AUTH)
            AccountSettingsTracking.trackRiskVerify(authScene = 1, isSuccess = recaptchaSate)
            if (!recaptchaSate) {
                App.getInstance().dismissLoading()
                App.getInstance().toastUnknownError()
                return@launch
            }
            // The server receives the provider name as text along with the provider token.
            val provider = if (type == CnThirdPartyLoginType.WECHAT) "WECHAT" else "WEIBO"
            val response = UserService.oauthLogin(mapOf("oauthProvider" to provider, "token" to oauthToken))
            App.getInstance().dismissLoading()
            if (!response.isSuccess()) {
                val failure = AccountSettingsTracking.authFailure(response)
                PXTracker.addAuthResultEvent(
                    context = PXTracker.BusinessEventContext(
                        pageId = PXTracker.PageId.AUTH_ENTRY,
                        elementId = PXTracker.ElementId.AUTH_SUBMIT_BUTTON,
                    ),
                    authResultType = 2,
                    authMethod = origin.authMethod,
                    loginType = origin.loginType,
                    needForceBind = false,
                    isSuccess = false,
                    failCode = failure.code,
                    failReason = failure.reason,
                )
                // Unlike the form login, every third-party failure is reported with a toast. None
                // is shown inline.
                response.showErrorToast()
                return@launch
            }

            val data = response.data
            if (data is AccessToken) {
                val successfulLogin = handleAccessToken(data)
                PXTracker.addAuthResultEvent(
                    context = PXTracker.BusinessEventContext(
                        pageId = PXTracker.PageId.AUTH_ENTRY,
                        elementId = PXTracker.ElementId.AUTH_SUBMIT_BUTTON,
                    ),
                    authResultType = 2,
                    authMethod = origin.authMethod,
                    loginType = origin.loginType,
                    needForceBind = false,
                    isSuccess = successfulLogin,
                    failCode = if (successfulLogin) null else PXTracker.FailCode.SERVER_REJECT,
                    failReason = if (successfulLogin) null else "server_reject",
                )
            } else if (data is AuthenticationNextStep) {
                AccountSettingsTracking.trackAuthenticationNextStep(data, origin.authMethod, origin.loginType)
                // An empty contact is passed because no phone or account was entered on this path.
                handleStep("", data, origin)
            }
        }
    }

    fun sendCaptcha() {
        // A running countdown blocks new requests, so repeated taps do nothing until it reaches 0.
        if (_uiState.value.countdownSeconds > 0) {
            return
        }
        val isPhone = _uiState.value.phoneForCaptchaLogin.text.toString().replace(" ", "").isValidPhoneNumber(_uiState.value.phoneForCaptchaArea)
        if (!isPhone) {
            _uiState.update { it.copy(phoneForCaptchaError = App.getInstance().getLanguageString(R.string.cnlogin_input_phone_invalid)) }
            return
        } else {
            _uiState.update { it.copy(phoneForCaptchaError = "") }
        }
        viewModelScope.launch {
            App.getInstance().showLoading()
            val recaptchaSate = RecaptchaManager.checkCaptchaToken(CaptchaProvider.ALI_GRAPHIC_AUTH)
            AccountSettingsTracking.trackRiskVerify(authScene = 1, isSuccess = recaptchaSate)
            if (!recaptchaSate) {
                App.getInstance().dismissLoading()
                App.getInstance().toastUnknownError()
                return@launch
            }

            // The contact uses the same area-hyphen-phone form as login, and the action is LOGIN.
            val response = UserService.requestVerificationCode(mapOf(
                "contact" to "${_uiState.value.phoneForCaptchaArea}-${_uiState.value.phoneForCaptchaLogin.text.toString().replace(" ", "")}",
                "action" to "LOGIN"
            ))
            AccountSettingsTracking.trackCaptchaSend(
                response = response,
                authScene = 1,
                credentialType = 1,
            )
            App.getInstance().dismissLoading()
            // A successful response alone is not enough. If the server did not confirm that the
            // code was sent, a generic send-failed toast is shown and no countdown starts.
            val isSended = response.isVerificationCodeSent()
            if (isSended) {
                totalSeconds = 60
                startCountdown()
            } else {
                if (response.isSuccess()) {
                    App.getInstance().showErrorToast(App.getInstance().getLanguageString(R.string.login_regionverify_error_sendfailed))
                } else {
                    response.showErrorToast()
                    if (response.errorCode == "10013") {
                        // the error message carries the remaining seconds
                        totalSeconds = response.errorMessage.toIntOrNull() ?: 60
                        startCountdown()
                    }
                }
            }
        }
    }

    private fun startCountdown() {
        // Any running countdown is cancelled first, so only one loop ever writes countdownSeconds.
        countDownJob?.cancel()
        startTimeStamp = (System.currentTimeMillis() / 1000).toInt()
        countDownJob = viewModelScope.launch {
            try {
                while (true) {
                    val systemTime = (System.currentTimeMillis() / 1000).toInt()
                    // Remaining time comes from the wall clock, not from counting loop turns, so a
                    // late delay does not add drift. For example, with totalSeconds 60, a start of
                    // 1000 and a current time of 1013, 47 seconds remain.
                    val remainingSeconds = totalSeconds - (systemTime - startTimeStamp)
                    // On reaching zero the loop publishes 0 and ends, which lets sendCaptcha run
                    // again.
                    if (remainingSeconds <= 0) {
                        _uiState.emit(_uiState.value.copy(countdownSeconds = 0))
                        break
                    }
                    _uiState.emit(_uiState.value.copy(countdownSeconds = remainingSeconds))
                    delay(1000)
                }
            } catch (e: Exception) {
                _uiState.emit(_uiState.value.copy(countdownSeconds = 0))
            }
        }
    }

    fun dismissPrivacyBottomSheet() {
        _uiState.update { it.copy(showPrivacyBottomSheet = false) }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the countdown loop when the view model is cleared.
        countDownJob?.cancel()
    }
}
