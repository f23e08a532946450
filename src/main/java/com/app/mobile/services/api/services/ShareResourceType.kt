package com.app.mobile.services.api.services

/**
 * Six shareable kinds, from USER through to QUEST.
 */
enum class ShareResourceType {
    USER,
    PHOTO,
    PHOTO_GROUP,
    VIDEO,
    GALLERY,
    QUEST
}
