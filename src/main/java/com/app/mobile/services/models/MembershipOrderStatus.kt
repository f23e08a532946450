/*
 * Membership order status; both end timestamps stay null unless supplied.
 */
package com.app.mobile.services.models

data class MembershipOrderStatus(
    val orderId: String = "",
    val status: String = "",
    val expireAt: String? = null,
    val membershipEndAt: String? = null
)
