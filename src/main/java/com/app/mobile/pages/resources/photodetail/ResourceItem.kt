/*
 * Wraps a photo, a photo group or a video model in Compose snapshot state, so that screens redraw
 * when the item changes. Every shared getter and mutator branches with an exhaustive when over the
 * three subclasses, so a new subclass must be added to each branch. Mutators never edit a model in
 * place: they assign a modified copy to the state-backed property, and that assignment is what
 * notifies observers. Visibility is computed by shouldBeUnavailable and held separately in
 * unavailable; nothing in this class links the two, so callers must store the result themselves.
 */
package com.app.mobile.pages.resources.photodetail

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset

import com.app.mobile.common.view.list.PageStatus
import com.app.mobile.services.api.services.CommentResourceType
import com.app.mobile.services.api.services.GalleryResourceType
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.api.services.ReportItemType
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.PhotoHonorAmbassadorsPick
import com.app.mobile.services.models.ResourceType
import com.app.mobile.services.models.User
import com.app.mobile.services.models.Video
import com.app.mobile.services.models.getPhotoKey
import com.app.mobile.services.models.showNsfw

sealed class ResourceItem {
    /**
     * Plain field, not snapshot state, so setting it does not cause a redraw; needLoad reads it
     * together with the page statuses.
     */
    var isInit = false
    /**
     * Plain flag outside snapshot state; changing it notifies no observer.
     */
    var needRefreshComment = false

    class PhotoItem(photoInit: Photo, photoPageStatusInit: PageStatus) : ResourceItem() {
        /**
         * Replacing this with a copy is how every mutator below publishes a change to composables.
         */
        var photo: Photo by mutableStateOf(photoInit)
        var photoPageStatus: PageStatus by mutableStateOf(photoPageStatusInit)
    }

    class PhotoGroupItem(photoGroupInit: PhotoGroup, photoPageStatusInit: PageStatus) : ResourceItem() {

        var photoGroup: PhotoGroup by mutableStateOf(photoGroupInit)
        var photoPageStatus: PageStatus by mutableStateOf(photoPageStatusInit)
        /**
         * Always starts as loading, whatever status the group page was given, because the group's
         * photos load separately into photoList; needLoad also checks this status.
         */
        var photoListStatus: PageStatus by mutableStateOf(PageStatus.loading)
        /**
         * The reference never changes; the contents are edited in place, and the snapshot list
         * reports each add or remove to observers.
         */
        val photoList: SnapshotStateList<Photo> = mutableStateListOf<Photo>()

        /**
         * Marked transient so it is skipped when this object is serialized; it stays null until UI
         * code assigns the scroll state for this group's list.
         */
        @Transient
        var lazyListState: LazyListState? = null

        @Transient
        var lazyColumnRootOffset: Offset = Offset.Zero
    }

    class VideoItem(videoInit: Video, videoPageStatusInit: PageStatus) : ResourceItem() {
        var video: Video by mutableStateOf(videoInit)

        var videoPageStatus: PageStatus by mutableStateOf(videoPageStatusInit)
    }

    /**
     * True when the item was never initialised or any of its statuses is FAIL; a loading status
     * does not count once isInit is set. Example: a group with isInit true, page status success
     * and list status FAIL returns true.
     */
    fun needLoad() = when (this) {
        is PhotoItem -> {
            !isInit || photoPageStatus.status == PageStatus.Status.FAIL
        }
        is PhotoGroupItem -> {
            !isInit || photoPageStatus.status == PageStatus.Status.FAIL || photoListStatus.status == PageStatus.Status.FAIL
        }
        is VideoItem -> {
            !isInit || videoPageStatus.status == PageStatus.Status.FAIL
        }
    }

    /**
     * Snapshot-backed, so UI reading it redraws when it changes; isUnavailable below is a
     * read-only view of the same value.
     */
    var unavailable by mutableStateOf(false)

    val isUnavailable: Boolean
        get() = unavailable

