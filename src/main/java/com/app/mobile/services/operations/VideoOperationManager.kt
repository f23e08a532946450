/*
 * Builds the action rows shown in a video's "more" panel for a given scene, and carries out
 * whichever action the user picks or the caller passes in. videoRows decides the rows from Account
 * login state and the current user, from the uploader flags that parseUploaderContext copies out
 * of the Video, and from whether the context map names a gallery created by the current user.
 * executeOperation filters those rows and shows them in ResourceOperationBottomSheetView, then
 * maps the chosen row name back to an Operation and hands it to the operation dispatcher. Each
 * private handler either delegates to InteractionManager, UserOperationManager,
 * GalleryOperationManager or ResourceService, or opens an overlay. Handlers report through the
 * completion callback as succeeded, failed or cancelled, tagged with the operation name, and
 * several successful changes are also broadcast through PXCallCoordinator.postNotification.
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
import com.app.mobile.services.api.services.CommentResourceType
import com.app.mobile.services.api.services.GalleryResourceType
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.api.services.ReportItemType
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.downloader.FreePhotoDownloadResult
import com.app.mobile.services.downloader.VideoDownloadSaver
import com.app.mobile.services.interaction.InteractionGuard
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.models.PhotoHonorAmbassadorsPick
import com.app.mobile.services.models.Video
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.tracker.trackResourceOperationClick
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.launch

/**
 * 视频资源操作：按场景生成操作行，并执行对应操作。
 *
 *  - Scene.EDITORIAL / SEARCH / QUEST_WINNING：未登录 5 行；作者本人无 follow/block/report。
 *  - Scene.VIDEO_DETAIL：未登录 4 行；本人在"我的" profile 再 +edit/delete。
 *  - Scene.GALLERY_DETAIL：removeFromGallery 仅图集作者可见。
 */
object VideoOperationManager {

    /**
     * The constant names are the row identifiers. A row's opName is op.name, the panel callback
     * turns it back with Operation.valueOf, and icons are looked up by the same name, so renaming
     * a constant changes all three at once. videoRows never produces like, unlike, collect,
     * dislike, shareToFriends, showLikedUserView or showCommentView. These run only when a caller
     * passes them directly, or, for showCommentView, when the panel's comment row is remapped.
     */
    enum class Operation {
        like, unlike,
        comment,
        share,
        collect,
        edit,
        dislike,
        report,
        delete,
        download,
        ambassadorPick,
        follow, unfollow, block, unblock,
        sendMessage,
        removeFromGallery,
        shareToFriends,
        /** 点赞用户浮层。 */
        showLikedUserView,
        /** 评论浮层（ResourceCommentBottomSheetOverlay）。 */
        showCommentView,
        /**
         * Fallback for panel names that match no constant; the dispatcher answers it with a
         * cancelled callback whose opName is "none".
         */
        none;

        /** 操作行图标资源。 */
        fun iconRes(): Int? = ResourceOperationIcons.drawableFor(name)

        /** 操作行默认文案。 */
        fun label(): String = when (this) {
            like -> appStr(R.string.video_operation_like)
            unlike -> appStr(R.string.video_operation_unlike)
            comment -> appStr(R.string.video_operation_comment)
            share -> appStr(R.string.video_operation_share)
            collect -> appStr(R.string.video_operation_collect)
            edit -> appStr(R.string.video_operation_edit)
            dislike -> appStr(R.string.video_operation_dislike)
            report -> appStr(R.string.video_operation_report)
            delete -> appStr(R.string.video_operation_delete)
            download -> appStr(R.string.video_operation_download)
            ambassadorPick -> appStr(R.string.video_operation_ambassadorpick)
            follow -> appStr(R.string.video_operation_user_follow)
            unfollow -> appStr(R.string.video_operation_user_unfollow)
            block -> appStr(R.string.video_operation_user_block)
            unblock -> appStr(R.string.video_operation_user_unblock)
            sendMessage -> appStr(R.string.video_operation_user_sendmessage)
            removeFromGallery -> appStr(R.string.video_operation_gallery_removevideo)
            shareToFriends -> appStr(R.string.share_operation_insite)
            // These three never become rows, so they get an empty label rather than a string
            // resource.
            showLikedUserView, showCommentView, none -> ""
        }
    }

    /**
     * The scene picks which branch of videoRows builds the rows. NONE produces an empty list, so
     * executeOperation answers with the emptyOperations error instead of opening a panel.
     */
    enum class Scene {
        EDITORIAL, SEARCH, VIDEO_DETAIL, GALLERY_DETAIL,
        QUEST_WINNING,
        /** 不提供任何操作行。 */
        NONE,
    }

    /**
     * When the uploader is missing, the id falls back to an empty string and all three relation
     * flags to false. isRepostedByMe is always false here because nothing on the Video is read for
     * it.
     */
    internal fun parseUploaderContext(resource: Video): PhotoOperationManager.UploaderContext =
        PhotoOperationManager.UploaderContext(
            uploaderId = resource.uploader?.id ?: "",
            isBlockedByMe = resource.uploader?.isBlockedByMe ?: false,
            isFollowedByMe = resource.uploader?.isFollowedByMe ?: false,
            isFollowingMe = resource.uploader?.isFollowingMe ?: false,
            isRepostedByMe = false,
        )

