/*
 * Immutable value record for one membership offer, holding its identity, tier and upgrade
 * ordering, billing period, price list, region, amounts and promotion details.
 */
package com.app.mobile.services.models

/**
 * Every parameter has a default (empty string, zero or false), so Kotlin also emits a no-argument
 * constructor; amounts are plain Int and dates stay unparsed strings.
 */
data class MembershipProduct(
    val id: String = "",
    val name: String = "",
    val memberType: Int = 0,
    val membership: String = "",
    val upgradeSequence: Int = 0,
    val duration: Int = 0,
    val unit: String = "",
    val autoRenewal: Boolean = false,
    val refundable: Boolean = false,
    val priceListId: String = "",
    val priceListName: String = "",
    val region: String = "",
    val currency: String = "",
    val price: Int = 0,
    val cost: Int = 0,
    val basePrice: Int = 0,
    val discountPrice: Int = 0,
    val discountInPercent: Int = 0,
    val promotionId: String = "",
    val promoCode: String = "",
    val promotionName: String = "",
    val startDate: String = "",
    val endDate: String = "",
)
