/*
 * Builds the action rows of a gallery's bottom sheet and runs the operation the user picks.
 * executeOperation reads the creator's relationship flags with parseCreatorContext, builds rows
 * with galleryRows for the given Scene, then either runs an operation passed in directly or shows
 * the sheet and turns the chosen row name back into an Operation. operation() routes each
 * Operation to a private handler, and every handler reports through the caller's completion
 * callback. Row building and the ambassador-pick handler both read Account's current user and
 * weekly-quota state flows at call time. Network mutations are launched on ProcessLifecycleOwner's
 * lifecycleScope, so they are not cancelled when the current screen goes away.
 */
package com.app.mobile.services.operations

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.pages.activity.share.ShareManager
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.CommentResourceType
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.api.services.ReportItemType
import com.app.mobile.services.api.services.RepostResourceType
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.interaction.InteractionGuard
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.models.Gallery
import com.app.mobile.services.models.PhotoHonorAmbassadorsPick
import com.app.mobile.services.models.User
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.launch

/**
 * Builds the gallery operation bottom sheet rows for a [Scene] and runs the chosen [Operation].
 */
object GalleryOperationManager {

    /**
     * Selects which set of rows galleryRows builds. NONE builds an empty list, which makes
     * executeOperation cancel with "emptyOperations".
     */
    enum class Scene {
        FORYOU, FOLLOWING, FRESH, EDITORIAL, SEARCH, GALLERY_DETAIL, USER_MAIN, MY_LIKES, NONE
    }

    /**
     * Each constant's name is used as the opName string of its ResourceOperation row and is parsed
     * back with valueOf when the sheet returns a choice. Renaming a constant therefore changes the
     * row ids, the icon lookup key and the opName that callers receive in callbacks.
     */
    enum class Operation {
        like, unlike, comment, share, repost, edit, dislike, report, delete, ambassadorPick,
        follow, unfollow, block, unblock, sendMessage,
        removePhoto, removeVideo, removePhotoGroup,
        setAsCover,
        showLikedUserView, showCommentView,
        none;

        /**
         * Icon is looked up by the constant's name and may be null when no drawable is registered
         * for it.
         */
        fun iconRes(): Int? = ResourceOperationIcons.drawableFor(name)

        /**
         * Default row title. The follow, unfollow and repost titles can be replaced by the
         * context-aware row builder.
         */
        fun label(): String = when (this) {
            like -> appStr(R.string.gallery_operation_like)
            unlike -> appStr(R.string.gallery_operation_unlike)
            comment -> appStr(R.string.gallery_operation_comment)
            share -> appStr(R.string.gallery_operation_share)
            repost -> appStr(R.string.gallery_operation_repost)
            dislike -> appStr(R.string.gallery_operation_dislike)
            report -> appStr(R.string.gallery_operation_report)
            delete -> appStr(R.string.gallery_operation_delete)
            ambassadorPick -> appStr(R.string.gallery_operation_ambassadorpick)
            edit -> appStr(R.string.gallery_operation_edit)
            sendMessage -> appStr(R.string.photo_operation_user_sendmessage)
            follow -> appStr(R.string.gallery_operation_user_follow)
            unfollow -> appStr(R.string.gallery_operation_user_unfollow)
            block -> appStr(R.string.gallery_operation_user_block)
            unblock -> appStr(R.string.gallery_operation_user_unblock)
            removePhoto -> appStr(R.string.gallery_operation_removephoto)
            removeVideo -> appStr(R.string.gallery_operation_removevideo)
            removePhotoGroup -> appStr(R.string.gallery_operation_removephotogroup)
            setAsCover -> appStr(R.string.gallery_operation_setascover)
            // These three never appear as menu rows, so they have an empty title.
            showLikedUserView, showCommentView, none -> ""
        }
    }

    /**
     * Every label in this object comes through here, so all text uses the app's language setting
     * rather than the system locale.
     */
    internal fun appStr(resId: Int): String = App.instance.getLanguageString(resId)

    /**
     * Row whose title and icon do not depend on the uploader's relationship to the current user.
     */
    private fun row(op: Operation): ResourceOperation =
        ResourceOperation(op.name, op.label(), ResourceOperationIcons.drawableFor(op.name))

    /**
     * Row whose title depends on the uploader context. For example, follow with ctx.isFollowingMe
     * = true gets the follow-back title, and repost with ctx.isRepostedByMe = true gets the
     * already-reposted title.
     */
    private fun row(op: Operation, ctx: PhotoOperationManager.UploaderContext): ResourceOperation {
        val title = when (op) {
            Operation.follow -> if (ctx.isFollowingMe) appStr(R.string.gallery_operation_user_follow_followback) else op.label()
            Operation.unfollow -> if (ctx.isFollowingMe) appStr(R.string.gallery_operation_user_unfollow_mutual) else op.label()
            Operation.repost -> if (ctx.isRepostedByMe) appStr(R.string.gallery_operation_repost_reposted) else op.label()
            else -> op.label()
        }
        // follow always uses the same icon. The unfollow icon changes when the follow is mutual
        // (isFollowingMe). All other operations use their name-based icon.
        val icon: Int? = when (op) {
            Operation.follow -> ResourceOperationIcons.followIcon()
            Operation.unfollow -> ResourceOperationIcons.unfollowIcon(ctx.isFollowingMe)
            else -> ResourceOperationIcons.drawableFor(op.name)
        }
        return ResourceOperation(op.name, title, icon)
    }

