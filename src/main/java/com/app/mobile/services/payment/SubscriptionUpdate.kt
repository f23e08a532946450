package com.app.mobile.services.payment

/**
 * 订阅升级/降级的换档参数。
 * @param oldPurchaseToken 旧订阅的购买令牌。
 * @param replacementMode  换档模式（立即全价 vs 周期结束生效）。
 */
data class SubscriptionUpdate(
    val oldPurchaseToken: String,
    val replacementMode: SubscriptionReplacementMode
)
