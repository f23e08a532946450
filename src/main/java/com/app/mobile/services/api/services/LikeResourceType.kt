/*
 * Five kinds of resource that can be liked, with COMMENT listed alongside the media types.
 */
package com.app.mobile.services.api.services

enum class LikeResourceType {
    PHOTO,
    PHOTO_GROUP,
    VIDEO,
    GALLERY,
    COMMENT,
}