    /**
     * A gallery with no creator gets an empty uploaderId and false for all three relationship
     * flags. isRepostedByMe always comes from the gallery itself, not from the creator.
     */
    internal fun parseCreatorContext(resource: Gallery): PhotoOperationManager.UploaderContext {
        return PhotoOperationManager.UploaderContext(
            uploaderId = resource.creator?.id ?: "",
            isBlockedByMe = resource.creator?.isBlockedByMe ?: false,
            isFollowedByMe = resource.creator?.isFollowedByMe ?: false,
            isFollowingMe = resource.creator?.isFollowingMe ?: false,
            isRepostedByMe = resource.isRepostedByMe
        )
    }

    /**
     * Returns the rows in display order. The row set depends on scene, login state and ownership.
     * isMyProfile only matters for the owner in GALLERY_DETAIL.
     */
    fun galleryRows(
        resource: Gallery,
        ctx: PhotoOperationManager.UploaderContext,
        scene: Scene,
        isMyProfile: Boolean = false
    ): List<ResourceOperation> {
        // The account is read once here. Later row decisions in this call use these values, not a
        // fresh read.
        val account = Account.currentUserStateFlow.value
        val myId = account?.id
        val isLogin = Account.isLogin()
        // Ownership requires being logged in and having a non-null account id equal to the
        // uploader id. A logged-out user is never treated as the owner.
        val isOwner = isLogin && myId != null && myId == ctx.uploaderId
        val list = mutableListOf<ResourceOperation>()
        when (scene) {
            // FORYOU is the only scene that offers dislike.
            Scene.FORYOU -> {
                // The logged-out rows are fixed: they always show follow and block, whatever the
                // ctx flags say. Only the follow and repost titles still read ctx.
                if (!isLogin) {
                    list.add(row(Operation.follow, ctx))
                    list.add(row(Operation.repost, ctx))
                    list.add(row(Operation.share))
                    list.add(row(Operation.block))
                    list.add(row(Operation.report))
                    list.add(row(Operation.dislike))
                } else if (isOwner) {
                    list.add(row(Operation.repost, ctx))
                    list.add(row(Operation.share))
                    // Appears only when ambassadorPickState returns a state, that is, for a
                    // logged-in ambassador with a positive gallery quota.
                    ambassadorPickRow(resource)?.let { list.add(it) }
                } else {
                    // A logged-in non-owner gets unfollow when already following and follow
                    // otherwise, never both.
                    if (ctx.isFollowedByMe) list.add(row(Operation.unfollow, ctx)) else list.add(row(Operation.follow, ctx))
                    list.add(row(Operation.repost, ctx))
                    list.add(row(Operation.share))
                    ambassadorPickRow(resource)?.let { list.add(it) }
                    // Block and unblock are exclusive in the same way, based on ctx.isBlockedByMe.
                    if (ctx.isBlockedByMe) list.add(row(Operation.unblock)) else list.add(row(Operation.block))
                    list.add(row(Operation.report))
                    list.add(row(Operation.dislike))
                }
            }
            // These scenes share the FORYOU layout minus the trailing dislike row.
            Scene.FOLLOWING, Scene.FRESH, Scene.EDITORIAL, Scene.SEARCH, Scene.USER_MAIN, Scene.MY_LIKES -> {
                if (!isLogin) {
                    list.add(row(Operation.follow, ctx))
                    list.add(row(Operation.repost, ctx))
                    list.add(row(Operation.share))
                    list.add(row(Operation.block))
                    list.add(row(Operation.report))
                } else if (isOwner) {
                    list.add(row(Operation.repost, ctx))
                    list.add(row(Operation.share))
                    ambassadorPickRow(resource)?.let { list.add(it) }
                } else {
                    if (ctx.isFollowedByMe) list.add(row(Operation.unfollow, ctx)) else list.add(row(Operation.follow, ctx))
                    list.add(row(Operation.repost, ctx))
                    list.add(row(Operation.share))
                    ambassadorPickRow(resource)?.let { list.add(it) }
                    if (ctx.isBlockedByMe) list.add(row(Operation.unblock)) else list.add(row(Operation.block))
                    list.add(row(Operation.report))
                }
            }
            // The detail screen swaps follow and repost for sendMessage. In the logged-out and
            // non-owner branches, report comes before block, the reverse of the other scenes.
            Scene.GALLERY_DETAIL -> {
                if (!isLogin) {
                    list.add(row(Operation.sendMessage))
                    list.add(row(Operation.share))
                    list.add(row(Operation.report))
                    list.add(row(Operation.block))
                } else if (isOwner) {
                    list.add(row(Operation.share))
                    ambassadorPickRow(resource)?.let { list.add(it) }
                    // Edit and delete are added only when the owner opens the detail from their
                    // own profile. Example: owner with isMyProfile = false gets share plus at most
                    // the ambassador row.
                    if (isMyProfile) {
                        list.add(row(Operation.edit))
                        list.add(row(Operation.delete))
                    }
                } else {
                    list.add(row(Operation.sendMessage))
                    list.add(row(Operation.share))
                    ambassadorPickRow(resource)?.let { list.add(it) }
                    list.add(row(Operation.report))
                    if (ctx.isBlockedByMe) list.add(row(Operation.unblock)) else list.add(row(Operation.block))
                }
            }
            // No rows, so executeOperation cancels every request for this scene, including one
            // with an explicit operation.
            Scene.NONE -> { }
        }
        return list
    }

