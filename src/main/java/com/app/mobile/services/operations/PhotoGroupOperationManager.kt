/*
 * Builds the action rows for a photo group's more-actions bottom sheet and then runs the action
 * the user picks. Rows depend on the page scene, on login state, on whether the viewer uploaded
 * the resource, and on follow, block, repost and ambassador-pick state read from the shared
 * Account state flows when the call is made. executeOperation builds the rows first. It then
 * either runs a preset operation or shows the sheet and maps the picked row name back to an
 * Operation. operation() sends each Operation to one private handler, and every handler reports
 * its outcome through a ResourceOperationCallback completion. Longer handlers launch their work in
 * ProcessLifecycleOwner's lifecycleScope, so that work is tied to the process rather than to the
 * current screen.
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
import com.app.mobile.services.api.services.GalleryResourceType
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.api.services.ReportItemType
import com.app.mobile.services.api.services.RepostResourceType
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.interaction.InteractionGuard
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.PhotoHonorAmbassadorsPick
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.tracker.trackResourceOperationClick
import com.app.mobile.services.usercenter.Account
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * 图集操作管理器
 *
 * 按页面场景生成图集的操作列表，并执行用户选择的操作。
 */
object PhotoGroupOperationManager {

    /**
     * Each constant's name is also the row id (ResourceOperation opName) and the icon lookup key,
     * and executeOperation turns a picked row id back into a constant with valueOf. Renaming a
     * constant therefore changes row ids, icon lookups and the parsing of sheet picks.
     */
    enum class Operation {
        like,
        unlike,
        comment,
        share,
        repost,
        collect,
        edit,
        dislike,
        report,
        delete,
        download,
        /**
         * ambassadorPickRow builds its row with the literal id "ambassadorPick", which has to
         * match this constant's name for valueOf to resolve the pick.
         */
        ambassadorPick,
        follow, unfollow,
        block, unblock,
        sendMessage,
        removeFromGallery,
        shareToFriends,
        /**
         * The row builders never emit showLikedUserView or showCommentView. executeOperation
         * redirects a picked comment row to showCommentView, and none is the fallback for a row id
         * that does not parse.
         */
        showLikedUserView,
        showCommentView,
        none;

        /**
         * Labels are resolved through appStr on every call, so they follow the app's current
         * language rather than being cached. The three constants that are not row types get an
         * empty label.
         */
        fun label(): String = when (this) {
            like -> appStr(R.string.photogroup_operation_like)
            unlike -> appStr(R.string.photogroup_operation_unlike)
            comment -> appStr(R.string.photogroup_operation_comment)
            share -> appStr(R.string.photogroup_operation_share)
            repost -> appStr(R.string.photogroup_operation_repost)
            collect -> appStr(R.string.photogroup_operation_collect)
            edit -> appStr(R.string.photogroup_operation_edit)
            dislike -> appStr(R.string.photogroup_operation_dislike)
            report -> appStr(R.string.photogroup_operation_report)
            delete -> appStr(R.string.photogroup_operation_delete)
            download -> appStr(R.string.photogroup_operation_download)
            ambassadorPick -> appStr(R.string.photogroup_operation_ambassadorpick)
            follow -> appStr(R.string.photogroup_operation_user_follow)
            unfollow -> appStr(R.string.photogroup_operation_user_unfollow)
            block -> appStr(R.string.photogroup_operation_user_block)
            unblock -> appStr(R.string.photogroup_operation_user_unblock)
            shareToFriends -> appStr(R.string.share_operation_insite)
            sendMessage -> appStr(R.string.photogroup_operation_user_sendmessage)
            removeFromGallery -> appStr(R.string.photogroup_operation_gallery_removephotogroup)
            showLikedUserView, showCommentView, none -> ""
        }

        /**
         * Looks up the icon by the constant's name and returns null when ResourceOperationIcons
         * has no drawable for that key.
         */
        fun iconRes(): Int? = ResourceOperationIcons.drawableFor(name)
    }

    /**
     * Holds the result of ambassadorPickState. Row building (for the title) and ambassadorPick
     * (for the tap) both consume it.
     */
    internal data class AmbassadorPickState(
        val status: AmbassadorPickStatus,
    )

    internal enum class AmbassadorPickStatus {
        /**
         * RECOMMEND means no pick exists and quota remains; QUOTA_EXCEEDED means no pick exists
         * and used has reached limit; CANCEL means the existing pick belongs to the viewer;
         * RECOMMENDED_BY_OTHER means another ambassador's pick exists.
         */
        RECOMMEND,
        QUOTA_EXCEEDED,
        CANCEL,
        RECOMMENDED_BY_OTHER,
    }

    /**
     * 图集所在页面场景。
     */
    enum class Scene {
        /**
         * Only executeOperation and photoGroupRows branch on the scene. GALLERY_DETAIL switches
         * executeOperation over to photoGroupGalleryRows.
         */
        FORYOU,
        FOLLOWING,
        FRESH,
        EDITORIAL,
        SEARCH,
        PHOTO_GROUP_DETAIL,
        GALLERY_DETAIL,
        QUEST_WINNING,
        /**
         * photoGroupRows returns an empty list for NONE, so executeOperation ends with a cancelled
         * "emptyOperations" callback.
         */
        NONE,
    }

    /**
     * 下载失败时的提示方式。
     */
    sealed interface DownloadErrorPrompt {
        /**
         * Carries a string resource id for a local message. downloadErrorPrompt returns it only
         * for its two listed error codes.
         */
        data class Message(val res: Int) : DownloadErrorPrompt

