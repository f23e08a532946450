/*
 * Resolves raw plan price fields into one sale and list price pair plus a discount flag.
 */
package com.app.mobile.services.payment

/**
 * 根据会员套餐的标价与折扣字段，统一解析出「实际售价」与「原价」。
 *
 * - [discountPrice] 大于 0 时作为实际售价，否则取 [price]。
 * - 原价优先取 [basePrice]，其次 [cost]，都无效时取 [price]。
 *
 * 判定是否在促销期，请用“实际售价 [Pricing.saleCents] < 原价 [Pricing.listCents]”。
 */
object MembershipPricing {

    data class Pricing(
        val saleCents: Int,
        val listCents: Int,
        val hasDiscount: Boolean,
        val discountInPercent: Int,
    )

    fun resolve(
        price: Int,
        cost: Int,
        basePrice: Int,
        discountPrice: Int,
        discountInPercent: Int,
    ): Pricing {
        // 有折扣价时取折扣价，否则取售价
        val saleCents = if (discountPrice > 0) discountPrice else price

        /**
         * Non-positive values count as absent: price 3000, cost 0, basePrice 4500, discountPrice
         * 2500 gives sale 2500, list 4500, hasDiscount true.
         */
        val listCents = when {
            basePrice > 0 -> basePrice
            cost > 0 -> cost
            else -> price
        }

        /**
         * When every fallback lands on price, sale equals list and this is false.
         */
        val hasDiscount = saleCents > 0 && listCents > 0 && saleCents < listCents
        return Pricing(
            saleCents = saleCents,
            listCents = listCents,
            hasDiscount = hasDiscount,
            discountInPercent = discountInPercent,
        )
    }
}
