/*
 * Immutable state for a login form with three modes: SMS code with phone, account with password,
 * and phone with password. Each mode has its own inputs and error text, and a shared button label,
 * server error, privacy consent and countdown sit beside them.
 */
package com.app.mobile.pages.login.cnlogin

import androidx.compose.foundation.text.input.TextFieldState
import com.app.mobile.R

/**
 * The TextFieldState fields are mutable objects, and data-class copy() is shallow, so copies share
 * them. Both area codes default to "86".
 */
data class CnLoginUIState(
    val captchaLogin: Boolean = true,
    val phonePwdLogin: Boolean = true,

    val phoneForCaptchaLogin: TextFieldState = TextFieldState(),//短信验证码登录的手机号
    val phoneForCaptchaArea: String = "86",
    val captcha: TextFieldState = TextFieldState(),//短信验证码
    val phoneForCaptchaError: String = "",//手机号格式错误

    val account: TextFieldState = TextFieldState(),//账号密码登录的账号
    val accountPwd: TextFieldState = TextFieldState(),//账号密码登录的密码

    val phoneForPwdLogin: TextFieldState = TextFieldState(),//手机号密码登录的手机号
    val phoneForPwdArea: String = "86",
    val phonePwd: TextFieldState = TextFieldState(),//手机号密码登录的手机号的密码
    val phoneForPwdError: String = "",//手机号格式错误

    val loginBtnRes: Int = R.string.cnlogin_passcode_login, //登录按钮的文字资源
    val serverErrorMsg: String = "",//服务器返回的错误信息
    val showPassword: Boolean = false,//是否显示密码

    val privacyCheckBoxSelected: Boolean = false, //注册协议checkBox 是否已经勾选
    val showPrivacyBottomSheet: Boolean = false, // 显示隐私政策底部弹窗

    val countdownSeconds: Int = 0, //倒计时秒数

    val totalError: String = ""
)