    /**
     * Status of the ambassador-pick action for the current user and gallery. It decides both the
     * row title and what happens on tap.
     */
    internal enum class AmbassadorPickStatus {
        RECOMMEND,
        QUOTA_EXCEEDED,
        CANCEL,
        RECOMMENDED_BY_OTHER
    }

    /**
     * Wrapper returned by ambassadorPickState. A null wrapper means the action is not offered at
     * all.
     */
    internal data class AmbassadorPickState(val status: AmbassadorPickStatus)

    /**
     * Pick state for a logged-in ambassador with a positive weekly gallery quota; null otherwise.
     */
    private fun ambassadorPickState(resource: Gallery): AmbassadorPickState? {
        /**
         * Any of these early returns hides the action: no current user, not logged in, a userType
         * without "AMBASSADOR", no quota list, no gallery quota, or a limit of zero or less.
         */
        val user = Account.currentUserStateFlow.value ?: return null
        if (!Account.isLogin() || !user.userType.contains("AMBASSADOR")) return null
        val quotas = Account.ambassadorWeeklyQuotasStateFlow.value ?: return null
        /**
         * The quota entry is matched case-insensitively, so "gallery" and "GALLERY" both match.
         * Only the first match is used.
         */
        val galleryQuota = quotas.firstOrNull {
            it.resourceType.equals("GALLERY", ignoreCase = true)
        } ?: return null
        if (galleryQuota.limit <= 0) return null

        /**
         * Only the first PhotoHonorAmbassadorsPick honor counts. A gallery with no honors list is
         * treated as not picked.
         */
        val ambassadorsPick = resource.honors
            ?.firstOrNull { it is PhotoHonorAmbassadorsPick }
            ?.let { it as? PhotoHonorAmbassadorsPick }

        /**
         * An existing pick takes precedence over the quota. A picked gallery yields CANCEL for its
         * own ambassador and RECOMMENDED_BY_OTHER for anyone else, even when that user's quota is
         * used up.
         */
        return if (ambassadorsPick != null) {
            val status = if (ambassadorsPick.ambassador.id == user.id) {
                AmbassadorPickStatus.CANCEL
            } else {
                AmbassadorPickStatus.RECOMMENDED_BY_OTHER
            }
            AmbassadorPickState(status)
        } else {
            // Example: used 2 with limit 3 gives RECOMMEND, while used 3 with limit 3 gives
            // QUOTA_EXCEEDED.
            val status = if (galleryQuota.used < galleryQuota.limit) {
                AmbassadorPickStatus.RECOMMEND
            } else {
                AmbassadorPickStatus.QUOTA_EXCEEDED
            }
            AmbassadorPickState(status)
        }
    }

    /**
     * QUOTA_EXCEEDED keeps the normal pick title so the row still shows. The quota message appears
     * only when the row is tapped, in ambassadorPick.
     */
    private fun ambassadorPickRow(resource: Gallery): ResourceOperation? {
        val state = ambassadorPickState(resource) ?: return null
        val titleLabel = when (state.status) {
            AmbassadorPickStatus.RECOMMEND, AmbassadorPickStatus.QUOTA_EXCEEDED ->
                appStr(R.string.gallery_operation_ambassadorpick)
            AmbassadorPickStatus.CANCEL ->
                appStr(R.string.gallery_operation_ambassadorpick_remove)
            AmbassadorPickStatus.RECOMMENDED_BY_OTHER ->
                appStr(R.string.gallery_operation_ambassadorpick_recommendedbyother)
        }
        return ResourceOperation(
            Operation.ambassadorPick.name,
            titleLabel,
            ResourceOperationIcons.drawableFor(Operation.ambassadorPick.name)
        )
    }

