package com.app.mobile.services.api.services

/**
 * Five recharge platform names; adding one changes every later ordinal.
 */
enum class RechargePlatform {
    ANDROID,
    IOS,
    MINIPROGRAM,
    WEB,
    HARMONY
}
