/*
 * Groups membership offers into products and recurringProducts, both defaulting to empty lists.
 */
package com.app.mobile.services.models

data class MembershipProductList(
    val products: List<MembershipProduct> = listOf(),
    val recurringProducts: List<MembershipProduct> = listOf(),
)
