/*
 * Defines the closed set of login screens as serializable values: argument-free screens are
 * singleton objects, and screens needing input carry it as constructor fields, so each destination
 * encodes with its arguments.
 */
package com.app.mobile.pages.login.cnlogin

import kotlinx.serialization.Serializable

@Serializable
sealed class CnLoginRouter {
    @Serializable
    object Login : CnLoginRouter()

    @Serializable
    object InputEmail : CnLoginRouter()

    /**
     * Every field type here, including the operation types, must itself be serializable.
     */
    @Serializable
    data class InputPhone(
        val operation: CnInputPhoneOperation,
        val token: String
    ) : CnLoginRouter()

    @Serializable
    data class VerifyEmail(
        val email: String,
        val countdownSeconds: Int
    ) : CnLoginRouter()

    @Serializable
    data class VerifyPhone(
        val operation: CnVerifyPhoneOperation,
        val token: String,
        val contact: String
    ) : CnLoginRouter()

    @Serializable
    data class ResetPassword(
        val operation: CnResetPwdOperation,
        val token: String,
        val verifyType: Int
    ) : CnLoginRouter()
}
