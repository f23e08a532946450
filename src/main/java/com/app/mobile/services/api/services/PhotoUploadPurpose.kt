/*
 * Declares three upload purposes, PHOTO, PHOTO_GROUP and LICENSING_PHOTO, with no extra data.
 */
package com.app.mobile.services.api.services

enum class PhotoUploadPurpose {
    PHOTO,
    PHOTO_GROUP,
    LICENSING_PHOTO,
}
