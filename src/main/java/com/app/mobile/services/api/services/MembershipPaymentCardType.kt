/*
 * Two membership payment card types, NATIVE and APP, with no third option.
 */
package com.app.mobile.services.api.services

enum class MembershipPaymentCardType {
    NATIVE,
    APP,
}