    /**
     * Deletion and video processing hide an item from everyone. Block and privacy checks apply
     * only when the viewer is not the uploader. Example: a processing video uploaded by the
     * current user still returns true, while that user's own private photo returns false.
     */
    fun shouldBeUnavailable(currentUserId: String?): Boolean {
        // A null or blank user id, or a missing uploader, makes isMine false, so the owner
        // exemptions do not apply.
        val isMine = if (!currentUserId.isNullOrBlank()) {
            currentUserId == uploader?.id
        } else {
            false
        }
        // Comparing with true turns a missing uploader or a null flag into false.
        val isBlockedByMe = uploader?.isBlockedByMe == true

        val isDeleted = when (this) {
            is PhotoItem -> photo.isDeleted || photo.deletedByAdmin
            is PhotoGroupItem -> photoGroup.isDeleted
            is VideoItem -> video.isDeleted
        }
        // Private, admin-private and both AIGC flags hide content only from other users; for the
        // owner this is forced to false.
        val isPrivate = if (!isMine) {
            when (this) {
                is PhotoItem -> photo.isPrivate || photo.privateSetByAdmin || photo.taggedAigc || photo.userDeclaredAigc
                is PhotoGroupItem -> photoGroup.isPrivate || photoGroup.privateSetByAdmin
                is VideoItem -> video.isPrivate || video.privateSetByAdmin || video.taggedAigc || video.userDeclaredAigc
            }
        } else {
            false
        }
        // Only videos have a processing state here; photos and groups are never held back for it.
        val isProcessing = if (this is VideoItem) video.isProcessing else false
        return isDeleted || isProcessing || (!isMine && isBlockedByMe) || isPrivate
    }

    /**
     * Each model type supplies its own key through getPhotoKey.
     */
    val key: String
        get() {
            return when (this) {
                is PhotoItem -> photo.getPhotoKey()
                is PhotoGroupItem -> photoGroup.getPhotoKey()
                is VideoItem -> video.getPhotoKey()
            }
        }

    fun showNsfw(): Boolean {
        return when (this) {
            is PhotoItem -> photo.showNsfw()
            is PhotoGroupItem -> photoGroup.showNsfw()
            is VideoItem -> video.showNsfw()
        }
    }

    val id: String
        get() {
            return when (this) {
                is PhotoItem -> photo.id
                is PhotoGroupItem -> photoGroup.id
                is VideoItem -> video.id
            }
        }

    val uploader: User?
        get() {
            return when (this) {
                is PhotoItem -> photo.uploader
                is PhotoGroupItem -> photoGroup.uploader
                is VideoItem -> video.uploader
            }
        }

    val commentResourceType: CommentResourceType
        get() {
            return when (this) {
                is PhotoItem -> CommentResourceType.PHOTO
                is PhotoGroupItem -> CommentResourceType.PHOTO_GROUP
                is VideoItem -> CommentResourceType.VIDEO
            }
        }

    /**
     * Blocks replies when the item is private, in review or made private by an admin. Unlike the
     * privacy check in shouldBeUnavailable, it ignores the AIGC flags and ownership.
     */
    fun cannotReplyComment(): Boolean {
        return when (this) {
            is PhotoItem -> photo.isPrivate || photo.isInReview || photo.privateSetByAdmin
            is PhotoGroupItem -> photoGroup.isPrivate || photoGroup.isInReview || photoGroup.privateSetByAdmin
            is VideoItem -> video.isPrivate || video.isInReview || video.privateSetByAdmin
        }
    }

    val isInReview: Boolean
        get() {
            return when (this) {
                is PhotoItem -> photo.isInReview
                is PhotoGroupItem -> photoGroup.isInReview
                is VideoItem -> video.isInReview
            }
        }

    /**
     * Moves the comment count by one, clamped at zero. Example: deleting when the count is 0
     * leaves it at 0, not -1.
     */
    fun addOrDeleteCommentCount(isAdd: Boolean) {
        val count = if (isAdd) 1 else -1
        when (this) {
            is PhotoItem -> {
                photo = photo.copy(commentCount = (photo.commentCount + count).coerceAtLeast(0))
            }
            is PhotoGroupItem -> {
                photoGroup = photoGroup.copy(commentCount = (photoGroup.commentCount + count).coerceAtLeast(0))
            }
            is VideoItem -> {
                video = video.copy(commentCount = (video.commentCount + count).coerceAtLeast(0))
            }
        }
    }

