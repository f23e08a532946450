/*
 * Pairs a subscription's product id with its purchase token.
 */
package com.app.mobile.services.payment

data class ActiveSubscription(val productId: String, val purchaseToken: String)
