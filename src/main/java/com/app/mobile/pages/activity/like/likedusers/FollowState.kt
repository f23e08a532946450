package com.app.mobile.pages.activity.like.likedusers

/**
 * Immutable snapshot of one user's follow relationship.
 */
data class FollowState(
    val isFollowedByMe : Boolean,
    val isFollowingMe  : Boolean = false,
    val isLoading      : Boolean = false
)
