/*
 * Bundles a membership order, its transaction and a contract payload.
 */
package com.app.mobile.services.models

data class MembershipCheckout(
    val order: ProductSale = ProductSale(),
    val transaction: MembershipTransaction = MembershipTransaction(),
    val contractPayload: String = ""
)
