/*
 * Holds the phone-entry screen's state in a StateFlow and turns taps into state changes or a
 * navigation event. clickNext strips spaces from the typed phone, checks it against the selected
 * area, then checks the privacy checkbox. If the box is unticked, it shows a bottom sheet instead.
 * checkPrivacyAndContinue ticks the box, hides the sheet and reruns clickNext without the privacy
 * check. On success the input operation is mapped to its verify operation and a ToVerifyPhone
 * event is sent.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.isValidPhoneNumber
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CnInputPhoneVM(val operation: CnInputPhoneOperation, val token: String = "") : CnBaseViewModel() {
    init {
        viewModelScope.launch {
            // _uiState is declared below this block, so it is read only after the delay, once the
            // constructor has finished initialising it.
            delay(100)

            _uiState.value.let {
                it.focusRequester.requestFocus()
            }
        }
    }

    private val _uiState: MutableStateFlow<CnInputPhoneUIState> = MutableStateFlow(CnInputPhoneUIState())
    val uiState: StateFlow<CnInputPhoneUIState> = _uiState

    fun clickPrivacyCheckBox() {
        _uiState.update {
            it.copy(
                privacyCheckBoxSelected = !_uiState.value.privacyCheckBoxSelected,
            )
        }
    }

    fun updateArea(area: String) {
        _uiState.update {
            it.copy(
                area = area,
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

    fun checkPrivacyAndContinue() {
        _uiState.update {
            it.copy(
                privacyCheckBoxSelected = true,
                showPrivacyBottomSheet = false
            )
        }

        clickNext(showPrivacy = false)
    }

    private fun checkPrivacy(): Boolean {
        if (!_uiState.value.privacyCheckBoxSelected) {
            _uiState.update {
                it.copy(
                    showPrivacyBottomSheet = true,
                )
            }

            return false
        }

        return true
    }

    fun clickNext(showPrivacy: Boolean = true) {
        val area = _uiState.value.area
        // Spaces are dropped before validation, so "123 456" is checked and sent as "123456".
        val phone = _uiState.value.phone.text.toString().replace(" ", "")

        // Any earlier error is cleared first, so a corrected number does not keep showing the old
        // message.
        _uiState.update {
            it.copy(
                phoneError = "",
            )
        }

        if (!phone.isValidPhoneNumber(area)) {
            _uiState.update {
                it.copy(
                    phoneError = App.getInstance().getLanguageString(R.string.cnlogin_input_phone_invalid)
                )
            }

            return
        }

        // showPrivacy is false only when coming from checkPrivacyAndContinue, which has already
        // ticked the box.
        if (showPrivacy && !checkPrivacy()) {
            return
        }

        // This when has no else branch, so a new CnInputPhoneOperation value needs its own mapping
        // here before it compiles.
        val verifyPhoneOperation = when (operation) {
            CnInputPhoneOperation.SIGNUP_BIND_PHONE -> CnVerifyPhoneOperation.SIGNUP_BIND_PHONE
            CnInputPhoneOperation.LOGIN_BIND_PHONE -> CnVerifyPhoneOperation.LOGIN_BIND_PHONE
            CnInputPhoneOperation.FORGOT_PASSWORD -> CnVerifyPhoneOperation.FORGOT_PASSWORD
        }

        // With area "86" and phone "123456", contact becomes "86-123456".
        sendEvent(CnLoginEvent.ToVerifyPhone(verifyPhoneOperation, "${_uiState.value.area}-$phone", token))
    }
}
