package com.app.mobile.services.api.services

/**
 * Three login policy levels: SKIP, ATTEMPT and REQUIRED, in this order.
 */
enum class RemoteConfigEventLoginPolicy {
    SKIP,
    ATTEMPT,
    REQUIRED
}