    /**
     * Entry point for a gallery's action menu. Every early exit reports through completion with a
     * cancelled result. Some carry an "error" detail that lets the caller tell why nothing ran.
     */
    fun executeOperation(
        resource: Gallery,
        context: Map<String, Any?>?,
        scene: Scene,
        operation: Operation?,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit
    ) {
        // Without a current activity there is nothing to anchor the sheet on, so the call cancels
        // with "noActivity" before any rows are built.
        val activity = App.instance.currentActivity
        activity ?: run {
            completion(ResourceOperationCallback.cancelled("", mapOf("error" to "noActivity")))
            return
        }
        val ctx = parseCreatorContext(resource)
        // A missing or non-Boolean "isMyProfile" entry counts as false, which hides edit and
        // delete in GALLERY_DETAIL.
        val isMyProfile = context?.get("isMyProfile") as? Boolean ?: false
        val rowsFull = galleryRows(resource, ctx, scene, isMyProfile)
        // sendMessage is never offered in this sheet, even in the detail scene where galleryRows
        // adds it.
        val rows = rowsFull.filter { it.opName != Operation.sendMessage.name }
        // Runs before the explicit-operation path, so a scene with no rows rejects even a
        // passed-in operation.
        if (rows.isEmpty()) {
            completion(ResourceOperationCallback.cancelled("", mapOf("error" to "emptyOperations")))
            return
        }
        // A passed-in operation skips the sheet and runs without being checked against the
        // computed rows.
        operation?.let { this.operation(resource, it, context, trackingContext, completion); return }

        // The sheet callback gives the tapped row's name, or a cancellation flag when the user
        // dismisses the sheet.
        ResourceOperationBottomSheetView.show(
            activity = activity,
            rows = rows,
            title = appStr(R.string.gallery_operation_title)
        ) { opName, isCancelled ->
            val op = if (isCancelled || opName == null || opName == "UNKNOWN__") null
            else runCatching { Operation.valueOf(opName) }.getOrNull()

            // A dismissal reports cancelled with an empty opName. A name that does not parse, such
            // as "UNKNOWN__", becomes Operation.none, which reports cancelled with opName "none".
            if (isCancelled || opName == null) {
                completion(ResourceOperationCallback.cancelled(""))
            } else {
                this.operation(resource, op ?: Operation.none, context, trackingContext, completion)
            }
        }
    }

    /**
     * Dispatches an Operation to its handler. The `when` covers every constant, so a new constant
     * needs a branch here before the code compiles.
     */
    fun operation(
        resource: Gallery,
        operation: Operation,
        context: Map<String, Any?>? = null,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit
    ) {
        when (operation) {
            Operation.follow -> follow(resource, trackingContext, completion)
            Operation.unfollow -> unfollow(resource, trackingContext, completion)
            Operation.repost -> repost(resource, trackingContext, completion)
            Operation.like -> like(resource, trackingContext, completion)
            Operation.unlike -> unlike(resource, trackingContext, completion)
            Operation.comment -> comment(resource, trackingContext, completion)
            Operation.share -> share(resource, completion)
            Operation.dislike -> dislike(resource, trackingContext, completion)
            Operation.report -> report(resource, completion)
            Operation.delete -> delete(resource, completion)
            Operation.ambassadorPick -> ambassadorPick(resource, completion)
            // Edit does no work itself. It reports success with opName "edit" so the caller can
            // open its editor.
            Operation.edit -> { completion(ResourceOperationCallback.succeeded(Operation.edit.name, true)) }
            Operation.sendMessage -> sendMessage(resource, trackingContext, completion)
            Operation.block -> block(resource, trackingContext, completion)
            Operation.unblock -> unblock(resource, trackingContext, completion)
            Operation.removePhoto -> removePhoto(resource, context, completion)
            Operation.removeVideo -> removeVideo(resource, context, completion)
            Operation.removePhotoGroup -> removePhotoGroup(resource, context, completion)
            Operation.setAsCover -> setAsCover(resource, context, completion)
            Operation.showLikedUserView -> showLikedUserView(resource, completion)
            Operation.showCommentView -> showCommentView(resource, context, completion)
            // none is the fallback for unparseable sheet choices and only reports a cancellation.
            Operation.none -> { completion(ResourceOperationCallback.cancelled(Operation.none.name)) }
        }
    }

    // region Ambassador pick

