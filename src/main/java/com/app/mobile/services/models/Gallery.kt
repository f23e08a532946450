/*
 * Holds one gallery's details, creator, cover media, counters and the viewer's own flags as a
 * single value. Every property has a default, so an instance can be built from any subset of
 * fields using named arguments.
 */
package com.app.mobile.services.models

/**
 * repostCount is the only var, so it can change in place. Because data-class equals and hashCode
 * include it, changing it changes both.
 */
data class Gallery(
    val id: String = "",
    val name: String = "",
    val creator: User? = null,
    val background: Photo? = null,
    val isDeleted: Boolean = false,
    val isPrivate: Boolean = false,
    val isRepostedByMe: Boolean = false,
    val isNsfw: Boolean = false,
    val privateSetByAdmin: Boolean = false,
    val description: String? = null,
    val kind: String? = null,
    val updatedAt: String? = null,
    val pulseScore: Double = 0.0,
    val itemCount: Int = 0,
    val likeCount: Int = 0,
    val shareCount: Int = 0,
    val commentCount: Int = 0,
    val hasComment: Boolean = false,
    val viewCount: Int = 0,
    var repostCount: Int = 0,
    val coverPhotos: List<Photo>? = null,
    val coverResources: List<Resource>? = null,
    val honors: List<PhotoHonor>? = null,
    val photographers: GalleryPhotographerConnection? = null,
    val status: String = "",
    val privacy: String = "",
    val isInGallery: Boolean = false,
    val isLikedByMe: Boolean = false
)
