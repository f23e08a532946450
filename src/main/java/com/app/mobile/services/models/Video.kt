/*
 * Holds one video's metadata, visibility and moderation flags, engagement counts and optional
 * place fields as an immutable value, and derives an aspect ratio for sizing it; every parameter
 * has a default, so a partial payload still constructs.
 */
package com.app.mobile.services.models

/**
 * The aspectRatio getter divides width by height and clamps the result, so 1920x1080 gives about
 * 1.78, 100x2000 gives 0.05 raised to 0.1, and a zero height returns 1 instead of dividing by
 * zero.
 */
data class Video(
    val __typename: String = "Video",
    val id: String = "",
    val uploader: User? = null,
    val uploadedAt: String? = null,
    val coverURL: String? = null,
    val url: String? = null,
    val duration: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val isDeleted: Boolean = false,
    val isPrivate: Boolean = false,
    val privateSetByAdmin: Boolean = false,
    val isProcessing: Boolean = false,
    val isInReview: Boolean = false,
    val isLikedByMe: Boolean = false,
    val isAigc: Boolean = false,
    val taggedAigc: Boolean = false,
    val userDeclaredAigc: Boolean = false,
    val isNsfw: Boolean = false,
    val questInfo: ResourceQuestInfo? = null,

    val title: String? = null,
    val description: String? = null,
    val viewCount: Int = 0,
    val likeCount: Int = 0,
    val commentCount: Int = 0,
    val hasComment: Boolean = false,
    val favorCount: Int = 0,
    val shareCount: Int = 0,
    val honors: List<PhotoHonor>? = null,
    val locationText: String? = null,
    val status: String = "",
    val privacy: String = "",
    val downloadable: String = "",
    val aiTrainingOptIn: Boolean = false,

    // Location
    val country: String? = null,
    val state: String? = null,
    val city: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val location: String? = null,
    val poi: String? = null
) : VideoResource {

    // Width / height, clamped to [0.1, 10]; 1 when the height is unknown
    val aspectRatio: Float
        get() = if (height != 0) (width.toFloat() / height.toFloat()).coerceIn(0.1f, 10f) else 1f
}
