/*
 * Maps a double-tap outcome to three effect flags; only LIKE sends a like and triggers haptic
 * feedback.
 */
package com.app.mobile.common.viewer

enum class DoubleTapLikeDecision(
    val playHeart: Boolean,
    val sendLike: Boolean,
    val haptic: Boolean
) {
    IGNORE(playHeart = false, sendLike = false, haptic = false),
    HEART_ONLY(playHeart = true, sendLike = false, haptic = false),
    LIKE(playHeart = true, sendLike = true, haptic = true)
}