        /**
         * Tells the caller to show the error description that came from the server response.
         */
        data object ServerDescription : DownloadErrorPrompt

        /**
         * Tells the caller to show nothing. downloadErrorPrompt returns it for a cancelled
         * request.
         */
        data object Silent : DownloadErrorPrompt
    }

    /**
     * Every label and toast in this object goes through App's language lookup, so text follows the
     * app-selected language.
     */
    internal fun appStr(id: Int): String = App.instance.getLanguageString(id)

    /**
     * Returns null, which means no ambassador row, when any of these holds: no logged-in user; a
     * userType without the substring "AMBASSADOR"; no quota entry whose resourceType equals
     * "PHOTO_GROUP" ignoring case; or a quota limit of 0 or less. An existing pick is checked
     * before the quota. For example, with limit 3 and used 3, a pick made by the viewer still
     * gives CANCEL. With no pick, used 2 gives RECOMMEND and used 3 gives QUOTA_EXCEEDED.
     */
    private fun ambassadorPickState(resource: PhotoGroup): AmbassadorPickState? {
        val user = Account.currentUserStateFlow.value?.takeIf { Account.isLogin() } ?: return null
        if (!user.userType.contains("AMBASSADOR")) return null
        val quota = Account.ambassadorWeeklyQuotasStateFlow.value
            ?.firstOrNull { it.resourceType.equals("PHOTO_GROUP", ignoreCase = true) }
            ?.takeIf { it.limit > 0 }
            ?: return null
        // honors may be null and is then treated as empty. Only the first
        // PhotoHonorAmbassadorsPick honor is compared with the viewer's id.
        val existingPick = resource.honors.orEmpty().filterIsInstance<PhotoHonorAmbassadorsPick>().firstOrNull()
        if (existingPick != null) {
            val isMine = existingPick.ambassador.id == user.id
            return AmbassadorPickState(
                if (isMine) AmbassadorPickStatus.CANCEL else AmbassadorPickStatus.RECOMMENDED_BY_OTHER,
            )
        }
        return AmbassadorPickState(
            if (quota.used < quota.limit) AmbassadorPickStatus.RECOMMEND else AmbassadorPickStatus.QUOTA_EXCEEDED,
        )
    }

    /**
     * QUOTA_EXCEEDED keeps the normal recommend title, so the row still appears. Tapping it shows
     * the quota toast in ambassadorPick instead of hiding the option.
     */
    private fun ambassadorPickRow(resource: PhotoGroup): ResourceOperation? {
        val state = ambassadorPickState(resource) ?: return null
        val title = when (state.status) {
            AmbassadorPickStatus.RECOMMEND,
            AmbassadorPickStatus.QUOTA_EXCEEDED -> appStr(R.string.photogroup_operation_ambassadorpick)

            AmbassadorPickStatus.CANCEL -> appStr(R.string.photogroup_operation_ambassadorpick_remove)
            AmbassadorPickStatus.RECOMMENDED_BY_OTHER ->
                appStr(R.string.photogroup_operation_ambassadorpick_recommendedbyother)
        }
        return ResourceOperation("ambassadorPick", title, ResourceOperationIcons.drawableFor("ambassadorPick"))
    }

