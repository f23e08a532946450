/*
 * Serializable enum naming two password-reset operations, usable as serialized values.
 */
package com.app.mobile.pages.login.cnlogin

import kotlinx.serialization.Serializable

@Serializable
enum class CnResetPwdOperation {
    STRONG_PASSWORD , FORGOT_PASSWORD,
}