    /**
     * With a null uploader the copy keeps a null uploader, but the model is still reassigned, so
     * observers are notified anyway.
     */
    fun followOrUnfollow(
        isFollow: Boolean,
    ) {
        when (this) {
            is PhotoItem -> {
                photo = photo.copy(uploader = photo.uploader?.copy(isFollowedByMe = isFollow))
            }
            is PhotoGroupItem -> {
                photoGroup = photoGroup.copy(uploader = photoGroup.uploader?.copy(isFollowedByMe = isFollow))
            }
            is VideoItem -> {
                video = video.copy(uploader = video.uploader?.copy(isFollowedByMe = isFollow))
            }
        }
    }

    fun updateUploaderBlockState(
        uploaderId: String,
        isBlocked: Boolean
    ) {
        // Only the item whose uploader matches is changed; a null uploader never matches. The
        // unavailable flag is not recomputed here.
        if (uploader?.id != uploaderId) {
            return
        }
        when (this) {
            is PhotoItem -> {
                photo = photo.copy(uploader = photo.uploader?.copy(isBlockedByMe = isBlocked))
            }
            is PhotoGroupItem -> {
                photoGroup = photoGroup.copy(uploader = photoGroup.uploader?.copy(isBlockedByMe = isBlocked))
            }
            is VideoItem -> {
                video = video.copy(uploader = video.uploader?.copy(isBlockedByMe = isBlocked))
            }
        }
    }

    /**
     * Reports the liked flag of whichever model this item holds.
     */
    fun isLiking(): Boolean {
        return when (this) {
            is PhotoItem -> photo.isLikedByMe
            is PhotoGroupItem -> photoGroup.isLikedByMe
            is VideoItem -> video.isLikedByMe
        }
    }

    val resourceType: ResourceType
        get() {
            return when (this) {
                is PhotoItem -> {
                    ResourceType.PHOTO
                }
                is PhotoGroupItem -> {
                    ResourceType.PHOTO_GROUP
                }
                is VideoItem -> {
                    ResourceType.VIDEO
                }
            }
        }

    val likeResourceType: LikeResourceType
        get() {
            return when (this) {
                is PhotoItem -> LikeResourceType.PHOTO
                is PhotoGroupItem -> LikeResourceType.PHOTO_GROUP
                is VideoItem -> LikeResourceType.VIDEO
            }
        }

    val shareResourceType: ShareResourceType
        get() {
            return when (this) {
                is PhotoItem -> {
                    ShareResourceType.PHOTO
                }
                is PhotoGroupItem -> {
                    ShareResourceType.PHOTO_GROUP
                }
                is VideoItem -> {
                    ShareResourceType.VIDEO
                }
            }
        }

    val reportResourceType: ReportItemType
        get() {
            return when (this) {
                is PhotoItem -> {
                    ReportItemType.PHOTO
                }
                is PhotoGroupItem -> {
                    ReportItemType.PHOTO_GROUP
                }
                is VideoItem -> {
                    ReportItemType.VIDEO
                }
            }
        }

    /**
     * Takes the absolute like count from the caller rather than a delta, so the count is replaced
     * and not clamped, unlike the comment and favor updates.
     */
    fun likeOrUnlike(isLike: Boolean, likeCount: Int) {
        when (this) {
            is PhotoItem -> {
                photo = photo.copy(
                    likeCount = likeCount,
                    isLikedByMe = isLike
                )
            }
            is PhotoGroupItem -> {
                photoGroup = photoGroup.copy(
                    likeCount = likeCount,
                    isLikedByMe = isLike
                )
            }
            is VideoItem -> {
                video = video.copy(
                    likeCount = likeCount,
                    isLikedByMe = isLike
                )
            }
        }
    }