    /**
     * 按场景生成图集操作列表。
     */
    fun photoGroupRows(
        resource: PhotoGroup,
        ctx: PhotoOperationManager.UploaderContext,
        scene: Scene,
        isMyProfile: Boolean = false,
    ): List<ResourceOperation> {
        // The uploader id comes from parseUploaderContext, which uses an empty string when the
        // resource has no uploader.
        val currentUser = Account.currentUserStateFlow.value
        val currentUserId = currentUser?.id
        val isLogin = Account.isLogin()
        val uploaderId = ctx.uploaderId
        // The resource counts as the viewer's own only when the viewer is logged in, has a
        // non-null id, and that id equals the uploader id.
        val isMyResource = isLogin && currentUserId != null && currentUserId == uploaderId
        val operations = mutableListOf<ResourceOperation>()

        // Row order here is the order shown in the sheet. Within each scene the three branches are
        // logged out, own resource, and someone else's resource.
        when (scene) {
            Scene.FORYOU -> {
                // The logged-out list is fixed and ignores the block and follow flags in ctx. Only
                // the follow and repost labels still vary, through row(op, ctx).
                if (!isLogin) {
                    operations.add(row(Operation.follow, ctx))
                    operations.add(row(Operation.comment))
                    operations.add(row(Operation.repost, ctx))
                    operations.add(row(Operation.share))
                    operations.add(row(Operation.block))
                    operations.add(row(Operation.report))
                    operations.add(row(Operation.dislike))
                } else if (isMyResource) {
                    operations.add(row(Operation.comment))
                    operations.add(row(Operation.repost, ctx))
                    operations.add(row(Operation.share))
                    ambassadorPickRow(resource)?.let(operations::add)
                } else {
                    // 已关注时显示取消关注。
                    if (ctx.isFollowedByMe) {
                        operations.add(row(Operation.unfollow, ctx))
                    } else {
                        operations.add(row(Operation.follow, ctx))
                    }
                    operations.add(row(Operation.comment))
                    // 转发行按是否已转发切换文案。
                    operations.add(row(Operation.repost, ctx))
                    operations.add(row(Operation.share))
                    ambassadorPickRow(resource)?.let(operations::add)
                    if (ctx.isBlockedByMe) {
                        operations.add(row(Operation.unblock)) // 解除屏蔽
                    } else {
                        operations.add(row(Operation.block)) // 屏蔽创作者
                    }
                    operations.add(row(Operation.report))
                    // dislike appears only in FORYOU, both for logged-out users and on other
                    // people's resources.
                    operations.add(row(Operation.dislike))
                }
            }

            // These scenes share the FORYOU rows except that dislike is never added.
            Scene.FOLLOWING,
            Scene.FRESH,
            Scene.EDITORIAL,
            Scene.SEARCH,
            Scene.QUEST_WINNING,
            -> {
                if (!isLogin) {
                    operations.add(row(Operation.follow, ctx))
                    operations.add(row(Operation.comment))
                    operations.add(row(Operation.repost, ctx))
                    operations.add(row(Operation.share))
                    operations.add(row(Operation.block))
                    operations.add(row(Operation.report))
                } else if (isMyResource) {
                    operations.add(row(Operation.comment))
                    operations.add(row(Operation.repost, ctx))
                    operations.add(row(Operation.share))
                    ambassadorPickRow(resource)?.let(operations::add)
                } else {
                    // 已关注时显示取消关注。
                    if (ctx.isFollowedByMe) {
                        operations.add(row(Operation.unfollow, ctx))
                    } else {
                        operations.add(row(Operation.follow, ctx))
                    }
                    operations.add(row(Operation.comment))
                    operations.add(row(Operation.repost, ctx))
                    operations.add(row(Operation.share))
                    ambassadorPickRow(resource)?.let(operations::add)
                    if (ctx.isBlockedByMe) {
                        operations.add(row(Operation.unblock)) // 解除屏蔽
                    } else {
                        operations.add(row(Operation.block)) // 屏蔽创作者
                    }
                    operations.add(row(Operation.report))
                }
            }

            // The detail page is the only scene that offers sendMessage, download, edit and
            // delete. executeOperation filters sendMessage out before the sheet is shown, and
            // report comes before block here.
            Scene.PHOTO_GROUP_DETAIL -> {
                if (!isLogin) {
                    operations.add(row(Operation.sendMessage))
                    operations.add(row(Operation.share))
                    operations.add(row(Operation.report))
                    operations.add(row(Operation.block))
                } else if (isMyResource) {
                    // download is offered only to the uploader.
                    operations.add(row(Operation.download))
                    operations.add(row(Operation.share))
                    ambassadorPickRow(resource)?.let(operations::add)
                    // edit and delete need both ownership and the caller's isMyProfile flag.
                    // executeOperation reads that flag from the context map.
                    if (isMyProfile) {
                        operations.add(row(Operation.edit))
                        operations.add(row(Operation.delete))
                    }
                } else {
                    operations.add(row(Operation.sendMessage))
                    operations.add(row(Operation.share))
                    ambassadorPickRow(resource)?.let(operations::add)
                    operations.add(row(Operation.report))
                    if (ctx.isBlockedByMe) {
                        operations.add(row(Operation.unblock))
                    } else {
                        operations.add(row(Operation.block))
                    }
                }
            }

            // Produces no rows. executeOperation never calls this builder for GALLERY_DETAIL and
            // uses photoGroupGalleryRows instead.
            Scene.GALLERY_DETAIL -> Unit

            Scene.NONE -> Unit
        }

        return operations
    }

    /**
     * 生成收藏夹详情页中图集的操作列表。
     */
    fun photoGroupGalleryRows(
        resource: PhotoGroup,
        ctx: PhotoOperationManager.UploaderContext,
        context: Map<String, Any>?,
    ): List<ResourceOperation> {
        // Applies the same ownership rule as photoGroupRows. Gallery ownership is checked
        // separately from the gallery carried in the context map.
        val isLogin = Account.isLogin()
        val currentUserId = Account.currentUserStateFlow.value?.id
        val isMyResource = isLogin && currentUserId != null && currentUserId == ctx.uploaderId
        val isCollectionOwner = isGalleryOwner(context)
        val operations = mutableListOf<ResourceOperation>()

        // Logged-out users never get removeFromGallery, because isGalleryOwner returns false
        // without a login.
        if (!isLogin) {
            operations.add(row(Operation.follow, ctx))
            operations.add(row(Operation.comment))
            operations.add(row(Operation.repost, ctx))
            operations.add(row(Operation.share))
            operations.add(row(Operation.block))
            operations.add(row(Operation.report))
        } else if (isMyResource) {
            operations.add(row(Operation.comment))
            operations.add(row(Operation.repost, ctx))
            operations.add(row(Operation.share))
            ambassadorPickRow(resource)?.let(operations::add)
            // removeFromGallery is always the last row. It depends only on owning the gallery,
            // whether or not the viewer uploaded the photo group.
            if (isCollectionOwner) {
                operations.add(row(Operation.removeFromGallery))
            }
        } else {
            // 已关注时显示取消关注。
            if (ctx.isFollowedByMe) {
                operations.add(row(Operation.unfollow, ctx))
            } else {
                operations.add(row(Operation.follow, ctx))
            }
            operations.add(row(Operation.comment))
            operations.add(row(Operation.repost, ctx))
            operations.add(row(Operation.share))
            ambassadorPickRow(resource)?.let(operations::add)
            if (ctx.isBlockedByMe) {
                operations.add(row(Operation.unblock)) // 解除屏蔽
            } else {
                operations.add(row(Operation.block)) // 屏蔽创作者
            }
            operations.add(row(Operation.report))
            if (isCollectionOwner) {
                operations.add(row(Operation.removeFromGallery))
            }
        }

        return operations
    }

