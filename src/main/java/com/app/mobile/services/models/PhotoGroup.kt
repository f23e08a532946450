/*
 * Holds one photo group record that implements GroupResource, bundling its cover, uploader, status
 * flags, counters, quest info and category references. Every property has a default, so an
 * instance can be built with no arguments: nullable fields start as null, counters as zero and
 * flags as false.
 */
package com.app.mobile.services.models

/**
 * Only repostCount is a var and can change on an existing instance. coverPhotos defaults to an
 * empty list, but honors defaults to null.
 */
data class PhotoGroup(
    val id: String = "",
    val cover: Photo? = null,
    val uploader: User? = null,
    val createdAt: String? = null,
    val isDeleted: Boolean = false,
    val isPrivate: Boolean = false,
    val privateSetByAdmin: Boolean = false,
    val isInReview: Boolean = false,
    val isRepostedByMe: Boolean = false,
    val isNsfw: Boolean = false,
    val questInfo: ResourceQuestInfo? = null,
    val title: String? = null,
    val description: String? = null,
    val commentCount: Int = 0,
    val hasComment: Boolean = false,
    val favorCount: Int = 0,
    val likeCount: Int = 0,
    val shareCount: Int = 0,
    val viewCount: Int = 0,
    val numCount: Int = 0,
    var repostCount: Int = 0,
    val publicItemCount: Int = 0,
    val isLikedByMe: Boolean = false,
    val coverPhotos: List<Photo> = emptyList(),
    val honors: List<PhotoHonor>? = null,
    val category: String? = null,
    val privacy: String = "",
    val manualCategory: CategoryTagRef? = null,
    val manualSubCategory: CategoryTagRef? = null
) : GroupResource
