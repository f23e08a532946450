package com.app.mobile.services.api.services

/**
 * Six searchable kinds; CONTEST appears here but in no other kind enum.
 */
enum class SearchResourceType {
    USER,
    PHOTO,
    PHOTO_GROUP,
    VIDEO,
    GALLERY,
    CONTEST
}