    /**
     * Uses the default label and icon, for operations whose text does not depend on relationship
     * or repost state.
     */
    private fun row(op: Operation): ResourceOperation =
        ResourceOperation(op.name, op.label(), op.iconRes())

    // 按关注关系与转发状态切换文案与图标。
    private fun row(op: Operation, ctx: PhotoOperationManager.UploaderContext): ResourceOperation {
        // Example: when the viewer follows the uploader and the uploader follows back, an unfollow
        // row gets the mutual label. When only the uploader follows the viewer, a follow row gets
        // the follow-back label.
        val label = when (op) {
            // 对方已关注我时显示回关文案。
            Operation.follow -> if (ctx.isFollowingMe) appStr(R.string.photogroup_operation_user_follow_followback) else op.label()
            // 互相关注时显示互关类文案。
            Operation.unfollow -> if (ctx.isFollowingMe) appStr(R.string.photogroup_operation_user_unfollow_mutual) else op.label()
            // 转发：已转发时显示「已转发」。
            Operation.repost -> if (ctx.isRepostedByMe) appStr(R.string.photogroup_operation_repost_reposted) else op.label()
            else -> op.label()
        }
        // The follow icon is the same in every state. The unfollow icon is chosen by
        // isFollowingMe, and every other operation falls back to the name-keyed lookup.
        val iconRes = when (op) {
            Operation.follow -> ResourceOperationIcons.followIcon()
            Operation.unfollow -> ResourceOperationIcons.unfollowIcon(ctx.isFollowingMe)
            else -> ResourceOperationIcons.drawableFor(op.name)
        }
        return ResourceOperation(op.name, label, iconRes)
    }

    /**
     * Returns false when there is no logged-in user, the user id is empty, or the context holds no
     * gallery. A missing creator is compared as "", which cannot equal a non-empty user id.
     */
    private fun isGalleryOwner(context: Map<String, Any>?): Boolean {
        val userId = Account.currentUserStateFlow.value?.id
        if (userId == null || !Account.isLogin() || userId.isEmpty()) return false
        val gallery = FlutterResourceFromMap.galleryFromContext(context) ?: return false
        return userId == (gallery.creator?.id ?: "")
    }

    /**
     * A missing uploader gives an empty id and all-false flags. The arguments are positional, so
     * their order must match the UploaderContext constructor.
     */
    internal fun parseUploaderContext(resource: PhotoGroup): PhotoOperationManager.UploaderContext {
        val uploader = resource.uploader
        return PhotoOperationManager.UploaderContext(
            uploader?.id ?: "",
            uploader?.isBlockedByMe ?: false,
            uploader?.isFollowedByMe ?: false,
            uploader?.isFollowingMe ?: false,
            resource.isRepostedByMe,
        )
    }

    // MARK: - 执行操作

    /**
     * 执行图集操作：弹出底部弹窗 → 用户选择 → 执行对应逻辑 → 回调结果。
     *
     * @param resource  图集资源
     * @param context   额外上下文（如 isMyProfile、所在收藏夹）
     * @param operation 指定时跳过底部弹窗，直接执行该操作
     * @param completion 操作完成回调
     */
    fun executeOperation(
        resource: PhotoGroup,
        context: Map<String, Any>?,
        scene: Scene,
        operation: Operation?,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        // Rows are built even when a preset operation is given. The activity check and the
        // empty-rows check therefore also apply to preset operations.
        val activity = App.instance.currentActivity
        val ctx = parseUploaderContext(resource)
        // isMyProfile counts only when the context value is a Boolean. Any other type, or no
        // value, means false.
        val isMyProfile = (context?.get("isMyProfile") as? Boolean) ?: false
        val inReviewVisible = detailMoreTreatedAsInReview(context)
        // GALLERY_DETAIL uses the gallery builder, which needs the gallery carried in the context
        // map. Every other scene uses photoGroupRows.
        val rawRows = if (scene == Scene.GALLERY_DETAIL) {
            photoGroupGalleryRows(resource, ctx, context)
        } else {
            photoGroupRows(resource, ctx, scene, isMyProfile)
        }
        // sendMessage 不在弹窗中展示。
        val baseRows = rawRows.filter { it.opName != Operation.sendMessage.name }
        // The rows go through dimmedForInReview with the in-review flag from
        // detailMoreTreatedAsInReview. Picks are later checked against these rows with
        // blocksDimmedSelection.
        val rows = baseRows.dimmedForInReview(inReviewVisible)

        // Missing activity and empty rows both cancel with an empty operation name. They differ
        // only in the "error" entry of the data map.
        if (activity == null) {
            completion(ResourceOperationCallback.cancelled("", mapOf("error" to "noActivity")))
            return
        }
        if (rows.isEmpty()) {
            completion(ResourceOperationCallback.cancelled("", mapOf("error" to "emptyOperations")))
            return
        }
        // A preset operation skips the sheet and the click tracking, receives the untouched
        // trackingContext, and is not redirected from comment to showCommentView. It also does not
        // need to be one of the built rows.
        if (operation != null) {
            this.operation(resource, operation, context, trackingContext, completion)
            return
        }

        // A null opName is treated as a dismissal of the sheet. A pick reported as dimmed is
        // cancelled without naming the operation.
        ResourceOperationBottomSheetView.show(activity, rows, appStr(R.string.photogroup_operation_title)) { opName, dimmed ->
            if (dimmed || opName == null) {
                completion(ResourceOperationCallback.cancelled(""))
                return@show
            }
            // An id that is not an Operation name becomes none, which operation() turns into a
            // cancelled "none" callback.
            val op = runCatching { Operation.valueOf(opName) }.getOrDefault(Operation.none)
            // Runs against the dimmed rows, so a row blocked by that marking is cancelled under
            // its own name before any tracking happens.
            if (rows.blocksDimmedSelection(opName)) {
                completion(ResourceOperationCallback.cancelled(opName))
                return@show
            }
            // Only sheet picks are tracked. Content type and page id are fixed to STORY and
            // STORY_DETAIL whatever the scene, and the returned entry id becomes the elementId of
            // the tracking context passed on.
            val entryID = PXTracker.trackResourceOperationClick(
                op.name,
                scene.name,
                resource.id,
                PXTracker.ContentType.STORY,
                PXTracker.PageId.STORY_DETAIL,
                context,
            )
            val trackedTrackingContext = trackingContext.copy(elementId = entryID)
            // Picking comment from the sheet opens the comment overlay through showCommentView,
            // not InteractionManager.comment.
            val target = if (op == Operation.comment) Operation.showCommentView else op
            this.operation(resource, target, context, trackedTrackingContext) { result ->
                completion(result)
            }
        }
    }

