/*
 * Wraps the three likeable resource kinds in one sealed type. Callers can then read the id, the
 * liked snapshot and the LikeResourceType without branching on the model. Each subclass forwards
 * to its wrapped model through getters, so the values are read on every access rather than fixed
 * at construction. from is the only factory in this file, and it rejects blank ids.
 */
package com.app.mobile.common.viewer

import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.Video

/**
 * 媒体双击点赞的目标抽象：把 Photo / PhotoGroup / Video 三种题源的"读 like 状态"和"标记
 * LikeResourceType"统一为一个对象。
 */
sealed class DoubleTapLikeTarget {
    abstract val id: String
    /**
     * This is the model's own isLikedByMe flag. handleDoubleTapLike asks config.likeState for the
     * liked state instead of reading this value.
     */
    abstract val snapshotLiked: Boolean
    abstract val likeResourceType: LikeResourceType

    /** Photo 题源。 */
    data class OfPhoto(val photo: Photo) : DoubleTapLikeTarget() {
        override val id: String get() = photo.id
        override val snapshotLiked: Boolean get() = photo.isLikedByMe
        override val likeResourceType: LikeResourceType get() = LikeResourceType.PHOTO
    }

    /** 多图 PhotoGroup 题源。 */
    data class OfPhotoGroup(val photoGroup: PhotoGroup) : DoubleTapLikeTarget() {
        override val id: String get() = photoGroup.id
        override val snapshotLiked: Boolean get() = photoGroup.isLikedByMe
        override val likeResourceType: LikeResourceType get() = LikeResourceType.PHOTO_GROUP
    }

    /** 视频题源。 */
    data class OfVideo(val video: Video) : DoubleTapLikeTarget() {
        override val id: String get() = video.id
        override val snapshotLiked: Boolean get() = video.isLikedByMe
        override val likeResourceType: LikeResourceType get() = LikeResourceType.VIDEO
    }

    /**
     * Blank includes whitespace-only ids, so an id of a single space also gives null. Resources
     * other than the three kinds give null as well.
     */
    companion object {
        /**
         * 从题源 [Resource] 构造目标；空 id 或不支持的题源返回 null。
         */
        fun from(resource: Resource): DoubleTapLikeTarget? = when (resource) {
            is Photo -> if (resource.id.isBlank()) null else OfPhoto(resource)
            is PhotoGroup -> if (resource.id.isBlank()) null else OfPhotoGroup(resource)
            is Video -> if (resource.id.isBlank()) null else OfVideo(resource)
            else -> null
        }
    }
}
