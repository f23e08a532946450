/*
 * Two ways a subscription change takes effect: charged immediately or deferred.
 */
package com.app.mobile.services.payment

/**
 * 升级/降级时的续费模式。
 * - [CHARGE_FULL_PRICE]：立即按新价格全额支付。
 * - [DEFERRED]：当前周期结束后切换新计划。
 */
enum class SubscriptionReplacementMode {
    CHARGE_FULL_PRICE,
    DEFERRED
}
