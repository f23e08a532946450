/*
 * Adds a full-screen FrameLayout tagged OVERLAY_TAG to the activity's decor view and puts the
 * sheet inside it as a ComposeView. Each decor holds at most one such overlay, and a later show
 * replaces the earlier one. The sheet can end in two ways: its own dismiss, or replacement through
 * removeExisting, which runs the callback stored in endCallbacks. Both paths check one
 * AtomicBoolean, so onEnd(false) runs at most once for each sheet. The overloads take their ids
 * and counts from the model, with an empty uploader id when none is set.
 */
package com.app.mobile.services.operations

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import com.app.mobile.services.api.services.CommentResourceType
import com.app.mobile.services.models.Gallery
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shows a resource's comments ([ResourceCommentBottomSheet]) over the current screen, built like
 * [ResourceLikedUsersBottomSheetOverlay]; onEnd runs once, when the sheet is closed (false) or
 * could not be shown (true).
 */
object ResourceCommentBottomSheetOverlay {

    private const val OVERLAY_TAG = "resource_comment_bottom_sheet_overlay"

    /**
     * Maps each live container to the callback that ends it when it is replaced. The weak keys let
     * an entry go once its container is no longer referenced.
     */
    private val endCallbacks = WeakHashMap<ViewGroup, () -> Unit>()

    fun show(
        activity: FragmentActivity,
        resourceId: String,
        uploaderId: String,
        commentCount: Int,
        resourceType: CommentResourceType,
        needsFollowToComment: Boolean = false,
        commentId: String? = null,
        parentCommentId: String? = null,
        onEnd: (isClose: Boolean) -> Unit
    ) {
        // When the decor view is not a ViewGroup, nothing is added and onEnd receives true.
        val decor = activity.window?.decorView as? ViewGroup ?: run {
            onEnd(true)
            return
        }
        // An earlier overlay is disposed and removed first, and its onEnd(false) runs before the
        // new sheet appears.
        removeExisting(decor)

        // Both the dismiss lambda and the endCallbacks entry share this flag. Whichever sets it
        // first calls onEnd, so a sheet that is dismissed and then replaced ends only once.
        val finished = AtomicBoolean(false)
        val container = FrameLayout(activity).apply {
            tag = OVERLAY_TAG
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // Runs when removeExisting drops this container.
        endCallbacks[container] = { if (finished.compareAndSet(false, true)) onEnd(false) }
        val composeView = ComposeView(activity).apply {
            // The composition is released when the view leaves the window; the explicit
            // disposeComposition calls release it before removal.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        }
        composeView.setContent {
            ResourceCommentBottomSheet(
                resourceId = resourceId,
                resourceUploaderId = uploaderId,
                count = commentCount,
                type = resourceType,
                commentId = commentId,
                replyId = parentCommentId,
                inReview = needsFollowToComment,
                dismiss = {
                    if (finished.compareAndSet(false, true)) {
                        // Posted, so removal and onEnd run after the dismiss callback has returned
                        // rather than inside it.
                        decor.post {
                            // A failure in disposeComposition is swallowed, so the container is
                            // still removed and onEnd still runs.
                            runCatching { composeView.disposeComposition() }
                            (container.parent as? ViewGroup)?.removeView(container)
                            onEnd(false)
                        }
                    }
                },
            )
        }
        container.addView(
            composeView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        decor.addView(container)
    }

    fun show(activity: FragmentActivity, photo: Photo, onEnd: (isClose: Boolean) -> Unit) {
        // A photo that is private, in review or made private by an admin sets
        // needsFollowToComment, which reaches the sheet as inReview.
        show(
            activity, photo.id, photo.uploader?.id ?: "", photo.commentCount, CommentResourceType.PHOTO,
            needsFollowToComment = photo.isPrivate || photo.isInReview || photo.privateSetByAdmin, onEnd = onEnd
        )
    }

    fun show(activity: FragmentActivity, photoGroup: PhotoGroup, onEnd: (isClose: Boolean) -> Unit) {
        show(
            activity, photoGroup.id, photoGroup.uploader?.id ?: "", photoGroup.commentCount, CommentResourceType.PHOTO_GROUP,
            needsFollowToComment = photoGroup.isPrivate || photoGroup.isInReview || photoGroup.privateSetByAdmin, onEnd = onEnd
        )
    }

    fun show(
        activity: FragmentActivity,
        gallery: Gallery,
        commentId: String?,
        parentCommentId: String?,
        onEnd: (isClose: Boolean) -> Unit
    ) {
        // For a gallery, only isPrivate sets needsFollowToComment; the sheet may also open at a
        // given comment or reply.
        show(
            activity, gallery.id, gallery.creator?.id ?: "", gallery.commentCount, CommentResourceType.GALLERY,
            needsFollowToComment = gallery.isPrivate, commentId = commentId, parentCommentId = parentCommentId, onEnd = onEnd
        )
    }

    private fun removeExisting(decor: ViewGroup) {
        // Finds the first decor child tagged OVERLAY_TAG; when there is none, there is nothing to
        // remove.
        val index = (0 until decor.childCount).firstOrNull { decor.getChildAt(it).tag == OVERLAY_TAG } ?: return
        val layout = decor.getChildAt(index) as? FrameLayout ?: return
        (layout.getChildAt(0) as? ComposeView)?.disposeComposition()
        decor.removeViewAt(index)
        // Called after removal. The callback's finished check skips onEnd if the sheet had already
        // been dismissed.
        endCallbacks.remove(layout)?.invoke()
    }
}