    /**
     * Returns true only when a user is logged in with a non-empty id, the context map yields a
     * gallery, and that gallery's creator id equals the user's id. Any missing piece returns
     * false, which keeps the removeFromGallery row hidden.
     */
    private fun isGalleryOwner(context: Map<String, Any>?): Boolean {
        val current = Account.currentUserStateFlow.value ?: return false
        val myId = current.id
        if (myId.isNullOrEmpty() || !Account.isLogin) return false
        val gallery = FlutterResourceFromMap.galleryFromContext(context) ?: return false
        return myId == gallery.creator?.id
    }

    /**
     * The order of the additions below is the display order. Example: a logged-in visitor who does
     * not follow the uploader, in SEARCH, without ambassador rights, gets follow, comment, share,
     * block, report. An ambassador with a VIDEO quota gets ambassadorPick inserted after share,
     * for six rows.
     */
    fun videoRows(
        resource: Video,
        ctx: PhotoOperationManager.UploaderContext,
        context: Map<String, Any>?,
        scene: Scene,
        isMyProfile: Boolean = false,
    ): List<ResourceOperation> {
        val isLogin = Account.isLogin
        // The uploader counts as the current user only when logged in and the current user's id
        // equals the uploader id taken from ctx.
        val isSelf = isLogin && Account.currentUserStateFlow.value?.id == ctx.uploaderId
        val isOwner = isGalleryOwner(context)
        val rows = mutableListOf<ResourceOperation>()

        // Plain row: the name, the default label and the icon all come from the Operation itself.
        fun row(op: Operation): ResourceOperation =
            ResourceOperation(op.name, op.label(), op.iconRes())

        // Relation-aware row. When the uploader already follows the current user (isFollowingMe),
        // follow gets the follow-back label and unfollow gets the mutual label. The unfollow icon
        // also depends on that flag, while the follow icon is fixed.
        fun row(op: Operation, ctx: PhotoOperationManager.UploaderContext): ResourceOperation {
            val label = when (op) {
                Operation.follow ->
                    if (ctx.isFollowingMe) appStr(R.string.video_operation_user_follow_followback) else op.label()
                Operation.unfollow ->
                    if (ctx.isFollowingMe) appStr(R.string.video_operation_user_unfollow_mutual) else op.label()
                else -> op.label()
            }
            val symbolName = when (op) {
                Operation.follow -> ResourceOperationIcons.followIcon()
                Operation.unfollow -> ResourceOperationIcons.unfollowIcon(ctx.isFollowingMe)
                else -> op.iconRes()
            }
            return ResourceOperation(op.name, label, symbolName)
        }

        // GALLERY_DETAIL repeats the EDITORIAL/SEARCH/QUEST_WINNING rows and adds
        // removeFromGallery last, both for the uploader and for visitors, when the current user
        // owns the gallery.
        when (scene) {
            Scene.EDITORIAL, Scene.SEARCH, Scene.QUEST_WINNING -> {
                // Logged-in visitors see either unfollow or follow depending on isFollowedByMe,
                // and either unblock or block depending on isBlockedByMe, so each pair yields
                // exactly one row.
                if (isLogin) {
                    if (isSelf) {
                        rows += row(Operation.comment)
                        rows += row(Operation.share)
                        ambassadorPickRow(resource)?.let { rows += it }
                    } else {
                        if (ctx.isFollowedByMe) {
                            rows += row(Operation.unfollow, ctx)
                        } else {
                            rows += row(Operation.follow, ctx)
                        }
                        rows += row(Operation.comment)
                        rows += row(Operation.share)
                        ambassadorPickRow(resource)?.let { rows += it }
                        if (ctx.isBlockedByMe) {
                            rows += row(Operation.unblock)
                        } else {
                            rows += row(Operation.block)
                        }
                        rows += row(Operation.report)
                    }
                } else {
                    // Logged-out rows are fixed: follow (its label still reads isFollowingMe from
                    // ctx), comment, share, block, report. No ambassadorPick row appears, because
                    // ambassadorPickState needs a login.
                    rows += row(Operation.follow, ctx)
                    rows += row(Operation.comment)
                    rows += row(Operation.share)
                    rows += row(Operation.block)
                    rows += row(Operation.report)
                }
            }

            Scene.GALLERY_DETAIL -> {
                if (isLogin) {
                    if (isSelf) {
                        rows += row(Operation.comment)
                        rows += row(Operation.share)
                        ambassadorPickRow(resource)?.let { rows += it }
                        // Gallery ownership is independent of being the uploader. Someone who
                        // uploaded the video but does not own the gallery gets no removal row.
                        if (isOwner) {
                            rows += row(Operation.removeFromGallery)
                        }
                    } else {
                        if (ctx.isFollowedByMe) {
                            rows += row(Operation.unfollow, ctx)
                        } else {
                            rows += row(Operation.follow, ctx)
                        }
                        rows += row(Operation.comment)
                        rows += row(Operation.share)
                        ambassadorPickRow(resource)?.let { rows += it }
                        if (ctx.isBlockedByMe) {
                            rows += row(Operation.unblock)
                        } else {
                            rows += row(Operation.block)
                        }
                        rows += row(Operation.report)
                        if (isOwner) {
                            rows += row(Operation.removeFromGallery)
                        }
                    }
                } else {
                    rows += row(Operation.follow, ctx)
                    rows += row(Operation.comment)
                    rows += row(Operation.share)
                    rows += row(Operation.block)
                    rows += row(Operation.report)
                }
            }

            // The detail screen differs from the list scenes. The uploader gets download instead
            // of comment, and edit/delete only when isMyProfile is true. Visitors get sendMessage
            // first and report before block. executeOperation later drops sendMessage, so a
            // logged-out visitor's panel shows three rows: share, report, block.
            Scene.VIDEO_DETAIL -> {
                if (isLogin) {
                    if (isSelf) {
                        rows += row(Operation.download)
                        rows += row(Operation.share)
                        ambassadorPickRow(resource)?.let { rows += it }
                        if (isMyProfile) {
                            rows += row(Operation.edit)
                            rows += row(Operation.delete)
                        }
                    } else {
                        rows += row(Operation.sendMessage)
                        rows += row(Operation.share)
                        ambassadorPickRow(resource)?.let { rows += it }
                        rows += row(Operation.report)
                        if (ctx.isBlockedByMe) {
                            rows += row(Operation.unblock)
                        } else {
                            rows += row(Operation.block)
                        }
                    }
                } else {
                    rows += row(Operation.sendMessage)
                    rows += row(Operation.share)
                    rows += row(Operation.report)
                    rows += row(Operation.block)
                }
            }
            // No rows at all; see Scene.NONE.
            Scene.NONE -> {}
        }

        return rows
    }

