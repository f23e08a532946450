package com.app.mobile.services.api.services

/**
 * Three content levels, ordered from SAFE through MODERATE to UNRESTRICTED.
 */
enum class SensitiveContentLevel {
    SAFE,
    MODERATE,
    UNRESTRICTED
}
