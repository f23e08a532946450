/*
 * Nine video states, from CREATED through review to BANNED, DELETED and MODERATED.
 */
package com.app.mobile.services.api.services

enum class VideoStatus {
    CREATED,
    UPLOADED,
    SCANNED,
    IN_REVIEW,
    ACTIVE,
    INACTIVE_USER,
    BANNED,
    DELETED,
    MODERATED
}
