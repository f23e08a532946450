/*
 * Shows the list of users who liked a resource as a full-screen Compose overlay attached straight
 * to the activity's decor view. The Photo, PhotoGroup and Gallery overloads only pick a
 * LikeResourceType and forward to the generic show. Each call first removes any earlier overlay
 * with the same tag, then adds a FrameLayout holding a ComposeView. A per-call AtomicBoolean lets
 * onEnd fire at most once: false when the sheet dismisses itself or is replaced, true on the early
 * exits.
 */
package com.app.mobile.services.operations

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import com.app.mobile.Router
import com.app.mobile.pages.activity.like.likedusers.LikedUsersBottomSheet
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.models.Gallery
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.User
import com.app.mobile.services.usercenter.Account
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean

object ResourceLikedUsersBottomSheetOverlay {

    private const val OVERLAY_TAG = "resource_liked_users_bottom_sheet_overlay"

    /**
     * Maps each live overlay container to the lambda that tells its caller it was replaced; weak
     * keys let an entry go once its container is unreachable.
     */
    private val endCallbacks = WeakHashMap<ViewGroup, () -> Unit>()

    fun show(
        activity: FragmentActivity,
        resourceId: String,
        likeCount: Int,
        resourceType: LikeResourceType,
        onEnd: (isClose: Boolean) -> Unit
    ) {
        // With no logged-in account, login is started and the caller is told the sheet closed,
        // without showing anything.
        if (!Account.isLogin) {
            Account.login()
            onEnd(true)
            return
        }

        val decor = activity.window?.decorView as? ViewGroup ?: run {
            onEnd(true)
            return
        }
        // Only one overlay with this tag stays on the decor. A new call replaces the old one and
        // calls the old onEnd with false.
        removeExisting(decor)

        val finished = AtomicBoolean(false)
        // Only the first of the two end paths gets past the compareAndSet; the work is posted so
        // that the view is removed after the current Compose callback returns, not during it.
        fun finish(overlay: FrameLayout, compose: ComposeView, isClose: Boolean) {
            if (!finished.compareAndSet(false, true)) return
            decor.post {
                runCatching { compose.disposeComposition() }
                // An attached overlay is removed directly; one with no parent falls back to the
                // tag search on the decor.
                val parent = overlay.parent as? ViewGroup
                if (parent != null) {
                    parent.removeView(overlay)
                } else {
                    removeExisting(decor)
                }
                onEnd(isClose)
            }
        }

        val container = FrameLayout(activity).apply {
            tag = OVERLAY_TAG
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // Shares the finished flag with finish, so if this runs first on replacement, a later
        // dismiss from the old sheet does nothing, and the reverse.
        endCallbacks[container] = { if (finished.compareAndSet(false, true)) onEnd(false) }

        val composeView = ComposeView(activity).apply {
            // Ties the composition's life to the window attachment, so any removal path also tears
            // down the sheet.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                val navigateToUser: (User) -> Unit = remember {
                    { user ->
                        Router.open("user/main", Bundle().apply { putString("id", user.id) })
                    }
                }
                val onSheetEnd = remember(finished, decor, this, container, onEnd) {
                    {
                        // The sheet's own dismissal reports isClose false, the same value a
                        // replacement reports.
                        finish(container, this, false)
                    }
                }
                LikedUsersBottomSheet(
                    resourceId = resourceId,
                    resourceType = resourceType,
                    count = likeCount,
                    onUserClick = navigateToUser,
                    dismiss = onSheetEnd
                )
            }
        }

        container.addView(
            composeView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        decor.addView(container)
    }

    fun show(
        activity: FragmentActivity,
        photo: Photo,
        onEnd: (isClose: Boolean) -> Unit
    ) {
        show(activity, photo.id, photo.likeCount, LikeResourceType.PHOTO, onEnd)
    }

    fun show(
        activity: FragmentActivity,
        photoGroup: PhotoGroup,
        onEnd: (isClose: Boolean) -> Unit
    ) {
        show(activity, photoGroup.id, photoGroup.likeCount, LikeResourceType.PHOTO_GROUP, onEnd)
    }

    fun show(
        activity: FragmentActivity,
        gallery: Gallery,
        onEnd: (isClose: Boolean) -> Unit
    ) {
        show(activity, gallery.id, gallery.likeCount, LikeResourceType.GALLERY, onEnd)
    }

    /**
     * Finds the first decor child tagged OVERLAY_TAG, disposes its ComposeView, removes it, then
     * takes and runs its end callback. It returns quietly when no tagged child exists or the child
     * is not a FrameLayout.
     */
    private fun removeExisting(decor: ViewGroup) {
        val index = (0 until decor.childCount).firstOrNull { i ->
            decor.getChildAt(i).tag == OVERLAY_TAG
        } ?: return
        val layout = decor.getChildAt(index) as? FrameLayout ?: return
        (layout.getChildAt(0) as? ComposeView)?.disposeComposition()
        decor.removeViewAt(index)
        endCallbacks.remove(layout)?.invoke()
    }
}
