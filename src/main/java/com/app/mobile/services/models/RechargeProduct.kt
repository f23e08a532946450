/*
 * Describes a recharge product and derives display strings from its raw fields: a currency symbol,
 * a grouped target amount and prices.
 */
package com.app.mobile.services.models

import java.util.Locale

data class RechargeProduct(
    val id: String = "",
    val name: String = "",
    val targetAmount: Long = 0,
    val targetCurrency: String = "",
    val rawAmount: String = "",
    val rawCurrency: String = "",
    val payableAmount: String = "",
    val discounted: Boolean = false,
    val imageURL: String = "",
    val description: String? = null,
    val storeProductId: String? = null
) {
    val currencySymbol: String
        get() {
            // An exact yen sign is matched before trimming because the code check below would send
            // it to the dollar default.
            if (rawCurrency.equals("\u00A5", ignoreCase = true)) return "\u00A5"
            val code = rawCurrency.trim().uppercase()
            return when {
                // Any code starting with CN, such as "CNY", maps to yen, and all others, blank
                // included, get a dollar sign.
                code.startsWith("CN") -> "\u00A5"
                else -> "$"
            }
        }

    /**
     * With US grouping, 1234567 becomes "1,234,567".
     */
    val displayPixel: String
        get() = String.format(Locale.US, "%,d", targetAmount)

    /**
     * Uses rawAmount when payableAmount is blank, for example "$ 9.99".
     */
    val displayPrice: String
        get() = "$currencySymbol ${payableAmount.ifBlank { rawAmount }}"

    /**
     * Empty unless discounted, when it shows the raw amount.
     */
    val displayOriginalPrice: String
        get() = if (discounted) "$currencySymbol $rawAmount" else ""
}