    /** 大使推荐状态：按 Account.ambassadorWeeklyQuotasStateFlow 配额与资源已有的大使推荐决定菜单项状态。 */
    private fun ambassadorPickState(resource: Video): AmbassadorPickState? {
        val currentUser = Account.currentUserStateFlow.value
        // No ambassador row unless logged in and the current user's userType contains
        // "AMBASSADOR".
        if (!Account.isLogin || currentUser == null || !currentUser.userType.contains("AMBASSADOR")) return null
        val quotas = Account.ambassadorWeeklyQuotasStateFlow.value ?: return null
        // Only a quota whose resourceType equals "VIDEO", ignoring case, and whose limit is above
        // 0 counts. Without one the row is hidden.
        val quota = quotas.firstOrNull { it.resourceType.equals("VIDEO", ignoreCase = true) }?.takeIf { it.limit > 0 } ?: return null
        // Honors may be null; only the first ambassador-pick honor is considered.
        val recommendation = (resource.honors.orEmpty()) .filterIsInstance<PhotoHonorAmbassadorsPick>().firstOrNull()
        if (recommendation != null) {
            // An existing pick by this user can be withdrawn (CANCEL). A pick by another
            // ambassador blocks this user (RECOMMENDED_BY_OTHER). In both cases the quota is not
            // consulted.
            val status = if (recommendation.ambassador.id == currentUser.id) AmbassadorPickStatus.CANCEL else AmbassadorPickStatus.RECOMMENDED_BY_OTHER
            return AmbassadorPickState(status)
        }
        // Example: limit 3, used 2 gives RECOMMEND; limit 3, used 3 gives QUOTA_EXCEEDED.
        val status = if (quota.used < quota.limit) AmbassadorPickStatus.RECOMMEND else AmbassadorPickStatus.QUOTA_EXCEEDED
        return AmbassadorPickState(status)
    }

    /**
     * Returns null whenever ambassadorPickState does, so callers add nothing. RECOMMEND and
     * QUOTA_EXCEEDED share one label, so the two look the same in the panel.
     */
    private fun ambassadorPickRow(resource: Video): ResourceOperation? {
        val state = ambassadorPickState(resource) ?: return null
        val label = when (state.status) {
            AmbassadorPickStatus.RECOMMEND, AmbassadorPickStatus.QUOTA_EXCEEDED -> appStr(R.string.video_operation_ambassadorpick)
            AmbassadorPickStatus.CANCEL -> appStr(R.string.video_operation_ambassadorpick_remove)
            AmbassadorPickStatus.RECOMMENDED_BY_OTHER -> appStr(R.string.video_operation_ambassadorpick_recommendedbyother)
        }
        // quotaExceeded 仍可点开弹提示 toast，不置 disabled。
        return ResourceOperation(Operation.ambassadorPick.name, label, Operation.ambassadorPick.iconRes())
    }

    /**
     * Every label goes through App's language lookup and is resolved each time rows are built.
     */
    private fun appStr(id: Int): String = App.getInstance().getLanguageString(id)