    private fun ambassadorPick(resource: Gallery, completion: (ResourceOperationCallback) -> Unit) {
        // A logged-out tap starts the login flow and cancels at once. The pick is not retried
        // after login.
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.ambassadorPick.name))
            return
        }
        // The state is recomputed at tap time, so it can differ from when the row was built, for
        // example after another ambassador picked the gallery.
        val state = ambassadorPickState(resource)
        if (state == null) {
            completion(ResourceOperationCallback.cancelled(Operation.ambassadorPick.name))
            return
        }
        // These two statuses are refused on the client with a toast, and no request is made.
        when (state.status) {
            AmbassadorPickStatus.QUOTA_EXCEEDED -> {
                App.instance.showToast(appStr(R.string.gallery_operation_ambassadorpick_quotaexceeded))
                completion(ResourceOperationCallback.cancelled(Operation.ambassadorPick.name))
                return
            }
            AmbassadorPickStatus.RECOMMENDED_BY_OTHER -> {
                App.instance.showToast(appStr(R.string.gallery_operation_ambassadorpick_recommendedbyother_error))
                completion(ResourceOperationCallback.cancelled(Operation.ambassadorPick.name))
                return
            }
            AmbassadorPickStatus.RECOMMEND, AmbassadorPickStatus.CANCEL -> Unit
        }
        // Only RECOMMEND and CANCEL reach the suspending overload, which receives the state that
        // was just computed.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            ambassadorPick(resource, state, completion)
        }
    }

    // endregion Ambassador pick

    // region Operations

    private fun repost(resource: Gallery, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        // Passes the gallery's current isRepostedByMe along with the id, and reports
        // InteractionManager's result under opName "repost".
        InteractionManager.repost(
            trackingContext,
            resource.id,
            RepostResourceType.GALLERY,
            resource.isRepostedByMe
        ) { result ->
            completion(result.toResourceOperationCallback(Operation.repost.name))
        }
    }

    /**
     * Reports InteractionManager's comment result under opName "comment".
     */
    private fun comment(resource: Gallery, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        InteractionManager.comment(
            trackingContext,
            resource.id,
            CommentResourceType.GALLERY
        ) { result ->
            completion(result.toResourceOperationCallback(Operation.comment.name))
        }
    }

    /**
     * like and unlike share one path. op only sets the reported opName; the like state sent to
     * InteractionManager comes from resource.isLikedByMe.
     */
    private fun like(resource: Gallery, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        toggleGalleryLike(Operation.like, resource, trackingContext, completion)
    }

    /**
     * Same path as like; only the reported opName differs.
     */
    private fun unlike(resource: Gallery, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        toggleGalleryLike(Operation.unlike, resource, trackingContext, completion)
    }

    /** Toggles the like through [InteractionManager.like], guarded per gallery and posting a PXCall notification per phase. */
    private fun toggleGalleryLike(
        op: Operation,
        resource: Gallery,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit
    ) {
        // A logged-out user is sent to login and the call cancels before the guard is taken, so no
        // key is held.
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(op.name))
            return
        }
        val id = resource.id
        // The key is per gallery id. While a like request for a gallery is in flight, a second tap
        // on the same gallery fails acquire and cancels instead of sending another request.
        val key = InteractionGuard.key("GALLERY", id)
        if (!InteractionGuard.acquire(key)) {
            completion(ResourceOperationCallback.cancelled(op.name))
            return
        }
        // Sends the current liked flag and like count. The phase callback turns each reported
        // liked state into a GALLERY_LIKED or GALLERY_UNLIKED notification carrying the gallery id
        // and the phase value.
        InteractionManager.like(
            trackingContext,
            id,
            LikeResourceType.GALLERY,
            resource.isLikedByMe,
            resource.likeCount,
            { liked, _, phase ->
                PXCallCoordinator.postNotification(
                    PXCallApp.Source.App,
                    if (liked) "GALLERY_LIKED" else "GALLERY_UNLIKED",
                    mapOf("id" to id, "phase" to phase)
                )
            }
        ) { success, _, _ ->
            InteractionGuard.release(key)
            // The key is released before completion runs, so code inside completion can start a
            // new like on the same gallery.
            completion(
                if (success) ResourceOperationCallback.succeeded(op.name, true)
                else ResourceOperationCallback.failed(op.name)
            )
        }
    }

    /**
     * Dislike uses LikeResourceType.GALLERY, and InteractionManager's result is reported under
     * opName "dislike".
     */
    private fun dislike(resource: Gallery, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        InteractionManager.dislike(
            trackingContext,
            resource.id,
            LikeResourceType.GALLERY
        ) { result ->
            completion(result.toResourceOperationCallback(Operation.dislike.name))
        }
    }

    /**
     * A gallery without a creator cancels. Otherwise the user-level follow result is copied field
     * by field into a callback named with this object's opName.
     */
    private fun follow(resource: Gallery, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val creator = resource.creator ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.follow.name)); return
        }
        UserOperationManager.operation(creator, UserOperationManager.Operation.follow, trackingContext) { result ->
            completion(
                ResourceOperationCallback(
                    opName = Operation.follow.name,
                    isSuccess = result.isSuccess,
                    isCancelled = result.isCancelled,
                    data = result.data
                )
            )
        }
    }

    /**
     * Same shape as follow, using the user-level unfollow operation.
     */
    private fun unfollow(resource: Gallery, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val creator = resource.creator ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.unfollow.name)); return
        }
        UserOperationManager.operation(creator, UserOperationManager.Operation.unfollow, trackingContext) { result ->
            completion(
                ResourceOperationCallback(
                    opName = Operation.unfollow.name,
                    isSuccess = result.isSuccess,
                    isCancelled = result.isCancelled,
                    data = result.data
                )
            )
        }
    }

    /**
     * Same shape as follow, using the user-level block operation.
     */
    private fun block(resource: Gallery, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val creator = resource.creator ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.block.name)); return
        }
        UserOperationManager.operation(creator, UserOperationManager.Operation.block, trackingContext) { result ->
            completion(
                ResourceOperationCallback(
                    opName = Operation.block.name,
                    isSuccess = result.isSuccess,
                    isCancelled = result.isCancelled,
                    data = result.data
                )
            )
        }
    }

    /**
     * Same shape as follow, using the user-level unblock operation.
     */
    private fun unblock(resource: Gallery, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val creator = resource.creator ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.unblock.name)); return
        }
        UserOperationManager.operation(creator, UserOperationManager.Operation.unblock, trackingContext) { result ->
            completion(
                ResourceOperationCallback(
                    opName = Operation.unblock.name,
                    isSuccess = result.isSuccess,
                    isCancelled = result.isCancelled,
                    data = result.data
                )
            )
        }
    }

    /**
     * The sheet in executeOperation never offers this row, so it runs only when sendMessage is
     * passed in directly or through operation().
     */
    private fun sendMessage(resource: Gallery, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val creator = resource.creator ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.sendMessage.name)); return
        }
        UserOperationManager.operation(creator, UserOperationManager.Operation.sendMessage, trackingContext) { result ->
            completion(
                ResourceOperationCallback(
                    opName = Operation.sendMessage.name,
                    isSuccess = result.isSuccess,
                    isCancelled = result.isCancelled,
                    data = result.data
                )
            )
        }
    }

    /**
     * The photo id comes from context["photo"]["id"]. An empty id cancels before any dialog is
     * shown.
     */
    private fun removePhoto(resource: Gallery, context: Map<String, Any?>?, completion: (ResourceOperationCallback) -> Unit) {
        val photoId = photoIdFromContext(context)
        if (photoId.isEmpty()) {
            completion(ResourceOperationCallback.cancelled(Operation.removePhoto.name))
            return
        }
        // The confirmation dialog needs a FragmentActivity's fragment manager. Any other current
        // activity cancels.
        val activity = App.instance.currentActivity as? FragmentActivity ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.removePhoto.name))
            return
        }
        val popup = AlertDialog.newInstance(
            title = appStr(R.string.gallery_operation_removephoto_popup_title),
            body = appStr(R.string.gallery_operation_removephoto_popup_description),
            button = appStr(R.string.gallery_operation_removephoto_popup_confirm),
            secondaryButtonText = appStr(R.string.gallery_operation_removephoto_popup_cancel)
        )
        // Only a dialog result that contains an "action" key counts as confirmation. Any other
        // result, including dismissal, cancels.
        BaseDialogFragment.show(activity.supportFragmentManager, popup) { dialogResult ->
            if (!dialogResult.containsKey("action")) {
                completion(ResourceOperationCallback.cancelled(Operation.removePhoto.name))
                return@show
            }
            executeRemovePhotoFromGallery(resource, photoId, completion)
        }
    }

    /**
     * Same confirm-then-remove flow as removePhoto, with the id taken from
     * context["photoGroup"]["id"].
     */
    private fun removePhotoGroup(resource: Gallery, context: Map<String, Any?>?, completion: (ResourceOperationCallback) -> Unit) {
        val photoGroupId = photoGroupIdFromContext(context)
        if (photoGroupId.isEmpty()) {
            completion(ResourceOperationCallback.cancelled(Operation.removePhotoGroup.name))
            return
        }
        val activity = App.instance.currentActivity as? FragmentActivity ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.removePhotoGroup.name))
            return
        }
        val popup = AlertDialog.newInstance(
            title = appStr(R.string.gallery_operation_removephotogroup_popup_title),
            body = appStr(R.string.gallery_operation_removephotogroup_popup_description),
            button = appStr(R.string.gallery_operation_removephotogroup_popup_confirm),
            secondaryButtonText = appStr(R.string.gallery_operation_removephotogroup_popup_cancel)
        )
        BaseDialogFragment.show(activity.supportFragmentManager, popup) { dialogResult ->
            if (!dialogResult.containsKey("action")) {
                completion(ResourceOperationCallback.cancelled(Operation.removePhotoGroup.name))
                return@show
            }
            executeRemovePhotoGroupFromGallery(resource, photoGroupId, completion)
        }
    }

    /**
     * Same confirm-then-remove flow as removePhoto, with the id taken from context["video"]["id"].
     */
    private fun removeVideo(resource: Gallery, context: Map<String, Any?>?, completion: (ResourceOperationCallback) -> Unit) {
        val videoId = videoIdFromContext(context)
        if (videoId.isEmpty()) {
            completion(ResourceOperationCallback.cancelled(Operation.removeVideo.name))
            return
        }
        val activity = App.instance.currentActivity as? FragmentActivity ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.removeVideo.name))
            return
        }
        val popup = AlertDialog.newInstance(
            title = appStr(R.string.gallery_operation_removevideo_popup_title),
            body = appStr(R.string.gallery_operation_removevideo_popup_description),
            button = appStr(R.string.gallery_operation_removevideo_popup_confirm),
            secondaryButtonText = appStr(R.string.gallery_operation_removevideo_popup_cancel)
        )
        BaseDialogFragment.show(activity.supportFragmentManager, popup) { dialogResult ->
            if (!dialogResult.containsKey("action")) {
                completion(ResourceOperationCallback.cancelled(Operation.removeVideo.name))
                return@show
            }
            executeRemoveVideoFromGallery(resource, videoId, completion)
        }
    }

    /**
     * Unlike the remove operations, this shows no confirmation and sends setAsCoverRequest
     * directly.
     */
    private fun setAsCover(
        resource: Gallery,
        context: Map<String, Any?>?,
        completion: (ResourceOperationCallback) -> Unit
    ) {
        // A missing photo id cancels before any request is made.
        val photoId = photoIdFromContext(context)
        if (photoId.isEmpty()) {
            completion(ResourceOperationCallback.cancelled(Operation.setAsCover.name))
            return
        }
        runGalleryResourceMutation(
            op = Operation.setAsCover,
            request = { setAsCoverRequest(resource, photoId) },
            onSuccess = {
                PXCallCoordinator.postNotification(
                    PXCallApp.Source.App,
                    "GALLERY_EDITED",
                    mapOf("id" to resource.id)
                )
                App.instance.showSuccessToast(
                    appStr(R.string.gallery_operation_setascover_success)
                )
            },
            completion = completion,
            requireBooleanResult = false
        )
    }

    /**
     * Example: {"photo": {"id": "p1"}} gives "p1". A missing context, a non-map "photo" or a
     * non-string id gives "", which callers treat as cancel.
     */
    @Suppress("UNCHECKED_CAST")
    private fun photoIdFromContext(context: Map<String, Any?>?): String {
        val photo = context?.get("photo") as? Map<String, Any?> ?: return ""
        return (photo["id"] as? String).orEmpty()
    }

    /**
     * Same lookup under the "photoGroup" key.
     */
    @Suppress("UNCHECKED_CAST")
    private fun photoGroupIdFromContext(context: Map<String, Any?>?): String {
        val group = context?.get("photoGroup") as? Map<String, Any?> ?: return ""
        return (group["id"] as? String).orEmpty()
    }

    /**
     * Same lookup under the "video" key.
     */
    @Suppress("UNCHECKED_CAST")
    private fun videoIdFromContext(context: Map<String, Any?>?): String {
        val video = context?.get("video") as? Map<String, Any?> ?: return ""
        return (video["id"] as? String).orEmpty()
    }

    /**
     * Sends one resource in a one-element list together with this gallery's id. Example: photo
     * "p1" in gallery "g1" gives resources [{resourceId: p1, resourceType: PHOTO}] and galleryIds
     * [g1].
     */
    private fun executeRemovePhotoFromGallery(
        resource: Gallery,
        photoId: String,
        completion: (ResourceOperationCallback) -> Unit
    ) {
        // The PHOTO type tag tells the shared delete request which kind of item is being removed.
        val payloadResource = mapOf("resourceId" to photoId, "resourceType" to "PHOTO")
        runGalleryResourceMutation(
            op = Operation.removePhoto,
            requestData = mapOf("resources" to listOf(payloadResource), "galleryIds" to listOf(resource.id)),
            onSuccess = {
                PXCallCoordinator.postNotification(
                    PXCallApp.Source.App,
                    "GALLERY_PHOTO_REMOVED",
                    mapOf("id" to resource.id, "photo" to photoId)
                )
                App.instance.showSuccessToast(appStr(R.string.gallery_operation_removephoto_success))
            },
            completion = completion,
            requireBooleanResult = false
        )
    }

    /**
     * Same request shape as the photo removal, with resource type PHOTO_GROUP.
     */
    private fun executeRemovePhotoGroupFromGallery(
        resource: Gallery,
        photoGroupId: String,
        completion: (ResourceOperationCallback) -> Unit
    ) {
        val payloadResource = mapOf("resourceId" to photoGroupId, "resourceType" to "PHOTO_GROUP")
        runGalleryResourceMutation(
            op = Operation.removePhotoGroup,
            requestData = mapOf("resources" to listOf(payloadResource), "galleryIds" to listOf(resource.id)),
            onSuccess = {
                PXCallCoordinator.postNotification(
                    PXCallApp.Source.App,
                    "GALLERY_PHOTO_GROUP_REMOVED",
                    mapOf("id" to resource.id, "photoGroup" to photoGroupId)
                )
                App.instance.showSuccessToast(appStr(R.string.gallery_operation_removephotogroup_success))
            },
            completion = completion,
            requireBooleanResult = false
        )
    }

    /**
     * Same request shape as the photo removal, with resource type VIDEO.
     */
    private fun executeRemoveVideoFromGallery(
        resource: Gallery,
        videoId: String,
        completion: (ResourceOperationCallback) -> Unit
    ) {
        val payloadResource = mapOf("resourceId" to videoId, "resourceType" to "VIDEO")
        runGalleryResourceMutation(
            op = Operation.removeVideo,
            requestData = mapOf("resources" to listOf(payloadResource), "galleryIds" to listOf(resource.id)),
            onSuccess = {
                PXCallCoordinator.postNotification(
                    PXCallApp.Source.App,
                    "GALLERY_VIDEO_REMOVED",
                    mapOf("id" to resource.id, "video" to videoId)
                )
                App.instance.showSuccessToast(appStr(R.string.gallery_operation_removevideo_success))
            },
            completion = completion,
            requireBooleanResult = false
        )
    }

    /**
     * Overload for removals: wraps requestData in deleteResourceFromGalleryRequest. Its
     * requireBooleanResult defaults to false, while the request-based overload defaults to true.
     */
    private fun runGalleryResourceMutation(
        op: Operation,
        requestData: Map<String, Any?>,
        onSuccess: () -> Unit,
        completion: (ResourceOperationCallback) -> Unit,
        requireBooleanResult: Boolean = false
    ) {
        // Named arguments select the overload that takes a suspending request.
        runGalleryResourceMutation(
            op = op,
            request = { deleteResourceFromGalleryRequest(requestData) },
            onSuccess = onSuccess,
            completion = completion,
            requireBooleanResult = requireBooleanResult
        )
    }

    /**
     * Shared result handling for gallery resource mutations (removePhoto/Video/Group, setAsCover),
     * launched on the process lifecycle scope.
     *
     * @param requireBooleanResult whether the response must carry a boolean result.
     */
    private fun runGalleryResourceMutation(
        op: Operation,
        request: suspend () -> GraphqlResponse<*>,
        onSuccess: () -> Unit,
        completion: (ResourceOperationCallback) -> Unit,
        requireBooleanResult: Boolean = true
    ) {
        // Launched on the process scope so the mutation and its completion are not tied to the
        // current screen's lifecycle.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // The package-qualified name calls the top-level function of the same name.
            // Unqualified, the call would resolve to this object's member overloads.
            com.app.mobile.services.operations.runGalleryResourceMutation(request, requireBooleanResult, onSuccess, completion, op)
        }
    }

    // endregion Operations

    private fun share(resource: Gallery, completion: (ResourceOperationCallback) -> Unit) {
        // Private galleries cannot be shared: the user gets an error toast and the call cancels
        // without calling the share flow.
        if (resource.isPrivate) {
            App.instance.showErrorToast(App.instance.getLanguageString(R.string.gallery_operation_share_private))
            completion(ResourceOperationCallback.cancelled(Operation.share.name))
            return
        }
        InteractionManager.share(
            resourceId = resource.id,
            resourceType = ShareResourceType.GALLERY,
            shareTitle = ShareManager.resourceShareTitle(ShareResourceType.GALLERY, resource.name),
            shareDescription = ShareManager.resourceShareDescription(
                ShareResourceType.GALLERY,
                resource.description
            )
        )
        // Success is reported as soon as the share flow has been started, without waiting for any
        // result from it.
        completion(ResourceOperationCallback.succeeded(Operation.share.name, true))
    }

    /**
     * Reporting requires login; a logged-out user is sent to login and the call cancels.
     */
    private fun report(resource: Gallery, completion: (ResourceOperationCallback) -> Unit) {
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.report.name))
            return
        }
        InteractionManager.report(
            resource.id,
            ReportItemType.GALLERY
        )
        // As with share, success is reported immediately after InteractionManager.report is
        // called.
        completion(ResourceOperationCallback.succeeded(Operation.report.name, true))
    }

    /**
     * The activity is checked before login here, so without a FragmentActivity the call cancels
     * without prompting for login.
     */
    private fun delete(resource: Gallery, completion: (ResourceOperationCallback) -> Unit) {
        val activity = App.instance.currentActivity as? FragmentActivity ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.delete.name)); return
        }

        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.delete.name))
            return
        }

        val popup = AlertDialog.newInstance(
            title = appStr(R.string.gallery_operation_delete_popup_title),
            body = appStr(R.string.gallery_operation_delete_popup_description),
            button = appStr(R.string.gallery_operation_delete_popup_confirm),
            secondaryButtonText = appStr(R.string.gallery_operation_delete_popup_cancel)
        )

        // Confirmation follows the same "action"-key rule as the remove dialogs.
        BaseDialogFragment.show(activity.supportFragmentManager, popup) { dialogResult ->
            if (!dialogResult.containsKey("action")) {
                completion(ResourceOperationCallback.cancelled(Operation.delete.name))
                return@show
            }
            // The suspending delete runs on the process scope and receives the caller's
            // completion.
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                deleteGallery(resource, completion)
            }
        }
    }

    /**
     * Here login is checked before the activity, the reverse of delete, so a logged-out user is
     * prompted even when no FragmentActivity is current.
     */
    private fun showLikedUserView(resource: Gallery, completion: (ResourceOperationCallback) -> Unit) {
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.showLikedUserView.name))
            return
        }
        val activity = App.instance.currentActivity as? FragmentActivity ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.showLikedUserView.name)); return
        }
        // Dismissing the liked-users overlay reports cancelled; any other close reports success.
        ResourceLikedUsersBottomSheetOverlay.show(activity, resource) { isCancelled ->
            completion(
                if (isCancelled) ResourceOperationCallback.cancelled(Operation.showLikedUserView.name)
                else ResourceOperationCallback.succeeded(Operation.showLikedUserView.name, true)
            )
        }
    }

    /**
     * Opens the comment overlay, optionally focused on a comment. A missing or non-string
     * "commentId" or "parentCommentId" in context is passed as null.
     */
    private fun showCommentView(
        resource: Gallery,
        context: Map<String, Any?>?,
        completion: (ResourceOperationCallback) -> Unit
    ) {
        // Requires login, then a FragmentActivity, in the same order as showLikedUserView.
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.showCommentView.name))
            return
        }
        val activity = App.instance.currentActivity as? FragmentActivity ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.showCommentView.name)); return
        }
        // The overlay's cancel flag is mapped to cancelled or succeeded under opName
        // "showCommentView".
        ResourceCommentBottomSheetOverlay.show(
            activity,
            resource,
            commentId = context?.get("commentId") as? String,
            parentCommentId = context?.get("parentCommentId") as? String
        ) { isCancelled ->
            completion(
                if (isCancelled) ResourceOperationCallback.cancelled(Operation.showCommentView.name)
                else ResourceOperationCallback.succeeded(Operation.showCommentView.name, true)
            )
        }
    }
}
