/*
 * Five recharge order states; the enum allows no value beyond these.
 */
package com.app.mobile.services.api.services

enum class RechargeOrderStatus {
    PENDING,
    SUCCESS,
    FAILED,
    CLOSED,
    REFUNDED
}
