package com.app.mobile.services.api.services

/**
 * Three repostable kinds; VIDEO and USER are not among them.
 */
enum class RepostResourceType {
    PHOTO,
    PHOTO_GROUP,
    GALLERY
}
