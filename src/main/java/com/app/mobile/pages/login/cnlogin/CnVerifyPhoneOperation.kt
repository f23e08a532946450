/*
 * Lists the three flows a phone verification step can belong to, and is serializable with kotlinx.
 */
package com.app.mobile.pages.login.cnlogin

import kotlinx.serialization.Serializable

@Serializable
enum class CnVerifyPhoneOperation {
    SIGNUP_BIND_PHONE,
    LOGIN_BIND_PHONE,
    FORGOT_PASSWORD
}
