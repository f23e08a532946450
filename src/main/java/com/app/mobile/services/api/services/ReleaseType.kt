package com.app.mobile.services.api.services

/**
 * Two release kinds, MODEL and PROPERTY; no other value exists.
 */
enum class ReleaseType {
    MODEL,
    PROPERTY
}
