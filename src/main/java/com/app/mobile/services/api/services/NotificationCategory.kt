package com.app.mobile.services.api.services

/**
 * Five top-level notification categories, declared from SYSTEM to TRUSTED.
 */
enum class NotificationCategory {
    SYSTEM,
    INTERACTION,
    WORK,
    REVIEW,
    TRUSTED,
}
