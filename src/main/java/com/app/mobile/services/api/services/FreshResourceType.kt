/*
 * Fresh resource types: photo, photo group, gallery, with no video.
 */
package com.app.mobile.services.api.services

enum class FreshResourceType {
    PHOTO,
    PHOTO_GROUP,
    GALLERY
}
