/*
 * Describes a comment that can carry its own nested replies as further Comment objects.
 */
package com.app.mobile.services.models

/**
 * Only creator, id, type and createdAt are required non-null, with defaults. Optional lists and
 * users default to null rather than empty. Counts default to zero and flags to false, so an empty
 * Comment can still be built.
 */
data class Comment(
    val id: String = "",
    val type: String = "",
    val creator: User = User(),
    val content: String? = null,
    val mentionedUsers: List<User>? = null,
    val photos: List<CommentPhoto>? = null,
    val language: String? = null,
    val createdAt: String = "",
    val createdLocation: String? = null,
    val replyCount: Int = 0,
    val replyToUser: User? = null,
    val parentId: String? = null,
    val isSecondaryReply: Boolean = false,
    val replies: List<Comment>? = null,
    val isLikedByMe: Boolean = false,
    val likeCount: Int = 0,
    val isInReview: Boolean = false,
    val isHidden: Boolean = false
)
