package com.app.mobile.services.api.services

/**
 * Five search modes, from plain text to technique, in this order.
 */
enum class SearchType {
    TEXT,
    LOCATION,
    CAMERA,
    CATEGORY,
    TECHNIQUE
}
