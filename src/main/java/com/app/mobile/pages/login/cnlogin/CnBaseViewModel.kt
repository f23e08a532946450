/*
 * Shared base for the domestic-site login view models, turning login results into one-shot
 * CnLoginEvent values that the screen collects from uiEvent. handleStep maps a server nextStep to
 * a navigation event via nextStepEvent. handleAccessToken stores a token through Account and
 * reports success. handleStepTokenExpired sends the user back to login when the step token has
 * expired. Every event goes through sendEvent into a single channel.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.app.mobile.App
import com.app.mobile.pages.login.LoginOrigin
import com.app.mobile.pages.login.regionverify.LoginRegionVerifyArgs
import com.app.mobile.pages.login.regionverify.LoginSite
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.models.AccessToken
import com.app.mobile.services.models.AuthenticationNextStep
import com.app.mobile.services.usercenter.Account

import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class CnBaseViewModel : ViewModel() {

    companion object {

        /**
         * Returns null for an unknown step, and also for region verification when origin is null.
         * An empty account sends the user to enter a phone number instead of verifying the known
         * one.
         */
        fun nextStepEvent(account: String, step: AuthenticationNextStep, origin: LoginOrigin?) =
            when (step.step) {
                "LOGIN_BIND_CONTACT_PHONE" ->
                    if (account.isEmpty()) {
                        CnLoginEvent.ToInputPhone(CnInputPhoneOperation.LOGIN_BIND_PHONE, step.stepToken)
                    } else {
                        CnLoginEvent.ToVerifyPhone(CnVerifyPhoneOperation.LOGIN_BIND_PHONE, account, step.stepToken)
                    }

                "SIGNUP_BIND_CONTACT_PHONE" ->
                    if (account.isEmpty()) {
                        CnLoginEvent.ToInputPhone(CnInputPhoneOperation.SIGNUP_BIND_PHONE, step.stepToken)
                    } else {
                        CnLoginEvent.ToVerifyPhone(CnVerifyPhoneOperation.SIGNUP_BIND_PHONE, account, step.stepToken)
                    }

                "LOGIN_REGION_VERIFICATION" ->
                    origin?.let { CnLoginEvent.ToRegionVerify(LoginRegionVerifyArgs(step.stepToken, it, LoginSite.CN)) }

                "RESET_PASSWORD" ->
                    CnLoginEvent.ToResetPwd(CnResetPwdOperation.STRONG_PASSWORD, step.stepToken, 3)

                else -> null
            }
    }

    /**
     * Rendezvous channel: receiveAsFlow gives each event to only one collector, and an event sent
     * while nothing is collecting waits instead of being dropped.
     */
    private val _uiEvent = Channel<CnLoginEvent>()
    val uiEvent = _uiEvent.receiveAsFlow()

    protected fun sendEvent(event: CnLoginEvent) {
        viewModelScope.launch { _uiEvent.send(event) }
    }

    /** 校验stepToken是否过期，如果已经过期，直接返回登录页 */
    suspend fun handleStepTokenExpired(response: GraphqlResponse<*>): Boolean {
        if (response.errorCode == "10024") {
            response.showErrorToast()
            delay(50L)
            // sendEvent only launches the send, so true is returned before BackToLogin is
            // delivered.
            sendEvent(CnLoginEvent.BackToLogin)
            return true
        }

        return false
    }

    /** 保存AccessToken，并且发射事件 */
    suspend fun handleAccessToken(accessToken: AccessToken): Boolean {
        val r = Account.handleAccessToken(accessToken)
        // A success result without data still counts as failure.
        val isSuccess = r.isSuccess() && (r.data != null)

        if (isSuccess) {
            sendEvent(CnLoginEvent.LoginSuccess)
        } else {
            Account.showLoginError(r)
        }

        return isSuccess
    }

    /** 循环使用登录返回的nextStep */
    fun handleStep(account: String, step: AuthenticationNextStep, origin: LoginOrigin? = null) {
        val event = nextStepEvent(account, step, origin)
        if (event == null) {
            // The raw step name becomes the toast text.
            App.instance.showErrorToast(step.step)
        } else {
            sendEvent(event)
        }
    }
}
