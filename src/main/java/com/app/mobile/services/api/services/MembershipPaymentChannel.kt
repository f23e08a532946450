/*
 * Three membership payment channels that share PaymentChannel's constants but form a separate,
 * non-interchangeable type.
 */
package com.app.mobile.services.api.services

enum class MembershipPaymentChannel {
    BLUESNAP_CC,
    BRAINTREE_PAYPAL,
    WECHAT,
}
