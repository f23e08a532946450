/*
 * Seven OAuth sign-in providers, including WECHAT, HUAWEI and MINI_PROGRAM.
 */
package com.app.mobile.services.api.services

enum class OauthProvider {
    GOOGLE,
    FACEBOOK,
    APPLE,
    WECHAT,
    WEIBO,
    HUAWEI,
    MINI_PROGRAM,
}
