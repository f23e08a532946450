/*
 * Resource types that can appear in the following feed.
 */
package com.app.mobile.services.api.services

enum class FollowingFeedResourceType {
    PHOTO,
    PHOTO_GROUP,
    GALLERY,
    VIDEO
}