    /**
     * 统一执行入口：指定 operation 时直接执行，否则弹出操作面板，由用户选择后执行。
     */
    fun executeOperation(
        resource: Video,
        context: Map<String, Any>?,
        scene: Scene,
        operation: Operation?,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        // The activity check runs before everything else, so even a directly passed operation is
        // cancelled with error "noActivity" when no activity is current.
        val activity = App.getInstance().currentActivity
            ?: run {
                completion(ResourceOperationCallback.cancelled("", mapOf("error" to "noActivity")))
                return
            }

        // A given operation skips the panel, the click tracking and the comment remapping;
        // Operation.comment passed here runs the comment handler, not the overlay.
        if (operation != null) {
            this.operation(resource, operation, context, trackingContext, completion)
            return
        }

        val ctx = parseUploaderContext(resource)
        // isMyProfile counts only when the map holds a Boolean true; a missing key or any other
        // type reads as false.
        val isMyProfile = (context?.get("isMyProfile") as? Boolean) == true
        val detailMoreTreatedAsInReview = detailMoreTreatedAsInReview(context)
        // The flag computed from the context is handed to dimmedForInReview. blocksDimmedSelection
        // below checks the same rows when a row is tapped.
        val rows = videoRows(resource, ctx, context, scene, isMyProfile)
            .filter { it.opName != Operation.sendMessage.name }
            .dimmedForInReview(detailMoreTreatedAsInReview)
        // Scene.NONE, for example, always ends here.
        if (rows.isEmpty()) {
            completion(ResourceOperationCallback.cancelled("", mapOf("error" to "emptyOperations")))
            return
        }
        ResourceOperationBottomSheetView.show(
            activity,
            rows,
            appStr(R.string.video_operation_title)
        ) { name, disabled ->
            if (disabled || name == null) {
                // A disabled row or a dismissed panel (null name) cancels with an empty opName.
                completion(ResourceOperationCallback.cancelled(""))
                return@show
            }
            // Tapping a row that blocksDimmedSelection rejects cancels, but keeps that row's name
            // as opName.
            if (rows.blocksDimmedSelection(name)) {
                completion(ResourceOperationCallback.cancelled(opName = name))
                return@show
            }
            // Operation.valueOf throws for names with no constant; runCatching turns that, and the
            // explicit "UNKNOWN__" name, into Operation.none.
            val op = runCatching {
                if (name == "UNKNOWN__") Operation.none else Operation.valueOf(name)
            }.getOrDefault(Operation.none)
            // The click event id returned here becomes the elementId of a copied trackingContext,
            // so later events of the chosen operation link back to this click.
            val clickEventId = PXTracker.trackResourceOperationClick(
                operation = op.name,
                scene = scene.name,
                contentId = resource.id,
                contentType = PXTracker.ContentType.VIDEO,
                fallbackPageId = PXTracker.PageId.VIDEO_DETAIL,
                context = context
            )
            // From the panel, comment opens the comment overlay instead of calling
            // InteractionManager.comment.
            val actualOp = if (op == Operation.comment) Operation.showCommentView else op
            this.operation(
                resource,
                actualOp,
                context,
                trackingContext.copy(elementId = clickEventId),
                completion
            )
        }
    }

    /**
     * Precheck result for download: Proceed, or Blocked carrying the string resource to show as an
     * error toast.
     */
    sealed interface DownloadPrecheck {
        data object Proceed : DownloadPrecheck
        data class Blocked(val res: Int) : DownloadPrecheck
    }

    /**
     * Only a video still marked as processing is blocked.
     */
    internal fun downloadPrecheck(resource: Video): DownloadPrecheck {
        if (resource.isProcessing) return DownloadPrecheck.Blocked(R.string.video_operation_download_processing)
        return DownloadPrecheck.Proceed
    }

    /**
     * The when covers every Operation, so adding a constant needs a branch here. Only download and
     * removeFromGallery read context, and share, report, edit, delete and the overlays ignore
     * trackingContext.
     */
    fun operation(
        resource: Video,
        operation: Operation,
        context: Map<String, Any>? = null,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        when (operation) {
            Operation.like -> like(resource, trackingContext, completion)
            Operation.unlike -> unlike(resource, trackingContext, completion)
            Operation.comment -> comment(resource, trackingContext, completion)
            Operation.share -> share(resource, completion)
            Operation.collect -> addToGallery(resource, completion)
            Operation.edit -> edit(resource, completion)
            Operation.dislike -> dislike(resource, trackingContext, completion)
            Operation.report -> report(resource, completion)
            Operation.delete -> delete(resource, completion)
            Operation.download -> download(resource, context, trackingContext, completion)
            Operation.ambassadorPick -> ambassadorPick(resource, completion)
            Operation.follow -> follow(resource, trackingContext, completion)
            Operation.unfollow -> unfollow(resource, trackingContext, completion)
            Operation.block -> block(resource, trackingContext, completion)
            Operation.unblock -> unblock(resource, trackingContext, completion)
            Operation.removeFromGallery -> removeFromGallery(resource, context, trackingContext, completion)
            Operation.sendMessage -> sendMessage(resource, completion)
            Operation.shareToFriends -> shareToFriends(resource, completion)
            Operation.showLikedUserView -> showLikedUserView(resource, completion)
            Operation.showCommentView -> showCommentView(resource, completion)
            // No handler: answers cancelled with opName "none".
            Operation.none -> completion(ResourceOperationCallback.cancelled(opName = "none"))
        }
    }

    // region 操作实现

    private fun like(resource: Video, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) =
        toggleVideoLike(Operation.like, resource, trackingContext, completion)

    /**
     * Like and unlike run the same code. The operation value only names the result; the request is
     * built from resource.isLikedByMe.
     */
    private fun unlike(resource: Video, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) =
        toggleVideoLike(Operation.unlike, resource, trackingContext, completion)

