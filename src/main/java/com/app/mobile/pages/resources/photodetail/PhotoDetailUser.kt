/*
 * Holds the user fields a photo detail screen needs. toPhotoDetailUser copies User fields by
 * position and keeps only the membership level, which is null when there is no membership.
 */
package com.app.mobile.pages.resources.photodetail

import com.app.mobile.services.models.User

data class PhotoDetailUser(
    val id: String,
    val displayName: String,
    val avatar: String?,
    val membership: String? = null,
    val userType: List<String> = emptyList(),
    val isBlockedByMe: Boolean = false,
    val isFollowedByMe: Boolean = false,
    val isFollowingMe: Boolean = false,
)

fun User.toPhotoDetailUser() : PhotoDetailUser {
    return PhotoDetailUser(id, displayName, avatar, membership?.level, userType, isBlockedByMe, isFollowedByMe, isFollowingMe)
}
