/*
 * Carries one product sale as an immutable value: ids, whole-number amounts, payment details and
 * date fields kept as plain strings with no parsing.
 */
package com.app.mobile.services.models

/**
 * Every property has an empty-string, zero or false default, so any subset can be passed by name.
 */
data class ProductSale(
    val id: String = "",
    val status: Int = 0,
    val userId: String = "",
    val productId: String = "",
    val priceListId: String = "",
    val creditAmount: Int = 0,
    val amount: Int = 0,
    val taxes: Int = 0,
    val used: Boolean = false,
    val region: String = "",
    val paymentId: String = "",
    val itemName: String = "",
    val paymentProcessor: Int = 0,
    val paymentPlatform: String = "",
    val membership: String = "",
    val promoCode: String = "",
    val billingPeriod: String = "",
    val errorMessage: String = "",
    val purchaseDate: String = "",
    val startDate: String = "",
    val endDate: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
    val purchaseKind: String = ""
)
