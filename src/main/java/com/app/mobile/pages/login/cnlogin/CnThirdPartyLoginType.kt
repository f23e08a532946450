/*
 * Lists the two third-party login types, WECHAT and WEIBO.
 */
package com.app.mobile.pages.login.cnlogin

enum class CnThirdPartyLoginType {
    WECHAT,
    WEIBO
}
