/*
 * Serializable marker of why phone input runs: signup binding, login rebinding, or password reset.
 */
package com.app.mobile.pages.login.cnlogin

import kotlinx.serialization.Serializable

@Serializable
enum class CnInputPhoneOperation {
    /**
     * 注册流程中绑定手机号
     */
    SIGNUP_BIND_PHONE,

    /**
     * 登录流程中绑定新手机号
     */
    LOGIN_BIND_PHONE,

    /**
     * 忘记密码
     */
    FORGOT_PASSWORD
}
