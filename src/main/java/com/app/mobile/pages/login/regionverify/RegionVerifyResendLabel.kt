package com.app.mobile.pages.login.regionverify

/**
 * 重发按钮的展示状态。
 */
enum class RegionVerifyResendLabel {
    /** 倒计时中 */
    COUNTDOWN,

    /** 发送中 */
    SENDING,

    /** 可以重新发送 */
    RESEND,
}
