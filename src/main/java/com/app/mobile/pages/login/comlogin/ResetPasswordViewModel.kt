/*
 * Drives the reset-password screen by exposing form state through a StateFlow and submitting the
 * new password with the reset token. The visibility toggles flip flags in that state.
 * confirmPassword checks that the two fields match, then calls the reset service between showing
 * and dismissing the loading indicator, and records a tracking event. A failure becomes inline
 * error state or a toast. On success it shows a toast and hands the returned access token or next
 * authentication step to the base class handlers.
 */
package com.app.mobile.pages.login.comlogin

import androidx.lifecycle.viewModelScope

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.core.ErrorCode
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.AccessToken
import com.app.mobile.services.models.AuthenticationNextStep
import com.app.mobile.services.tracker.AccountSettingsTracking
import com.app.mobile.services.tracker.PXTracker

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ResetPasswordViewModel(
    val contact: String,
    val token: String,
    private val operation: ResetPassWordOperation
) :
    BaseLoginViewModel() {

    /**
     * Every change in this class goes through update with copy, so collectors always receive a new
     * state object.
     */
    private val _uiState = MutableStateFlow(ResetPasswordState())
    val uiState: StateFlow<ResetPasswordState> = _uiState

    fun showPassWord() {
        _uiState.update {
            it.copy(showPassWord = !it.showPassWord)
        }
    }

    fun showConfirmPassWord() {
        _uiState.update {
            it.copy(showConfirmPassWord = !it.showConfirmPassWord)
        }
    }

    fun confirmPassword() {
        viewModelScope.launch {
            val password = _uiState.value.password.text
            val confirmPassword = _uiState.value.confirmPassword.text
            // The two texts must match exactly; on a mismatch the message is shown with the
            // highlight and no request is sent.
            if (password != confirmPassword) {
                _uiState.update {
                    val str =
                        App.instance.getString(R.string.comlogin_error_twopasswordnotsame)
                    it.copy(showErrorBound = true, error = str)
                }
                return@launch
            }
            // Clears any earlier mismatch or server error before the request, so a stale message
            // does not stay visible while the call runs.
            _uiState.update {
                it.copy(showErrorBound = false, error = "")
            }

            App.instance.showLoading()
            // The confirm field is sent as the new password; it equals the password field here
            // because of the check above.
            val response = UserService.resetPasswordOrSignupByResetToken(
                mapOf("resetToken" to token, "newPassword" to _uiState.value.confirmPassword.text)
            )
            App.instance.dismissLoading()

            // On success failure stays null, so failCode and failReason are reported as null.
            val failure = if (response.isSuccess()) null else AccountSettingsTracking.passwordFailure(response)
            // FORGOT_PASSWORD reports changeScene 1 and verifyType 2; any other operation reports
            // 3 for both.
            PXTracker.addAuthPasswordChangeEvent(
                context = PXTracker.BusinessEventContext(pageId = PXTracker.PageId.AUTH_PASSWORD_RESET),
                changeScene = if (operation == ResetPassWordOperation.FORGOT_PASSWORD) 1 else 3,
                verifyType = if (operation == ResetPassWordOperation.FORGOT_PASSWORD) 2 else 3,
                isSuccess = response.isSuccess(),
                failCode = failure?.code,
                failReason = failure?.reason
            )

            if (!response.isSuccess()) {
                // If the base class intercepts the response, it handles the flow itself and no
                // error is shown here.
                if (super.handleFlowIntercept(response)) {
                    return@launch
                }
                val errorDescription = ErrorCode.getErrorDescription(response = response)
                // Code 10007 sets the message and the highlight; 10009, 10016 and 10025 set only
                // the message and keep the current highlight; any other code becomes a toast.
                when (response.errorCode) {
                    "10007" -> {
                        _uiState.update {
                            it.copy(showErrorBound = true, error = errorDescription)
                        }
                    }

                    "10009", "10016", "10025" -> {
                        _uiState.update {
                            it.copy(error = errorDescription)
                        }
                    }

                    else -> {
                        response.showErrorToast()
                    }
                }

                return@launch
            }

            App.instance.showSuccessToast(App.instance.getLanguageString(R.string.comlogin_password_succeed))

            // Short pause after the success toast, before session or next-step handling begins.
            delay(50)

            val data1 = response.data
            // The type of the response data decides the follow-up: an AccessToken goes to the base
            // class token handler, an AuthenticationNextStep is forwarded with the contact, and
            // any other type ends the flow here.
            if (data1 is AccessToken) {
                var accessTokenSuccess = super.handleAccessToken(data1)
                // The auth result is tracked only for the forgot-password operation, and its
                // failure fields are set only when token handling returned false.
                if (operation == ResetPassWordOperation.FORGOT_PASSWORD) {
                    PXTracker.addAuthResultEvent(
                        context = PXTracker.BusinessEventContext(
                            pageId = PXTracker.PageId.AUTH_PASSWORD_RESET,
                            elementId = PXTracker.ElementId.AUTH_SUBMIT_BUTTON
                        ),
                        authResultType = 2,
                        authMethod = 7,
                        loginType = 21,
                        needForceBind = false,
                        isSuccess = accessTokenSuccess,
                        failCode = if (accessTokenSuccess) null else PXTracker.FailCode.SERVER_REJECT,
                        failReason = if (accessTokenSuccess) null else "server_reject"
                    )
                }

            } else if (data1 is AuthenticationNextStep) {
                super.handleStep(contact, data1, null)
            }
        }

    }
}
