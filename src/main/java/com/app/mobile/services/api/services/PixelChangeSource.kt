/*
 * Declares eight pixel-change sources, pairing recharge and payment with their refunds, plus
 * grants, EXPIRE and OTHER.
 */
package com.app.mobile.services.api.services

enum class PixelChangeSource {
    RECHARGE,
    RECHARGE_REFUND,
    MEMBERSHIP_GRANT,
    ACTIVITY_GRANT,
    EXPIRE,
    PAYMENT,
    PAYMENT_REFUND,
    OTHER,
}
