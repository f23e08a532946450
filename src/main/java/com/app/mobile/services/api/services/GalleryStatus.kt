/*
 * Gallery states, including in review, moderated, deleted and inactive user.
 */
package com.app.mobile.services.api.services

enum class GalleryStatus {
    ACTIVE,
    IN_REVIEW,
    MODERATED,
    DELETED,
    INACTIVE_USER
}
