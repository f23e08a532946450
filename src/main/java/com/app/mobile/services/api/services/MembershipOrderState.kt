/*
 * Six states a membership order can hold, including REFUNDING and REFUNDED.
 */
package com.app.mobile.services.api.services

enum class MembershipOrderState {
    PENDING,
    PAID,
    FAILED,
    EXPIRED,
    REFUNDING,
    REFUNDED,
}
