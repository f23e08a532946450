/*
 * Runs a password-reset screen. It toggles the visibility of each password field, checks that the
 * two entries match, and then sends the reset token and the new password in a coroutine. Each
 * attempt is recorded with PXTracker. A failure becomes inline error text or a toast. A success
 * shows a toast and then passes the returned data to the base class handlers for a token or a next
 * step. All screen state is one CnResetPwdState in a MutableStateFlow, replaced through copy so
 * that collectors receive every change.
 */
package com.app.mobile.pages.login.cnlogin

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

class CnResetPwdVM(
    val operation: CnResetPwdOperation,
    val token: String,
    private val verifyType: Int,
) : CnBaseViewModel() {

    /**
     * All changes go through update with copy, so a new state object is emitted each time.
     */
    private val _uiState = MutableStateFlow(CnResetPwdState())

    val uiState: StateFlow<CnResetPwdState> = _uiState

    fun showPassWord() {
        // update applies the toggle to the current value, so two quick taps flip the flag twice
        // and restore it.
        _uiState.update { it.copy(showPassWord = !it.showPassWord) }
    }

    fun showConfirmPassWord() {
        _uiState.update { it.copy(showConfirmPassWord = !it.showConfirmPassWord) }
    }

    fun confirmPassword() {
        // Compares text snapshots of both fields, so two empty fields count as matching and pass
        // this check.
        if (_uiState.value.password.text.toString() != _uiState.value.confirmPassword.text.toString()) {
            _uiState.update {
                it.copy(
                    error = App.instance.getLanguageString(R.string.cnlogin_error_twopasswordnotsame),
                    showErrorBound = true
                )
            }
            // Returns before the launch, so no request is sent while the two entries differ.
            return
        } else {
            // Clears any earlier mismatch error before the request is submitted.
            _uiState.update {
                it.copy(
                    error = "",
                    showErrorBound = false
                )
            }
        }

        viewModelScope.launch {
            App.instance.showLoading()

            val response = UserService.resetPasswordOrSignupByResetToken(
                mapOf(
                    "resetToken" to token,
                    "newPassword" to _uiState.value.confirmPassword.text.toString()
                )
            )

            App.instance.dismissLoading()

            // The failure reason is computed only on failure; on success it stays null, so
            // failCode and failReason are sent as null.
            val resetFailReason = if (!response.isSuccess) {
                AccountSettingsTracking.passwordFailure(response)
            } else null
            // The event's verifyType is 1 for FORGOT_PASSWORD and 3 otherwise, while the
            // constructor's verifyType is sent as changeScene.
            PXTracker.addAuthPasswordChangeEvent(
                context = PXTracker.BusinessEventContext(PXTracker.PageId.AUTH_PASSWORD_RESET),
                verifyType = if (operation == CnResetPwdOperation.FORGOT_PASSWORD) 1 else 3,
                changeScene = verifyType,
                isSuccess = response.isSuccess,
                failCode = resetFailReason?.code,
                failReason = resetFailReason?.reason,
            )

            if (!response.isSuccess) {
                // If the base handler takes care of this response, the method stops here and shows
                // no other error.
                if (handleStepTokenExpired(response)) return@launch

                val errorMessage = ErrorCode.getErrorDescription(response)
                // Two codes only set the error text, "10007" also sets showErrorBound, and any
                // other code shows a toast and leaves the state unchanged.
                when (response.errorCode) {
                    "10016" -> {
                        _uiState.update { it.copy(error = errorMessage) }
                    }

                    "10025" -> {
                        _uiState.update { it.copy(error = errorMessage) }
                    }

                    "10007" -> {
                        _uiState.update {
                            it.copy(
                                error = errorMessage,
                                showErrorBound = true
                            )
                        }
                    }

                    else -> {
                        response.showErrorToast()
                    }
                }
                return@launch
            }

            App.instance.showSuccessToast(App.instance.getLanguageString(R.string.cnlogin_password_succeed))
            // Suspends for 50 ms after the toast before the returned data is handled.
            delay(50)

            // The type of the returned data picks the next step, and any other type is ignored.
            when (val result = response.data) {
                is AccessToken -> {
                    val ok = handleAccessToken(result)
                    // The result event is recorded only for forgot-password, and ok sets success
                    // and the failure fields; its scene value is 11 when verifyType is 1 and 21
                    // otherwise, so verifyType 2 gives 21.
                    if (operation == CnResetPwdOperation.FORGOT_PASSWORD) {
                        PXTracker.addAuthResultEvent(
                            PXTracker.BusinessEventContext(
                                PXTracker.PageId.AUTH_PASSWORD_RESET,
                                PXTracker.ElementId.AUTH_SUBMIT_BUTTON,
                            ),
                            2,
                            7,
                            if (verifyType == 1) 11 else 21,
                            false,
                            isSuccess = ok,
                            failCode = if (ok) null else PXTracker.FailCode.SERVER_REJECT,
                            failReason = if (ok) null else "server_reject",
                        )
                    }
                }

                is AuthenticationNextStep -> {
                    // Further verification is needed, so the step is passed on together with its
                    // contact.
                    handleStep(result.contact, result)
                }

                else -> {}
            }
        }
    }
}
