/*
 * Builds the (authMethod, loginType) code pairs that record how a user signed in, with one factory
 * per login path on the international and domestic sites. The pair is passed on to region
 * verification. Third-party logins share authMethod 6 and differ only by loginType.
 */
package com.app.mobile.pages.login

import com.app.mobile.pages.login.cnlogin.CnThirdPartyLoginType
import com.app.mobile.pages.login.comlogin.OauthType

/**
 * 登录来源
 */
data class LoginOrigin(val authMethod: Int, val loginType: Int) {

    companion object {
        /** 密码登录 */
        fun comPassword(): LoginOrigin = LoginOrigin(authMethod = 1, loginType = 21)

        /** 国际站第三方登录（Facebook、Google） */
        fun comOauth(type: OauthType): LoginOrigin =
            LoginOrigin(
                authMethod = 6,
                loginType = when (type) {
                    OauthType.FaceBook -> 23
                    OauthType.Google -> 22
                },
            )

        /** 国内站帐号密码登录（包括短信登录）*/
        fun cnAccountLogin(
            captchaLogin: Boolean,
            phonePwdLogin: Boolean,
            accountIsEmail: Boolean,
        ): LoginOrigin = LoginOrigin(
            authMethod = if (captchaLogin) 2 else 1,
            loginType = if (captchaLogin || phonePwdLogin) {
                // Captcha login and phone-password login both land here, so captchaLogin=false
                // with phonePwdLogin=true gives (1, 11), while captchaLogin=true gives (2, 11).
                11 // 国内手机短信验证码登录
            } else {
                if (accountIsEmail) 21 else 16 // 密码登录。邮箱账号登录：21国际账号密码登录； 手机号码登录：16，国内手机密码登录
            },
        )

        /** 国内站第三方登录（微信、微博） */
        fun cnThirdParty(type: CnThirdPartyLoginType): LoginOrigin =
            LoginOrigin(
                authMethod = 6,
                loginType = when (type) {
                    CnThirdPartyLoginType.WECHAT -> 12
                    CnThirdPartyLoginType.WEIBO -> 13
                },
            )
    }
}
