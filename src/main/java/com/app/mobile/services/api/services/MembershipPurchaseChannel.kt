/*
 * Five channels through which a membership can be purchased.
 */
package com.app.mobile.services.api.services

enum class MembershipPurchaseChannel {
    BRAINTREE,
    BLUESNAP,
    APP_STORE,
    GOOGLE_PLAY,
    WECHAT,
}
