/*
 * One-off signals that login screens send to trigger navigation. Objects carry no data, while data
 * classes carry what the next screen needs.
 */
package com.app.mobile.pages.login.cnlogin

import com.app.mobile.pages.login.regionverify.LoginRegionVerifyArgs

sealed interface CnLoginEvent {
    object LoginSuccess : CnLoginEvent

    data class ToVerifyEmail(val email: String, val countdownSeconds: Int) : CnLoginEvent

    data class ToInputPhone(val operation: CnInputPhoneOperation, val token: String) : CnLoginEvent

    /**
     * CnInputPhoneVM builds contact as area, a hyphen, then the phone with spaces removed.
     */
    data class ToVerifyPhone(
        val operation: CnVerifyPhoneOperation,
        val contact: String,
        val token: String
    ) : CnLoginEvent

    data class ToResetPwd(
        val operation: CnResetPwdOperation,
        val token: String,
        val verifyType: Int
    ) : CnLoginEvent

    data class ToRegionVerify(val args: LoginRegionVerifyArgs) : CnLoginEvent

    object BackToLogin : CnLoginEvent
}
