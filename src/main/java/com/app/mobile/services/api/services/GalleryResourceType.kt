/*
 * Resource types a gallery can contain: photo, photo group, video.
 */
package com.app.mobile.services.api.services

enum class GalleryResourceType {
    PHOTO,
    PHOTO_GROUP,
    VIDEO
}
