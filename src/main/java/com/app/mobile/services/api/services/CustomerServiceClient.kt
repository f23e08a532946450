/*
 * Client platforms a customer-service request can come from.
 */
package com.app.mobile.services.api.services

enum class CustomerServiceClient {
    WEB,
    MOBILE_WEB,
    IOS,
    ANDROID,
    HARMONY
}