    private fun toggleVideoLike(
        operation: Operation,
        resource: Video,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        // When logged out, login is started and the callback is cancelled at once, without waiting
        // for the login outcome.
        if (!Account.isLogin) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(operation.name))
            return
        }
        // The guard, keyed by type "VIDEO" and the video id, rejects a second toggle of the same
        // video while one is in flight. The rejected call is cancelled.
        val guardKey = InteractionGuard.key("VIDEO", resource.id)
        if (!InteractionGuard.acquire(guardKey)) {
            completion(ResourceOperationCallback.cancelled(operation.name))
            return
        }
        // onStateChanged broadcasts VIDEO_LIKED or VIDEO_UNLIKED with the reported phase whenever
        // InteractionManager reports a state, independent of the final callback.
        InteractionManager.like(
            trackingContext = trackingContext,
            resourceId = resource.id,
            resourceType = LikeResourceType.VIDEO,
            currentlyLiked = resource.isLikedByMe,
            currentLikeCount = resource.likeCount,
            onStateChanged = { liked, _, phase ->
                PXCallCoordinator.postNotification(
                    PXCallApp.Source.App,
                    if (liked) "VIDEO_LIKED" else "VIDEO_UNLIKED",
                    mapOf("id" to resource.id, "phase" to phase),
                )
            },
        ) { success, _, _ ->
            InteractionGuard.release(guardKey)
            // The guard is released before completion on both success and failure, so the next
            // toggle can start immediately.
            completion(
                if (success) ResourceOperationCallback.succeeded(operation.name, true)
                else ResourceOperationCallback.failed(operation.name),
            )
        }
    }

    /**
     * The result from InteractionManager is converted under the dislike name.
     */
    private fun dislike(resource: Video, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        InteractionManager.dislike(
            trackingContext = trackingContext,
            resourceId = resource.id,
            resourceType = LikeResourceType.VIDEO,
        ) { result ->
            completion(result.toResourceOperationCallback(Operation.dislike.name))
        }
    }

    /**
     * Reached only through a direct call; the panel row goes to showCommentView.
     */
    private fun comment(resource: Video, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        InteractionManager.comment(
            trackingContext = trackingContext,
            resourceId = resource.id,
            resourceType = CommentResourceType.VIDEO,
        ) { result ->
            completion(result.toResourceOperationCallback(Operation.comment.name))
        }
    }

    /**
     * The checks run in order: in review first, then private. Each shows its own error toast and
     * cancels.
     */
    private fun share(resource: Video, completion: (ResourceOperationCallback) -> Unit) {
        if (resource.isInReview) {
            App.getInstance().showErrorToast(appStr(R.string.video_operation_share_inreview))
            completion(ResourceOperationCallback.cancelled(opName = Operation.share.name))
            return
        }
        if (resource.isPrivate) {
            App.getInstance().showErrorToast(appStr(R.string.video_operation_share_private))
            completion(ResourceOperationCallback.cancelled(opName = Operation.share.name))
            return
        }
        InteractionManager.share(
            resourceId = resource.id,
            resourceType = ShareResourceType.VIDEO,
            shareTitle = ShareManager.resourceShareTitle(ShareResourceType.VIDEO, resource.title),
            shareDescription = ShareManager.resourceShareDescription(ShareResourceType.VIDEO, resource.description),
            fallbackPreviewUrl = resource.coverURL ?: "",
        )
        // Success is reported as soon as InteractionManager.share is called, not after the user
        // finishes sharing.
        completion(ResourceOperationCallback.succeeded(Operation.share.name, true))
    }

    private fun shareToFriends(resource: Video, completion: (ResourceOperationCallback) -> Unit) {
        // 暂未接入，直接回调成功。
        completion(ResourceOperationCallback.succeeded(Operation.shareToFriends.name))
    }

    /**
     * Collect needs a login and a current activity to hand to InteractionManager.addToGallery.
     * Either missing cancels.
     */
    private fun addToGallery(resource: Video, completion: (ResourceOperationCallback) -> Unit) {
        if (!Account.isLogin) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.collect.name))
            return
        }
        val activity = App.getInstance().currentActivity ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.collect.name))
            return
        }
        InteractionManager.addToGallery(
            activity = activity,
            resourceId = resource.id,
            resourceType = GalleryResourceType.VIDEO,
        ) { result ->
            completion(result.toResourceOperationCallback(Operation.collect.name))
        }
    }

    /**
     * Without an uploader there is no user to act on, so the call is cancelled. Otherwise
     * UserOperationManager does the work, and its success, cancelled flag and data are re-wrapped
     * under this operation's name.
     */
    private fun follow(resource: Video, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val user = resource.uploader ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.follow.name))
            return
        }
        UserOperationManager.operation(
            user,
            UserOperationManager.Operation.follow,
            trackingContext,
        ) { cb ->
            completion(
                ResourceOperationCallback(
                    Operation.follow.name,
                    cb.isSuccess,
                    cb.isCancelled,
                    cb.data,
                ),
            )
        }
    }

    /**
     * Same delegation as follow, using UserOperationManager's unfollow.
     */
    private fun unfollow(resource: Video, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val user = resource.uploader ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.unfollow.name))
            return
        }
        UserOperationManager.operation(
            user,
            UserOperationManager.Operation.unfollow,
            trackingContext,
        ) { cb ->
            completion(
                ResourceOperationCallback(
                    Operation.unfollow.name,
                    cb.isSuccess,
                    cb.isCancelled,
                    cb.data,
                ),
            )
        }
    }

    /**
     * Same delegation as follow, using UserOperationManager's block.
     */
    private fun block(resource: Video, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val user = resource.uploader ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.block.name))
            return
        }
        UserOperationManager.operation(
            user,
            UserOperationManager.Operation.block,
            trackingContext,
        ) { cb ->
            completion(
                ResourceOperationCallback(
                    Operation.block.name,
                    cb.isSuccess,
                    cb.isCancelled,
                    cb.data,
                ),
            )
        }
    }

    /**
     * Same delegation as follow, using UserOperationManager's unblock.
     */
    private fun unblock(resource: Video, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val user = resource.uploader ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.unblock.name))
            return
        }
        UserOperationManager.operation(
            user,
            UserOperationManager.Operation.unblock,
            trackingContext,
        ) { cb ->
            completion(
                ResourceOperationCallback(
                    Operation.unblock.name,
                    cb.isSuccess,
                    cb.isCancelled,
                    cb.data,
                ),
            )
        }
    }

    /**
     * ambassadorPick：调用 ambassadorRecommendResource / ambassadorCancelRecommendResource，
     * 成功后广播 VIDEO_RECOMMENDED_BY_AMBASSADOR / VIDEO_RECOMMENDATION_REMOVED_BY_AMBASSADOR。
     */
    private fun ambassadorPick(resource: Video, completion: (ResourceOperationCallback) -> Unit) {
        // When logged out, login is started and the call cancels immediately.
        if (!Account.isLogin) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.ambassadorPick.name))
            return
        }
        // The state is computed again at tap time from the current quotas and honors, so it
        // follows the latest data rather than the label the row was built with.
        val state = ambassadorPickState(resource) ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.ambassadorPick.name))
            return
        }
        when (state.status) {
            // These two states only explain themselves with a toast and cancel; no request is
            // sent.
            AmbassadorPickStatus.QUOTA_EXCEEDED -> {
                App.getInstance().showToast(appStr(R.string.video_operation_ambassadorpick_quotaexceeded))
                completion(ResourceOperationCallback.cancelled(Operation.ambassadorPick.name))
                return
            }
            AmbassadorPickStatus.RECOMMENDED_BY_OTHER -> {
                App.getInstance().showToast(appStr(R.string.video_operation_ambassadorpick_recommendedbyother_error))
                completion(ResourceOperationCallback.cancelled(Operation.ambassadorPick.name))
                return
            }
            else -> Unit
        }
        // The request runs in the process-wide lifecycle scope, so it is not tied to the screen
        // that opened the panel. The loading indicator is dismissed in finally on every path.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            App.getInstance().showLoading()
            try {
                val input = mapOf(
                    "resources" to mapOf(
                        "resourceId" to resource.id,
                        "resourceType" to "VIDEO",
                    ),
                )
                // CANCEL calls the withdraw endpoint; RECOMMEND calls the recommend endpoint. Both
                // send the same single-resource input.
                val isCancel = state.status == AmbassadorPickStatus.CANCEL
                val response = if (isCancel) {
                    ResourceService.ambassadorCancelRecommendResource(input)
                } else {
                    ResourceService.ambassadorRecommendResource(input)
                }
                if (response.isSuccess) {
                    // A withdrawal keeps this default toast and leaves the quota untouched.
                    var toast = appStr(R.string.video_operation_ambassadorpick_remove_success)
                    if (!isCancel) {
                        val quotas = Account.ambassadorWeeklyQuotasStateFlow.value
                        // After a new pick, used is incremented on the VIDEO quota entry read from
                        // the flow, and the toast shows limit minus used, floored at 0. Example:
                        // limit 5, used 2 becomes used 3, and the toast shows 2.
                        val updated = quotas?.firstOrNull { it.resourceType.equals("VIDEO", ignoreCase = true) }?.also { it.used += 1 }
                        if (updated != null) {
                            toast = App.getInstance().getLanguageString(
                                R.string.video_operation_ambassadorpick_success,
                                (updated.limit - updated.used).coerceAtLeast(0),
                            )
                        }
                    }
                    PXCallCoordinator.postNotification(
                        PXCallApp.Source.App,
                        if (isCancel) "VIDEO_RECOMMENDATION_REMOVED_BY_AMBASSADOR" else "VIDEO_RECOMMENDED_BY_AMBASSADOR",
                        mapOf("id" to resource.id),
                    )
                    App.getInstance().showSuccessToast(toast)
                    completion(ResourceOperationCallback.succeeded(Operation.ambassadorPick.name, true))
                } else {
                    response.showErrorToast()
                    completion(ResourceOperationCallback.failed(Operation.ambassadorPick.name))
                }
            } catch (_: Exception) {
                // An exception reports failed without an error toast; the loading indicator is
                // still dismissed.
                completion(ResourceOperationCallback.failed(Operation.ambassadorPick.name))
            } finally {
                App.getInstance().dismissLoading()
            }
        }
    }

    /**
     * Needs a login and a FragmentActivity to host the overlay.
     */
    private fun showLikedUserView(resource: Video, completion: (ResourceOperationCallback) -> Unit) {
        if (!Account.isLogin) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.showLikedUserView.name))
            return
        }
        // A current activity that is not a FragmentActivity cancels just like a missing one.
        val activity = App.getInstance().currentActivity as? FragmentActivity ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.showLikedUserView.name))
            return
        }
        ResourceLikedUsersBottomSheetOverlay.show(
            activity = activity,
            resourceId = resource.id,
            likeCount = resource.likeCount,
            resourceType = LikeResourceType.VIDEO,
        ) { dismissed ->
            completion(
                if (dismissed) ResourceOperationCallback.cancelled(Operation.showLikedUserView.name)
                else ResourceOperationCallback.succeeded(Operation.showLikedUserView.name, true),
            )
        }
    }

    /**
     * showCommentView：弹出评论浮层；私密、审核中或被管理员设为私密的视频以受限模式打开。
     */
    private fun showCommentView(resource: Video, completion: (ResourceOperationCallback) -> Unit) {
        if (!Account.isLogin) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.showCommentView.name))
            return
        }
        val activity = App.getInstance().currentActivity as? FragmentActivity ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.showCommentView.name))
            return
        }
        // The comment overlay is opened in follow-required mode for any video that is private, in
        // review or made private by an admin. Example: a public video in review still sets
        // needsFollowToComment.
        val needsFollow = resource.isPrivate || resource.isInReview || resource.privateSetByAdmin
        ResourceCommentBottomSheetOverlay.show(
            activity = activity,
            resourceId = resource.id,
            uploaderId = resource.uploader?.id ?: "",
            commentCount = resource.commentCount,
            resourceType = CommentResourceType.VIDEO,
            needsFollowToComment = needsFollow,
        ) { dismissed ->
            completion(
                if (dismissed) ResourceOperationCallback.cancelled(Operation.showCommentView.name)
                else ResourceOperationCallback.succeeded(Operation.showCommentView.name, true),
            )
        }
    }

    /**
     * download：处理中的视频不可下载；来自照片管理入口的下载不打点。
     */
    private fun download(
        resource: Video,
        context: Map<String, Any>?,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        // Unlike the other handlers, the cancelled callback here is delivered from the login
        // callback, not right away.
        if (!Account.isLogin) {
            Account.login { completion(ResourceOperationCallback.cancelled(Operation.download.name)) }
            return
        }
        val precheck = downloadPrecheck(resource)
        if (precheck is DownloadPrecheck.Blocked) {
            App.getInstance().showErrorToast(appStr(precheck.res))
            completion(ResourceOperationCallback.cancelled(Operation.download.name))
            return
        }
        // `as?` binds before `!=`, so tracking is skipped only when isPhotoManager is a Boolean
        // true; a missing key or a non-Boolean value keeps tracking on.
        val shouldTrack = context?.get("isPhotoManager") as? Boolean != true
        VideoDownloadSaver.download(resource.id) { result ->
            when (result) {
                FreePhotoDownloadResult.Succeeded -> {
                    if (shouldTrack) trackDownload(resource.id, trackingContext, isSuccess = true)
                    completion(ResourceOperationCallback.succeeded(Operation.download.name, data = true))
                }
                FreePhotoDownloadResult.Failed -> {
                    if (shouldTrack) trackDownload(resource.id, trackingContext, isSuccess = false)
                    completion(ResourceOperationCallback.failed(Operation.download.name))
                }
                // A cancelled download is never tracked.
                FreePhotoDownloadResult.Cancelled ->
                    completion(ResourceOperationCallback.cancelled(Operation.download.name))
            }
        }
    }

    /**
     * Success sends null fail fields. Failure always sends FailCode.SERVER_REJECT with
     * "server_reject", whatever caused it.
     */
    private fun trackDownload(
        contentID: String,
        trackingContext: PXTracker.BusinessEventContext,
        isSuccess: Boolean,
    ) {
        PXTracker.addContentDownloadEvent(
            trackingContext,
            contentID,
            PXTracker.ContentType.VIDEO,
            isSuccess,
            if (isSuccess) null else PXTracker.FailCode.SERVER_REJECT,
            if (!isSuccess) "server_reject" else null,
            PXTracker.DownloadScope.SINGLE,
            PXTracker.DownloadEntry.DETAIL,
        )
    }

    /**
     * A current activity is required even though it is not passed on. An in-review video is
     * refused with a toast before any login step.
     */
    private fun edit(resource: Video, completion: (ResourceOperationCallback) -> Unit) {
        val activity = App.getInstance().currentActivity
        if (activity == null) {
            completion(ResourceOperationCallback.cancelled(opName = Operation.edit.name))
            return
        }
        if (resource.isInReview) {
            App.getInstance().showErrorToast(appStr(R.string.video_operation_edit_inreview))
            completion(ResourceOperationCallback.cancelled(opName = Operation.edit.name))
            return
        }
        // Editing starts only when the login callback reports true; otherwise it cancels.
        Account.login { loggedIn ->
            if (!loggedIn) {
                completion(ResourceOperationCallback.cancelled(opName = Operation.edit.name))
                return@login
            }
            InteractionManager.editVideo(
                videoId = resource.id,
            ) { result ->
                val editSucceeded = result.isSuccess
                // On success VIDEO_EDITED is broadcast with the video id before the completion
                // fires.
                if (editSucceeded) {
                    // 通知其他端视频已编辑。
                    PXCallCoordinator.postNotification(
                        PXCallApp.Source.App,
                        "VIDEO_EDITED",
                        mapOf("id" to resource.id),
                    )
                }
                completion(
                    if (editSucceeded) ResourceOperationCallback.succeeded(Operation.edit.name, true)
                    else ResourceOperationCallback.failed(Operation.edit.name),
                )
            }
        }
    }

    /**
     * Success is reported as soon as the report flow is started, not when a report is submitted.
     */
    private fun report(resource: Video, completion: (ResourceOperationCallback) -> Unit) {
        if (!Account.isLogin) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.report.name))
            return
        }
        InteractionManager.report(
            resourceId = resource.id,
            itemType = ReportItemType.VIDEO,
        )
        completion(ResourceOperationCallback.succeeded(Operation.report.name, true))
    }

    /**
     * A FragmentActivity is needed for its supportFragmentManager to show the confirmation dialog.
     * Without one the call cancels before the login check.
     */
    private fun delete(resource: Video, completion: (ResourceOperationCallback) -> Unit) {
        val activity = App.getInstance().currentActivity as? FragmentActivity
        if (activity == null) {
            completion(ResourceOperationCallback.cancelled(opName = Operation.delete.name))
            return
        }
        if (!Account.isLogin) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(opName = Operation.delete.name))
            return
        }
        // Blank quest names count as absent.
        val joinQuestName = resource.questInfo?.joinQuestName
            ?.takeIf { it.isNotBlank() }
        val rewardQuestName = resource.questInfo?.rewardQuestName?.takeIf { it.isNotBlank() }
        // A video that earned a quest reward cannot be deleted: a toast is shown and the call
        // cancels before any dialog appears.
        if (rewardQuestName != null) {
            App.getInstance().showToast(appStr(R.string.photo_operation_delete_awarded_toast))
            completion(ResourceOperationCallback.cancelled(opName = Operation.delete.name))
            return
        }
        // A video that only joined a quest gets the quest-specific warning text; otherwise the
        // plain video text is used.
        val body = if (joinQuestName != null) {
            appStr(R.string.photo_operation_delete_popup_description_quest)
        } else {
            appStr(R.string.video_operation_delete_popup_description)
        }
        val dialog = AlertDialog.newInstance(
            title = appStr(R.string.video_operation_delete_popup_title),
            body = body,
            button = appStr(R.string.video_operation_delete_popup_confirm),
            secondaryButtonText = appStr(R.string.video_operation_delete_popup_cancel),
        )
        // Only a dialog result that contains the "action" key goes on to delete; any other result
        // cancels.
        BaseDialogFragment.show(activity.supportFragmentManager, dialog) { result ->
            if (!result.containsKey("action")) {
                completion(ResourceOperationCallback.cancelled(opName = Operation.delete.name))
                return@show
            }
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                App.getInstance().showLoading()
                try {
                    // The delete request takes a list, here holding just this video's id.
                    val response = ResourceService.deleteVideos(mapOf("videos" to listOf(resource.id)))
                    if (response.isSuccess) {
                        PXCallCoordinator.postNotification(
                            PXCallApp.Source.App,
                            "VIDEO_DELETED",
                            mapOf("id" to resource.id),
                        )
                        App.getInstance().showSuccessToast(appStr(R.string.video_operation_delete_success))
                        completion(ResourceOperationCallback.succeeded(Operation.delete.name, true))
                    } else {
                        response.showErrorToast()
                        completion(ResourceOperationCallback.failed(Operation.delete.name))
                    }
                } catch (_: Exception) {
                    completion(ResourceOperationCallback.failed(Operation.delete.name))
                } finally {
                    App.getInstance().dismissLoading()
                }
            }
        }
    }

    /**
     * removeFromGallery：仅图集作者可见，交给 GalleryOperationManager 的 removeVideo 处理。
     */
    private fun removeFromGallery(
        resource: Video,
        context: Map<String, Any>?,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        // The gallery comes from the context map; without one there is nothing to remove from, so
        // the call cancels.
        val ref = FlutterResourceFromMap.galleryFromContext(context)
            ?: run {
                completion(ResourceOperationCallback.cancelled(opName = Operation.removeFromGallery.name))
                return
            }
        // GalleryOperationManager's removeVideo does the work with the video id in its context.
        // Its result is re-wrapped under removeFromGallery.
        GalleryOperationManager.operation(
            resource = ref,
            operation = GalleryOperationManager.Operation.removeVideo,
            context = mapOf("video" to mapOf("id" to resource.id)),
            trackingContext = trackingContext,
        ) { cb ->
            completion(
                ResourceOperationCallback(
                    Operation.removeFromGallery.name,
                    cb.isSuccess,
                    cb.isCancelled,
                    cb.data,
                ),
            )
        }
    }

    private fun sendMessage(resource: Video, completion: (ResourceOperationCallback) -> Unit) {
        (App.getInstance()).showToast("等待接入")
        completion(ResourceOperationCallback.cancelled(opName = Operation.sendMessage.name))
    }

    // endregion

    private data class AmbassadorPickState(val status: AmbassadorPickStatus)

    /**
     * RECOMMEND: a pick is possible within quota. QUOTA_EXCEEDED: the weekly quota is used up.
     * CANCEL: this user's own pick exists and can be withdrawn. RECOMMENDED_BY_OTHER: another
     * ambassador already picked the video.
     */
    private enum class AmbassadorPickStatus {
        RECOMMEND,
        QUOTA_EXCEEDED,
        CANCEL,
        RECOMMENDED_BY_OTHER,
    }

}
