package com.app.mobile.services.api.services

/**
 * Six reportable item kinds, from PHOTO through to USER.
 */
enum class ReportItemType {
    PHOTO,
    PHOTO_GROUP,
    VIDEO,
    GALLERY,
    COMMENT,
    USER
}
