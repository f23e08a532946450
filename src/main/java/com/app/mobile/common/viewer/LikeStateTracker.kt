/*
 * Keeps like flags learned from named broadcasts, keyed by resource type name and id, and answers
 * like queries from them. It falls back to the target's snapshot value when no broadcast for that
 * key has been seen.
 */
package com.app.mobile.common.viewer

import com.app.mobile.services.api.services.LikeResourceType

/**
 * Records like/unlike broadcasts so that [isLiked] can override the target's snapshot state.
 */
class LikeStateTracker {
    private val likedByKey: HashMap<String, Boolean> = hashMapOf()

    fun isLiked(target: DoubleTapLikeTarget): Boolean =
        likedByKey[stateKey(target.likeResourceType, target.id)] ?: target.snapshotLiked

    fun onBroadcast(name: String, data: Map<String, Any?>) {
        // Unknown broadcast names, and data without a String id, are ignored.
        val (type, liked) = LIKE_BROADCASTS[name] ?: return
        val id = data["id"] as? String ?: return
        likedByKey[stateKey(type, id)] = liked
    }

    /**
     * PHOTO with id 42 gives "PHOTO:42", so a photo and a video with the same id stay separate.
     */
    private fun stateKey(type: LikeResourceType, id: String): String = "${type.name}:$id"

    private companion object {
        val LIKE_BROADCASTS: Map<String, Pair<LikeResourceType, Boolean>> = mapOf(
            "PHOTO_LIKED" to (LikeResourceType.PHOTO to true),
            "PHOTO_UNLIKED" to (LikeResourceType.PHOTO to false),
            "PHOTO_GROUP_LIKED" to (LikeResourceType.PHOTO_GROUP to true),
            "PHOTO_GROUP_UNLIKED" to (LikeResourceType.PHOTO_GROUP to false),
            "VIDEO_LIKED" to (LikeResourceType.VIDEO to true),
            "VIDEO_UNLIKED" to (LikeResourceType.VIDEO to false),
        )
    }
}
