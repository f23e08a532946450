/*
 * Three payment channels whose constants match MembershipPaymentChannel's, though it is a distinct
 * type.
 */
package com.app.mobile.services.api.services

enum class PaymentChannel {
    BLUESNAP_CC,
    BRAINTREE_PAYPAL,
    WECHAT,
}
