package com.app.mobile.services.api.services

/**
 * APP_ROUTE and EXTERNAL_URL have ordinals 5 and 6 and come after the five resource types.
 */
enum class NotificationMobileJumpType {
    PHOTO,
    PHOTO_GROUP,
    GALLERY,
    USER,
    QUEST,

    /** Specific page path. */
    APP_ROUTE,

    /** External web link. */
    EXTERNAL_URL,
}
