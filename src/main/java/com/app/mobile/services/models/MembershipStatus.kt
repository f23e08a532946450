package com.app.mobile.services.models

/**
 * 用户会员状态
 */
data class MembershipStatus(
    val level: String = "",
    val status: String = "",
    val startDate: String = "",
    val expiryDate: String = "",
    val autoRenewal: Boolean = false,
    val purchasePlatform: String = "",
    val purchaseChannel: String = "",
    val purchaseMode: String = "",
    val freeTrialEligible: Boolean = false,
    val paidBefore: Boolean = false,
    val unit: String = ""
) {
    /**
     * 状态非空且不是 BASIC_FREE / UNKNOWN 时视为激活态。
     */
    val active: Boolean
        get() = status.isNotEmpty()
              && status != "BASIC_FREE"
              && status != "UNKNOWN"
}
