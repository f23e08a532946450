/*
 * Declares five prize kinds: PIXEL, CASH, PHYSICAL, VIRTUAL and OTHER.
 */
package com.app.mobile.services.api.services

enum class PrizeType {
    PIXEL,
    CASH,
    PHYSICAL,
    VIRTUAL,
    OTHER,
}
