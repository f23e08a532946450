/*
 * Drives an email-entry step used either to recover a forgotten password or to bind an email to an
 * OAuth login. The screen observes uiState and calls clickNext. Spaces are stripped and the
 * address must pass isValidEmail. A FORGET_PASSWORD flow must also have the privacy box ticked;
 * otherwise the consent sheet opens, and checkPrivacyAndContinue retries. On success a router
 * event carrying the token and email is emitted.
 */
package com.app.mobile.pages.login.comlogin

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.isValidEmail
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class InputEmailViewModel(val operation: InputEmailOperation, val token: String) :
    BaseLoginViewModel() {

    private val _uiState = MutableStateFlow(InputEmailUIState())
    val uiState: StateFlow<InputEmailUIState> = _uiState

    init {
        viewModelScope.launch {
            // Request focus on the email field shortly after creation
            delay(100)
            _uiState.value.focusRequester.requestFocus()
        }
    }

    fun clickPrivacyCheckBox() {
        _uiState.value = _uiState.value.copy(privacyCheckBoxSelected = !_uiState.value.privacyCheckBoxSelected)
    }

    fun dismissPrivacyBottomSheet() {
        _uiState.value = _uiState.value.copy(showPrivacyBottomSheet = false)
    }

    /**
     * Sets the box before calling clickNext so that the consent check there passes instead of
     * reopening the sheet.
     */
    fun checkPrivacyAndContinue() {
        _uiState.value = _uiState.value.copy(showPrivacyBottomSheet = false, privacyCheckBoxSelected = true)
        clickNext()
    }

    fun clickNext() {
        val email = _uiState.value.email.text.toString().replace(" ", "")
        _uiState.value.email.setTextAndPlaceCursorAtEnd(email)
        if (!email.isValidEmail()) {
            _uiState.value = _uiState.value.copy(
                emailError = App.instance.getLanguageString(R.string.comlogin_input_email_invalid)
            )
            return
        } else {
            _uiState.value = _uiState.value.copy(
                emailError = ""
            )
        }
        // Only the password-reset path requires consent; OAUTH_BIND_EMAIL skips this check and
        // continues directly.
        if(operation == InputEmailOperation.FORGET_PASSWORD && !_uiState.value.privacyCheckBoxSelected){
            _uiState.value = _uiState.value.copy(showPrivacyBottomSheet = true, privacyCheckBoxSelected = false)
            return
        }

        // The route name string differs per operation, while the token and the cleaned email are
        // passed through unchanged.
        viewModelScope.launch {
            when (operation) {
                InputEmailOperation.FORGET_PASSWORD -> {
                    _eventFlow.emit(
                        Event.Router(
                            BaseLoginViewModel.getVerifyEmailRouter(
                                "ForgotPassword",
                                token,
                                email
                            )
                        )
                    )
                }

                InputEmailOperation.OAUTH_BIND_EMAIL -> {
                    _eventFlow.emit(
                        Event.Router(
                            BaseLoginViewModel.getVerifyEmailRouter(
                                "OauthBindEmail",
                                token,
                                email
                            )
                        )
                    )
                }
            }
        }
    }
}
