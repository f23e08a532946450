/*
 * Two channels for login region verification: PHONE or EMAIL.
 */
package com.app.mobile.services.api.services

enum class LoginRegionVerificationChannel {
    PHONE,
    EMAIL,
}
