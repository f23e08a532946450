/*
 * Five platforms from which a membership purchase can be made.
 */
package com.app.mobile.services.api.services

enum class MembershipPurchasePlatform {
    IOS,
    ANDROID,
    HARMONYOS,
    WECHAT_MINI_PROGRAM,
    WEB,
}