    /**
     * 对图集资源执行指定操作（跳过底部弹窗）。
     */
    fun operation(
        resource: PhotoGroup,
        operation: Operation,
        context: Map<String, Any>? = null,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) = when (operation) {
        // The when is the function's expression body and must cover every Operation, so adding a
        // constant requires a branch here. Only removeFromGallery uses the context map.
        Operation.like -> like(resource, trackingContext, completion)
        Operation.unlike -> unlike(resource, trackingContext, completion)
        Operation.showLikedUserView -> showLikedUserView(resource, completion)
        Operation.showCommentView -> showCommentView(resource, completion)
        Operation.comment -> comment(resource, trackingContext, completion)
        Operation.share -> share(resource, completion)
        Operation.report -> report(resource, completion)
        Operation.collect -> addToGallery(resource, completion)
        Operation.repost -> repost(resource, trackingContext, completion)
        Operation.block -> block(resource, trackingContext, completion)
        Operation.unblock -> unblock(resource, trackingContext, completion)
        Operation.follow -> follow(resource, trackingContext, completion)
        Operation.dislike -> dislike(resource, trackingContext, completion)
        Operation.download -> download(resource, trackingContext, completion)
        Operation.ambassadorPick -> ambassadorPick(resource, completion)
        Operation.edit -> edit(resource, completion)
        Operation.delete -> delete(resource, completion)
        Operation.unfollow -> unfollow(resource, trackingContext, completion)
        Operation.shareToFriends -> shareToFriends(resource, completion)
        Operation.sendMessage -> sendMessage(resource, completion)
        Operation.removeFromGallery -> removeFromGallery(resource, context, trackingContext, completion)
        // none is reached when a sheet pick does not parse, or when a caller passes it directly.
        Operation.none -> completion(ResourceOperationCallback.cancelled("none"))
    }

    // 下载失败提示：取消时静默，状态变更用本地文案，其余展示服务端描述。
    internal fun downloadErrorPrompt(response: GraphqlResponse<*>): DownloadErrorPrompt {
        // Cancellation is checked before the error code, so a cancelled request stays silent even
        // if it also carries one of the listed codes.
        if (response.throwable is CancellationException) {
            return DownloadErrorPrompt.Silent
        }
        // Any code other than the two listed, including a null code, falls through to the server
        // description.
        if (response.errorCode != "20059" && response.errorCode != "20060") {
            return DownloadErrorPrompt.ServerDescription
        }
        return DownloadErrorPrompt.Message(R.string.resource_download_statuschanged)
    }

    // MARK: - 各操作实现

    private fun like(
        resource: PhotoGroup,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) = togglePhotoGroupLike(Operation.like, resource, trackingContext, completion)

    /**
     * like and unlike share one path. The direction sent to InteractionManager.like comes from
     * resource.isLikedByMe, and op only names the callback.
     */
    private fun unlike(
        resource: PhotoGroup,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) = togglePhotoGroupLike(Operation.unlike, resource, trackingContext, completion)

