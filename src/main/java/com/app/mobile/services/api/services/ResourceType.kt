package com.app.mobile.services.api.services

/**
 * Three resource kinds: PHOTO, PHOTO_GROUP and VIDEO, in this order.
 */
enum class ResourceType {
    PHOTO,
    PHOTO_GROUP,
    VIDEO
}