    /**
     * Removes every existing ambassador pick, then adds one for the given ambassador only when
     * recommended, so at most one pick remains. Null honors count as empty. Example: [pick A,
     * other] recommended by B becomes [other, pick B]; not recommended, it becomes [other].
     */
    fun updateAmbassadorRecommendation(isRecommended: Boolean, ambassador: User) {
        when (this) {
            is PhotoItem -> {
                val honors = photo.honors.orEmpty()
                    .filterNot { it is PhotoHonorAmbassadorsPick }
                    .toMutableList()
                if (isRecommended) {
                    honors.add(
                        PhotoHonorAmbassadorsPick(ambassador)
                    )
                }
                photo = photo.copy(
                    honors = honors
                )
            }
            is PhotoGroupItem -> {
                val honors = photoGroup.honors.orEmpty()
                    .filterNot { it is PhotoHonorAmbassadorsPick }
                    .toMutableList()
                if (isRecommended) {
                    honors.add(
                        PhotoHonorAmbassadorsPick(ambassador)
                    )
                }
                photoGroup = photoGroup.copy(
                    honors = honors
                )
            }
            is VideoItem -> {
                val honors = video.honors.orEmpty()
                    .filterNot { it is PhotoHonorAmbassadorsPick }
                    .toMutableList()
                if (isRecommended) {
                    honors.add(
                        PhotoHonorAmbassadorsPick(ambassador)
                    )
                }
                video = video.copy(
                    honors = honors
                )
            }
        }
    }

    val galleryResourceType: GalleryResourceType
        get() {
            return when (this) {
                is PhotoItem -> {
                    GalleryResourceType.PHOTO
                }

                is PhotoGroupItem -> {
                    GalleryResourceType.PHOTO_GROUP
                }

                is VideoItem -> {
                    GalleryResourceType.VIDEO
                }
            }
        }

    /**
     * Reads the current like count from the model, so it reflects the latest copy assigned by
     * likeOrUnlike.
     */
    val likeCount:Int
        get() {
            return when (this) {
                is PhotoItem -> photo.likeCount
                is PhotoGroupItem -> photoGroup.likeCount
                is VideoItem -> video.likeCount
            }
        }

    val favorCount:Int
        get() {
            return when (this) {
                is PhotoItem -> photo.favorCount
                is PhotoGroupItem -> photoGroup.favorCount
                is VideoItem -> video.favorCount
            }
        }

    /**
     * Adds a signed delta, clamped at zero. Example: favorCount 2 with delta -5 becomes 0.
     */
    fun updateFavorCount(delta: Int) {
        when (this) {
            is PhotoItem -> {
                photo = photo.copy(
                    favorCount = (photo.favorCount + delta).coerceAtLeast(0)
                )
            }
            is PhotoGroupItem -> {
                photoGroup = photoGroup.copy(
                    favorCount = (photoGroup.favorCount + delta).coerceAtLeast(0)
                )
            }
            is VideoItem -> {
                video = video.copy(
                    favorCount = (video.favorCount + delta).coerceAtLeast(0)
                )
            }
        }
    }

    /**
     * Videos have no repost count here and always report 0.
     */
    val repostCount: Int
        get() {
            return when (this) {
                is PhotoItem -> photo.repostCount
                is PhotoGroupItem -> photoGroup.repostCount
                is VideoItem -> 0
            }
        }

    /**
     * Idempotent: once isRepostedByMe is set, later calls change nothing, so the count rises by at
     * most one per item. For videos it does nothing, and there is no way to undo a repost here.
     */
    fun markReposted() {
        when (this) {
            is PhotoItem -> {
                if (photo.isRepostedByMe) return
                photo = photo.copy(
                    isRepostedByMe = true,
                    repostCount = photo.repostCount + 1
                )
            }
            is PhotoGroupItem -> {
                if (photoGroup.isRepostedByMe) return
                photoGroup = photoGroup.copy(
                    isRepostedByMe = true,
                    repostCount = photoGroup.repostCount + 1
                )
            }
            is VideoItem -> Unit
        }
    }

    /**
     * Returns true for every subclass; no per-type check is made.
     */
    fun supportFavor(): Boolean {
        return true
    }

    /**
     * Returns true even for videos, although markReposted does nothing for them.
     */
    fun supportRepost(): Boolean {
        return true
    }
}
