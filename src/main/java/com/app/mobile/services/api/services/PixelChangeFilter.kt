/*
 * Declares three pixel-change filters: top-ups, purchase deductions and expirations.
 */
package com.app.mobile.services.api.services

enum class PixelChangeFilter {
    TOP_UP,
    PURCHASE_DEDUCTION,
    EXPIRED,
}