    /**
     * Without a login this starts login and cancels at once, so the overlay is not opened after
     * login finishes. The overlay needs a FragmentActivity.
     */
    private fun showLikedUserView(resource: PhotoGroup, completion: (ResourceOperationCallback) -> Unit) {
        if (!Account.isLogin()) {
            // 未登录时唤起登录，登录后由用户重新发起。
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.showLikedUserView.name))
            return
        }
        val activity = App.instance.currentActivity as? FragmentActivity ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.showLikedUserView.name))
            return
        }
        // didBlock true is reported as cancelled; otherwise the operation is reported as succeeded
        // with the flag true.
        ResourceLikedUsersBottomSheetOverlay.show(activity, resource) { didBlock ->
            completion(
                if (didBlock) {
                    ResourceOperationCallback.cancelled(Operation.showLikedUserView.name)
                } else {
                    ResourceOperationCallback.succeeded(Operation.showLikedUserView.name, true)
                },
            )
        }
    }

    /**
     * Follows the same login, activity and didBlock pattern as showLikedUserView, but opens the
     * comment overlay.
     */
    private fun showCommentView(resource: PhotoGroup, completion: (ResourceOperationCallback) -> Unit) {
        if (!Account.isLogin()) {
            // 未登录时唤起登录，登录后由用户重新发起。
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.showCommentView.name))
            return
        }
        val activity = App.instance.currentActivity as? FragmentActivity ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.showCommentView.name))
            return
        }
        ResourceCommentBottomSheetOverlay.show(activity, resource) { didBlock ->
            completion(
                if (didBlock) {
                    ResourceOperationCallback.cancelled(Operation.showCommentView.name)
                } else {
                    ResourceOperationCallback.succeeded(Operation.showCommentView.name, true)
                },
            )
        }
    }

    private fun togglePhotoGroupLike(
        op: Operation,
        resource: PhotoGroup,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        // A logged-out user gets a login prompt and an immediate cancel. The like is not retried
        // after login.
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(op.name))
            return
        }
        // The guard key is per photo group id, so a second tap on the same resource cancels while
        // a like request is still in flight.
        val interactionKey = InteractionGuard.key("PHOTO_GROUP", resource.id)
        if (!InteractionGuard.acquire(interactionKey)) {
            completion(ResourceOperationCallback.cancelled(op.name))
            return
        }
        // Current liked state and count are passed in, so InteractionManager receives the state
        // the row was built from, which may be stale if the resource object is old.
        InteractionManager.like(
            trackingContext = trackingContext,
            resourceId = resource.id,
            resourceType = LikeResourceType.PHOTO_GROUP,
            currentlyLiked = resource.isLikedByMe, // 当前是否已喜欢
            currentLikeCount = resource.likeCount, // 当前喜欢数
            onStateChanged = { isLiked, _, phase ->
                PXCallCoordinator.postNotification(
                    source = PXCallApp.Source.App,
                    name = if (isLiked) "PHOTO_GROUP_LIKED" else "PHOTO_GROUP_UNLIKED",
                    data = mapOf(
                        "id" to resource.id,
                        "phase" to phase,
                    ),
                )
            },
            onApiSettled = { success, _, _ ->
                InteractionGuard.release(interactionKey)
                completion(
                    if (success) {
                        ResourceOperationCallback.succeeded(op.name, true)
                    } else {
                        ResourceOperationCallback.failed(op.name)
                    },
                )
            },
        )
    }

    /**
     * No login check here; InteractionManager's result is converted with the comment operation
     * name.
     */
    private fun comment(resource: PhotoGroup, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        InteractionManager.comment(trackingContext, resource.id, CommentResourceType.PHOTO_GROUP) { result ->
            completion(result.toResourceOperationCallback(Operation.comment.name))
        }
    }

    /**
     * Without an uploader there is nobody to block, so the call cancels. The user-operation result
     * fields are copied into a callback named after the photo-group operation.
     */
    private fun block(resource: PhotoGroup, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val uploader = resource.uploader ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.block.name))
            return
        }
        UserOperationManager.operation(uploader, UserOperationManager.Operation.block, trackingContext) {
            completion(ResourceOperationCallback(Operation.block.name, it.isSuccess, it.isCancelled, it.data))
        }
    }

    /**
     * Same pattern as block, using UserOperationManager's unblock.
     */
    private fun unblock(resource: PhotoGroup, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val uploader = resource.uploader ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.unblock.name))
            return
        }
        UserOperationManager.operation(uploader, UserOperationManager.Operation.unblock, trackingContext) {
            completion(ResourceOperationCallback(Operation.unblock.name, it.isSuccess, it.isCancelled, it.data))
        }
    }

    /**
     * Same pattern as block, using UserOperationManager's follow.
     */
    private fun follow(resource: PhotoGroup, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val uploader = resource.uploader ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.follow.name))
            return
        }
        UserOperationManager.operation(uploader, UserOperationManager.Operation.follow, trackingContext) {
            completion(ResourceOperationCallback(Operation.follow.name, it.isSuccess, it.isCancelled, it.data))
        }
    }

    /**
     * Same pattern as block, using UserOperationManager's unfollow.
     */
    private fun unfollow(resource: PhotoGroup, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val uploader = resource.uploader ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.unfollow.name))
            return
        }
        UserOperationManager.operation(uploader, UserOperationManager.Operation.unfollow, trackingContext) {
            completion(ResourceOperationCallback(Operation.unfollow.name, it.isSuccess, it.isCancelled, it.data))
        }
    }

    /**
     * Passes the resource's current repost state to InteractionManager.repost; the row label was
     * chosen from the same flag.
     */
    private fun repost(resource: PhotoGroup, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        InteractionManager.repost(trackingContext, resource.id, RepostResourceType.PHOTO_GROUP, isRepostedByMe = resource.isRepostedByMe) { result ->
            completion(result.toResourceOperationCallback(Operation.repost.name))
        }
    }

    /**
     * Login is checked before the activity, because InteractionManager.addToGallery needs an
     * activity.
     */
    private fun addToGallery(resource: PhotoGroup, completion: (ResourceOperationCallback) -> Unit) {
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.collect.name))
            return
        }
        val activity = App.instance.currentActivity ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.collect.name))
            return
        }
        InteractionManager.addToGallery(activity, resource.id, GalleryResourceType.PHOTO_GROUP) { result ->
            completion(result.toResourceOperationCallback(Operation.collect.name))
        }
    }

    /**
     * Checks run in this order: activity present, not in review, no quest block, then login
     * through a callback. The first three fail with a toast or a cancel and start no login.
     */
    private fun edit(resource: PhotoGroup, completion: (ResourceOperationCallback) -> Unit) {
        if (App.instance.currentActivity == null) {
            completion(ResourceOperationCallback.cancelled(Operation.edit.name))
            return
        }
        if (resource.isInReview) {
            App.instance.showErrorToast(App.instance.getLanguageString(R.string.photogroup_operation_edit_inreview))
            completion(ResourceOperationCallback.cancelled(Operation.edit.name))
            return
        }
        editQuestBlockMessage(resource)?.let { messageRes ->
            App.instance.showErrorToast(App.instance.getLanguageString(messageRes))
            completion(ResourceOperationCallback.cancelled(Operation.edit.name))
            return
        }
        Account.login { success ->
            if (!success) {
                completion(ResourceOperationCallback.cancelled(Operation.edit.name))
                return@login
            }
            InteractionManager.editPhotoGroup(resource.id) { result ->
                val resourceOperation = if (result.isSuccess) {
                    // PHOTO_GROUP_EDITED is posted only on success and before completion runs.
                    PXCallCoordinator.postNotification(
                        source = PXCallApp.Source.App,
                        name = "PHOTO_GROUP_EDITED",
                        data = mapOf("id" to resource.id),
                    )
                    ResourceOperationCallback.succeeded(Operation.edit.name, true)
                } else {
                    ResourceOperationCallback.failed(Operation.edit.name)
                }
                completion(resourceOperation)
            }
        }
    }

    /**
     * No login check here; InteractionManager's dislike result is converted with the dislike
     * operation name.
     */
    private fun dislike(resource: PhotoGroup, trackingContext: PXTracker.BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        InteractionManager.dislike(trackingContext, resource.id, LikeResourceType.PHOTO_GROUP) { result ->
            completion(result.toResourceOperationCallback(Operation.dislike.name))
        }
    }

    /**
     * In-review is checked before private, so a resource that is both shows only the in-review
     * toast.
     */
    private fun share(resource: PhotoGroup, completion: (ResourceOperationCallback) -> Unit) {
        if (resource.isInReview) {
            App.instance.showErrorToast(App.instance.getLanguageString(R.string.photogroup_operation_share_inreview))
            completion(ResourceOperationCallback.cancelled(Operation.share.name))
            return
        }
        if (resource.isPrivate) {
            App.instance.showErrorToast(App.instance.getLanguageString(R.string.photogroup_operation_share_private))
            completion(ResourceOperationCallback.cancelled(Operation.share.name))
            return
        }
        InteractionManager.share(
            resourceId = resource.id,
            resourceType = ShareResourceType.PHOTO_GROUP,
            shareTitle = ShareManager.resourceShareTitle(ShareResourceType.PHOTO_GROUP, resource.title),
            shareDescription = ShareManager.resourceShareDescription(ShareResourceType.PHOTO_GROUP, resource.description),
        )
        // Success is reported as soon as the share request is made, not after the user finishes
        // sharing.
        completion(ResourceOperationCallback.succeeded(Operation.share.name, true))
    }

    /**
     * 直接回调成功。
     */
    private fun shareToFriends(resource: PhotoGroup, completion: (ResourceOperationCallback) -> Unit) {
        completion(ResourceOperationCallback.succeeded(Operation.shareToFriends.name))
    }

    /**
     * 发消息暂未接入：toast 提示「等待接入」并回调取消。
     */
    private fun sendMessage(resource: PhotoGroup, completion: (ResourceOperationCallback) -> Unit) {
        App.instance.showToast("等待接入")
        completion(ResourceOperationCallback.cancelled(Operation.sendMessage.name))
    }

    /**
     * Logged-out users get a login prompt and a cancel. Otherwise success is reported right after
     * InteractionManager.report is called.
     */
    private fun report(resource: PhotoGroup, completion: (ResourceOperationCallback) -> Unit) {
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.report.name))
            return
        }
        InteractionManager.report(resourceId = resource.id, itemType = ReportItemType.PHOTO_GROUP)
        completion(ResourceOperationCallback.succeeded(Operation.report.name, true))
    }

    /**
     * The FragmentActivity check comes before login here, because the confirmation dialog needs
     * its fragment manager.
     */
    private fun delete(resource: PhotoGroup, completion: (ResourceOperationCallback) -> Unit) {
        val activity = App.instance.currentActivity as? FragmentActivity ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.delete.name))
            return
        }
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.delete.name))
            return
        }
        // A rewarded quest blocks deletion with a toast. A joined quest only changes the
        // confirmation text.
        if (!resource.questInfo?.rewardQuestName.isNullOrBlank()) {
            App.instance.showToast(appStr(R.string.photo_operation_delete_awarded_toast))
            completion(ResourceOperationCallback.cancelled(Operation.delete.name))
            return
        }
        val isJoinedQuest = !resource.questInfo?.joinQuestName.isNullOrBlank()
        val alert = AlertDialog.newInstance(
            title = App.instance.getLanguageString(R.string.photo_operation_delete_popup_title),
            body = App.instance.getLanguageString(
                if (isJoinedQuest) R.string.photo_operation_delete_popup_description_quest
                else R.string.photo_operation_delete_popup_description,
            ),
            button = App.instance.getLanguageString(R.string.photo_operation_delete_popup_confirm),
            secondaryButtonText = App.instance.getLanguageString(R.string.photo_operation_delete_popup_cancel),
        )
        BaseDialogFragment.show(activity.supportFragmentManager, alert) { result ->
            if (!result.containsKey("action")) {
                completion(ResourceOperationCallback.cancelled(Operation.delete.name))
            } else {
                // Deletion runs in the process-wide scope, so it continues after the dialog and
                // its screen have gone away.
                ProcessLifecycleOwner.get().lifecycleScope.launch {
                    deletePhotoGroupOperation(resource, completion)
                }
            }
        }
    }

    // 已获奖或参与中的 quest 阻断编辑，返回对应提示文案。
    internal fun editQuestBlockMessage(resource: PhotoGroup): Int? =
        when {
            // The reward check comes first. Example: with both rewardQuestName and joinQuestName
            // set, the awarded message is returned.
            !resource.questInfo?.rewardQuestName.isNullOrBlank() -> R.string.photogroup_operation_edit_awarded
            !resource.questInfo?.joinQuestName.isNullOrBlank() -> R.string.photogroup_operation_edit_inquest
            else -> null
        }

    private fun download(
        resource: PhotoGroup,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        // A logged-out user gets a login prompt. The download itself is not started from this
        // path.
        if (!Account.isLogin()) {
            Account.login { success ->
                completion(if (success) ResourceOperationCallback.cancelled(Operation.download.name) else ResourceOperationCallback.cancelled(Operation.download.name))
            }
            return
        }
        // The download coroutine runs in the process-wide scope and reports through completion
        // itself.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            downloadPhotoGroupOperation(resource, trackingContext, completion)
        }
    }

    /**
     * Returns silently when the current activity is not a FragmentActivity. The dialog's result
     * callback does nothing.
     */
    internal fun showDownloadProcessingDialog() {
        val activity = App.instance.currentActivity as? FragmentActivity ?: return
        val alert = AlertDialog.newInstance(
            title = appStr(R.string.photomanager_download_success_popup_title),
            body = appStr(R.string.photomanager_download_success_popup_desc),
            button = appStr(R.string.app_ok),
        )
        BaseDialogFragment.show(activity.supportFragmentManager, alert) { }
    }

    /**
     * Success sends null for both fail code and reason. Failure always sends SERVER_REJECT with
     * "server_reject", and scope and entry are fixed to SINGLE and DETAIL.
     */
    internal fun trackDownload(contentID: String, trackingContext: PXTracker.BusinessEventContext, isSuccess: Boolean) {
        PXTracker.addContentDownloadEvent(
            trackingContext,
            contentID,
            PXTracker.ContentType.STORY,
            isSuccess,
            if (isSuccess) null else PXTracker.FailCode.SERVER_REJECT,
            if (!isSuccess) "server_reject" else null,
            PXTracker.DownloadScope.SINGLE,
            PXTracker.DownloadEntry.DETAIL,
        )
    }

    /**
     * The pick state is computed again at tap time rather than taken from the row. Only RECOMMEND
     * and CANCEL reach the network step.
     */
    private fun ambassadorPick(resource: PhotoGroup, completion: (ResourceOperationCallback) -> Unit) {
        val actionName = Operation.ambassadorPick.name
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(actionName))
            return
        }
        // A null state, for example when the viewer is no longer an ambassador or has no quota
        // entry, cancels without a toast.
        val state = ambassadorPickState(resource) ?: run {
            completion(ResourceOperationCallback.cancelled(actionName))
            return
        }
        when (state.status) {
            AmbassadorPickStatus.QUOTA_EXCEEDED -> {
                App.instance.showToast(appStr(R.string.photogroup_operation_ambassadorpick_quotaexceeded))
                completion(ResourceOperationCallback.cancelled(actionName))
                return
            }
            AmbassadorPickStatus.RECOMMENDED_BY_OTHER -> {
                App.instance.showToast(appStr(R.string.photogroup_operation_ambassadorpick_recommendedbyother_error))
                completion(ResourceOperationCallback.cancelled(actionName))
                return
            }
            else -> Unit
        }
        // The state found here is passed on, so ambassadorPickOperation receives the same status
        // that the checks above just saw.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            ambassadorPickOperation(resource, state, completion)
        }
    }

    /**
     * The gallery comes from the same context map that isGalleryOwner read when the rows were
     * built. Without it the call cancels.
     */
    private fun removeFromGallery(
        resource: PhotoGroup,
        context: Map<String, Any>?,
        trackingContext: PXTracker.BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit,
    ) {
        val gallery = FlutterResourceFromMap.galleryFromContext(context) ?: run {
            completion(ResourceOperationCallback.cancelled(Operation.removeFromGallery.name))
            return
        }
        // 通过内层 map 携带当前 photoGroup，交给 GalleryOperationManager 从收藏夹移除。
        val galleryContext = mapOf<String, Any>("photoGroup" to mapOf("id" to resource.id))
        // GalleryOperationManager's result fields are copied into a callback named after this
        // object's removeFromGallery operation.
        GalleryOperationManager.operation(
            gallery,
            GalleryOperationManager.Operation.removePhotoGroup,
            galleryContext,
            trackingContext,
        ) { cb ->
            completion(ResourceOperationCallback(Operation.removeFromGallery.name, cb.isSuccess, cb.isCancelled, cb.data))
        }
    }
}
