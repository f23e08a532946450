/*
 * Runs the login screen for email with password and for Facebook or Google sign-in, holding all
 * screen state in one StateFlow that the UI collects. Password login strips spaces from the
 * account, clears earlier errors, passes a captcha check, calls UserService.accountLogin and maps
 * failure codes onto field or form errors. OAuth login first gets a token from OauthManager, then
 * calls UserService.oauthLogin. Both paths share one ending: an AccessToken goes to the inherited
 * handleAccessToken, an AuthenticationNextStep goes to handleStep with a contact value, and each
 * outcome is sent to PXTracker.
 */
package com.app.mobile.pages.login.comlogin

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.isValidEmail
import com.app.mobile.pages.login.LoginOrigin
import com.app.mobile.services.api.core.ErrorCode
import com.app.mobile.services.api.services.AccountAuthType
import com.app.mobile.services.api.services.CaptchaProvider
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.AccessToken
import com.app.mobile.services.models.AuthenticationNextStep
import com.app.mobile.services.oauth.OauthManager
import com.app.mobile.services.oauth.RecaptchaManager
import com.app.mobile.services.tracker.AccountSettingsTracking
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ComLoginViewModel : BaseLoginViewModel() {

    /**
     * Every change goes through update with copy, so each edit builds on the latest state and
     * keeps fields that were not touched.
     */
    private val _uiState = MutableStateFlow(ComLoginUIState())
    val uiState: StateFlow<ComLoginUIState> = _uiState


    /**
     * Only updateLastStep writes this value, so it holds whatever value was last passed there.
     */
    var lastStepType: LastStepType? = null
        private set

    /**
     * Flips the current value, so two calls bring back the starting visibility.
     */
    fun showOrHidePassword() {
        _uiState.update {
            val showPassword = !it.showPassword
            return@update it.copy(showPassword = showPassword)
        }
    }

    fun clickPrivacyCheckBox() {
        _uiState.update {
            val privacyCheckBoxSelected = !it.privacyCheckBoxSelected
            return@update it.copy(privacyCheckBoxSelected = privacyCheckBoxSelected)
        }
    }

    /**
     * Ticks the box and closes the sheet in one update, so collectors never see the sheet open
     * with consent already given.
     */
    fun clickPrivacyAndDismissBottomSheet() {
        _uiState.update {
            return@update it.copy(privacyCheckBoxSelected = true, showPrivacyBottomSheet = false)
        }
    }

    fun dismissPrivacyBottomSheet() {
        _uiState.update {
            return@update it.copy(showPrivacyBottomSheet = false)
        }
    }

    /**
     * The route comes from the inherited getInputEmailRouter with an empty second argument. It
     * runs in a coroutine because emitting to the event flow suspends.
     */
    fun forgetPasswordClick() {
        viewModelScope.launch {
            val transferParam = getInputEmailRouter("FORGET_PASSWORD", "")
            _eventFlow.emit(Event.Router(transferParam))
        }
    }

    fun passwordLogin() {
        val account = _uiState.value.email.text.toString().replace(" ", "")
        _uiState.value.email.setTextAndPlaceCursorAtEnd(account)
        // The password is sent as typed, with no trimming.
        val password = _uiState.value.password.text.toString()
        // Clears all error texts and the password border before the request, so messages from an
        // earlier try do not stay. This runs at once, before the coroutine starts.
        _uiState.update {
            it.copy(
                emailError = "",
                showPasswordErrorBound = false,
                passwordError = "",
                totalError = ""
            )
        }

        // 创建 LoginOrigin 对象，在登录请求发出前创建
        val loginOrigin = LoginOrigin.comPassword()

        viewModelScope.launch {
            App.instance.showLoading()

            // The boolean result is tracked before it is checked, so a failed captcha is still
            // recorded.
            val captchaToken = RecaptchaManager.checkCaptchaToken(CaptchaProvider.GOOGLE_ENT)
            AccountSettingsTracking.trackRiskVerify(1, captchaToken)

            // With no captcha token the login request is never sent, and the user only sees a
            // generic error toast.
            if (!captchaToken) {
                App.instance.dismissLoading()
                App.instance.toastUnknownError()
                return@launch
            }

            val response =
                UserService.accountLogin(
                    data = mapOf(
                        "authType" to AccountAuthType.PASSWORD,
                        "account" to account,
                        "password" to password
                    )
                )

            // Loading is hidden once, before branching, so every later branch starts with it
            // closed.
            App.instance.dismissLoading()

            if (!response.isSuccess) {
                // The failure is tracked before the UI reacts, whichever error branch follows.
                val authFailure = AccountSettingsTracking.authFailure(response)

                PXTracker.addAuthResultEvent(
                    context = PXTracker.BusinessEventContext(
                        pageId = PXTracker.PageId.AUTH_ENTRY,
                        elementId = PXTracker.ElementId.AUTH_SUBMIT_BUTTON
                    ),
                    authResultType = 2,
                    authMethod = loginOrigin.authMethod,
                    loginType = loginOrigin.loginType,
                    needForceBind = false,
                    isSuccess = false,
                    failCode = authFailure.code,
                    failReason = authFailure.reason
                )

                val errorMessage = ErrorCode.getErrorDescription(response)

                // The listed codes go to one of three places: the form-wide message, the password
                // field with its red border, or the email field. Any other code falls through to a
                // toast.
                when (response.errorCode) {
                    "10002",
                    "10009",
                    "10010",
                    "10019",
                    "10025" -> _uiState.update {
                        it.copy(totalError = errorMessage)
                    }

                    "10007" -> _uiState.update {
                        it.copy(
                            showPasswordErrorBound = true,
                            passwordError = errorMessage
                        )
                    }

                    "10006" -> _uiState.update {
                        it.copy(emailError = errorMessage)
                    }

                    else -> {
                        response.showErrorToast()
                    }
                }
                // Returning here keeps the success branch below from running on a failed response.
                return@launch
            }

            // Data of any other type is ignored, so the screen just stays as it is, with loading
            // already hidden.
            when (val loginData = response.data) {
                is AccessToken -> {
                    // A false result from handleAccessToken is tracked as SERVER_REJECT instead of
                    // a success.
                    val isSuccess = handleAccessToken(loginData)

                    PXTracker.addAuthResultEvent(
                        context = PXTracker.BusinessEventContext(
                            pageId = PXTracker.PageId.AUTH_ENTRY,
                            elementId = PXTracker.ElementId.AUTH_SUBMIT_BUTTON
                        ),
                        authResultType = 2,
                        authMethod = loginOrigin.authMethod,
                        loginType = loginOrigin.loginType,
                        needForceBind = false,
                        isSuccess = isSuccess,
                        failCode = if (isSuccess) null else PXTracker.FailCode.SERVER_REJECT,
                        failReason = if (isSuccess) null else "server_reject"
                    )
                }

                is AuthenticationNextStep -> {
                    AccountSettingsTracking.trackAuthenticationNextStep(
                        loginData,
                        loginOrigin.authMethod,
                        loginOrigin.loginType
                    )

                    val contact = when {
                        loginData.contact.isNotEmpty() -> loginData.contact
                        account.isValidEmail() -> account
                        else -> ""
                    }

                    // Passing loginOrigin lets the next step track its events under the password
                    // login method.
                    handleStep(contact, loginData, loginOrigin)
                }

                else -> {}
            }
        }
    }

    /**
     * Returns false and opens the privacy sheet when consent is missing. Callers should go on only
     * when it returns true, since this method starts no login.
     */
    fun checkPrivacy(): Boolean {
        if (!_uiState.value.privacyCheckBoxSelected) {
            _uiState.update {
                return@update it.copy(showPrivacyBottomSheet = true)
            }
            return false
        }
        return true
    }

    fun oauthLogin(type: OauthType) {
        viewModelScope.launch {
            // For Google the loading indicator shows while the provider runs. For Facebook it
            // shows only after a token arrives.
            if (type != OauthType.FaceBook) {
                App.instance.showLoading()
            }
            val result = when (type) {
                OauthType.FaceBook -> {
                    OauthManager.faceBookLogin()
                }

                OauthType.Google -> {
                    OauthManager.googleLogin()
                }
            }

            val loginOrigin = LoginOrigin.comOauth(type)
            // Authorization counts as successful exactly when the provider token is not empty. An
            // empty token is tracked as THIRD_PARTY_AUTH_FAIL.
            PXTracker.addAuthThirdPartyAuthorizeEvent(
                context = PXTracker.BusinessEventContext(
                    pageId = PXTracker.PageId.AUTH_ENTRY,
                    elementId = PXTracker.ElementId.AUTH_THIRD_PARTY_BUTTON
                ),
                loginType = loginOrigin.loginType,
                authorizeScene = 1,
                isSuccess = result.token.isNotEmpty(),
                failCode = if (result.token.isEmpty()) PXTracker.FailCode.THIRD_PARTY_AUTH_FAIL else null,
                failReason = if (result.token.isEmpty()) "third_party_auth_fail" else null
            )

            if (result.token.isNotEmpty()) {
                if (type == OauthType.FaceBook) {
                    App.instance.showLoading()
                }

                // Turns the enum into the provider name sent in the oauthLogin request body.
                val oauthProvider = when (type) {
                    OauthType.FaceBook -> "FACEBOOK"
                    OauthType.Google -> "GOOGLE"
                }

                val response = UserService.oauthLogin(
                    data = mapOf(
                        "oauthProvider" to oauthProvider,
                        "token" to result.token
                    )
                )

                App.instance.dismissLoading()

                // Unlike password login, every OAuth failure shows a toast and never sets a field
                // error.
                if (!response.isSuccess) {
                    val authFailure = AccountSettingsTracking.authFailure(response)

                    PXTracker.addAuthResultEvent(
                        context = PXTracker.BusinessEventContext(
                            pageId = PXTracker.PageId.AUTH_ENTRY,
                            elementId = PXTracker.ElementId.AUTH_SUBMIT_BUTTON
                        ),
                        authResultType = 2,
                        authMethod = loginOrigin.authMethod,
                        loginType = loginOrigin.loginType,
                        needForceBind = false,
                        isSuccess = false,
                        failCode = authFailure.code,
                        failReason = authFailure.reason
                    )

                    response.showErrorToast()
                    return@launch
                }

                when (val loginData = response.data) {
                    is AccessToken -> {
                        val isSuccess = handleAccessToken(loginData)

                        PXTracker.addAuthResultEvent(
                            context = PXTracker.BusinessEventContext(
                                pageId = PXTracker.PageId.AUTH_ENTRY,
                                elementId = PXTracker.ElementId.AUTH_SUBMIT_BUTTON
                            ),
                            authResultType = 2,
                            authMethod = loginOrigin.authMethod,
                            loginType = loginOrigin.loginType,
                            needForceBind = false,
                            isSuccess = isSuccess,
                            failCode = if (isSuccess) null else PXTracker.FailCode.SERVER_REJECT,
                            failReason = if (isSuccess) null else "server_reject"
                        )
                    }

                    is AuthenticationNextStep -> {
                        AccountSettingsTracking.trackAuthenticationNextStep(
                            loginData,
                            loginOrigin.authMethod,
                            loginOrigin.loginType
                        )
                        // The server's contact is used as is, with no fallback, because this path
                        // has no typed account.
                        handleStep(loginData.contact, loginData, loginOrigin)
                    }

                    else -> {}
                }
            } else {
                // Loading is dismissed through the current activity. If there is none, this call
                // does nothing. A cancelled sign-in shows "cancelled"; any other failure shows the
                // provider's errorMessage.
                App.instance.currentBaseActivity?.dismissLoading()
                if (result.isCancel) {
                    App.instance.showErrorToast("cancelled")
                } else {
                    App.instance.showErrorToast(result.errorMessage)
                }
                return@launch
            }
        }
    }

    /**
     * Uses the same contact fallback as password login, but calls handleStep without a
     * loginOrigin.
     */
    fun handleRegionVerifyNextStep(step: AuthenticationNextStep) {
        val account = _uiState.value.email.text.toString().replace(" ", "")
        val contact =
            step.contact.ifEmpty { if (account.isValidEmail()) account else "" }
        viewModelScope.launch {
            handleStep(contact, step)
        }
    }

    fun updateLastStep(lastStepType: LastStepType?) {
        this.lastStepType = lastStepType
    }

    fun saveLastStep() {
        // Com 不实现历史栈逻辑
    }

}
