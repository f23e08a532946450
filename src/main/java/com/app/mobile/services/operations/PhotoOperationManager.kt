/*
 * Builds the "more" menu of operations for a photo and runs whichever operation is picked.
 * executeOperation either sends a given Operation straight to operation(), or derives an
 * UploaderContext and builds rows with photoRows or photoGalleryRows. It then filters and dims
 * those rows, shows them in a bottom sheet, and turns the picked opName back into an Operation for
 * operation() to dispatch to one private handler. The row builders and most handlers read login
 * state and the current user from Account at call time, so a menu reflects the account as it was
 * when the menu was built. Handlers report through the completion callback: early exits report at
 * once, other outcomes arrive later from InteractionManager callbacks, dialogs or coroutines on
 * ProcessLifecycleOwner's lifecycleScope.
 */
package com.app.mobile.services.operations

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.upload.ResourceUploader
import com.app.mobile.pages.activity.share.ShareManager
import com.app.mobile.pages.resources.photodetail.sheet.header.LicensingStatusBadge
import com.app.mobile.services.api.services.CommentResourceType
import com.app.mobile.services.api.services.GalleryResourceType
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.api.services.ReportItemType
import com.app.mobile.services.api.services.RepostResourceType
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.downloader.FreePhotoDownloadResult
import com.app.mobile.services.downloader.FreePhotoDownloadSaver
import com.app.mobile.services.interaction.InteractionGuard
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoHonorAmbassadorsPick
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.tracker.PXTracker.BusinessEventContext
import com.app.mobile.services.tracker.PXTracker.ContentType
import com.app.mobile.services.tracker.PXTracker.DownloadEntry
import com.app.mobile.services.tracker.PXTracker.DownloadScope
import com.app.mobile.services.tracker.PXTracker.FailCode
import com.app.mobile.services.tracker.PXTracker.PageId
import com.app.mobile.services.tracker.trackResourceOperationClick
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.launch

/**
 * Stateless singleton: it holds no mutable fields of its own, and every decision reads Account,
 * App.instance and the passed Photo or context map on each call.
 */
object PhotoOperationManager {

    /**
     * Constant names double as the opName string of each ResourceOperation row and as the icon
     * lookup key. executeOperation maps a picked row back with Operation.valueOf, so renaming a
     * constant changes both the row key and its icon, and breaks any caller passing the old name.
     */
    enum class Operation {
        like,
        unlike,
        comment,
        share,
        repost,
        collect,
        download,
        edit,
        dislike,
        report,
        delete,
        ambassadorPick,
        submitToLicensing,
        removeFromLicensing,
        aiCritique,
        follow,
        unfollow,
        block,
        unblock,
        sendMessage,
        removeFromGallery,
        setAsGalleryCover,
        shareToFriends,
        showLikedUserView,
        showCommentView,
        none;

        /**
         * Looks the icon up by the constant's name, so the result can be null when
         * ResourceOperationIcons has no entry for that name.
         */
        fun iconRes(): Int? {
            return ResourceOperationIcons.drawableFor(name)
        }

        /**
         * The when is exhaustive, so a new constant must get a branch here. The last three
         * constants return an empty label because no row builder in this object adds them to a
         * menu.
         */
        fun label(): String {
            return when (this) {
                like -> appStr(R.string.photo_operation_like)
                unlike -> appStr(R.string.photo_operation_unlike)
                comment -> appStr(R.string.photo_operation_comment)
                share -> appStr(R.string.photo_operation_share)
                repost -> appStr(R.string.photo_operation_repost)
                collect -> appStr(R.string.photo_operation_collect)
                download -> appStr(R.string.photo_operation_download)
                edit -> appStr(R.string.photo_operation_edit)
                dislike -> appStr(R.string.photo_operation_dislike)
                report -> appStr(R.string.photo_operation_report)
                delete -> appStr(R.string.photo_operation_delete)
                ambassadorPick -> appStr(R.string.photo_operation_ambassadorpick)
                submitToLicensing -> appStr(R.string.photo_operation_submittolicensing)
                removeFromLicensing -> appStr(R.string.photo_operation_removefromlicensing)
                aiCritique -> appStr(R.string.photo_operation_critique)
                follow -> appStr(R.string.photo_operation_user_follow)
                unfollow -> appStr(R.string.photo_operation_user_unfollow)
                block -> appStr(R.string.photo_operation_user_block)
                unblock -> appStr(R.string.photo_operation_user_unblock)
                shareToFriends -> appStr(R.string.share_operation_insite)
                sendMessage -> appStr(R.string.photo_operation_user_sendmessage)
                removeFromGallery -> appStr(R.string.photo_operation_gallery_removephoto)
                setAsGalleryCover -> appStr(R.string.photo_operation_gallery_setascover)
                showLikedUserView, showCommentView, none -> ""
            }
        }
    }

    /**
     * The scene picks which branch of photoRows builds the menu. GALLERY_DETAIL is routed to
     * photoGalleryRows by executeOperation, and PHOTO_MANAGER and NONE produce no rows.
     */
    enum class Scene {
        FORYOU,
        FOLLOWING,
        FRESH,
        EDITORIAL,
        RANK,
        SEARCH,
        PHOTO_DETAIL,
        GALLERY_DETAIL,
        QUEST_WINNING,
        PHOTO_MANAGER,
        NONE
    }

    /**
     * Snapshot of the viewer's relation to the uploader, taken once per menu by
     * parseUploaderContext. isRepostedByMe is the only var field.
     */
    data class UploaderContext(
        val uploaderId: String,
        val isBlockedByMe: Boolean,
        val isFollowedByMe: Boolean,
        val isFollowingMe: Boolean,
        var isRepostedByMe: Boolean
    )

    /**
     * Every label in this object is resolved through here, so all labels follow
     * App.instance.getLanguageString rather than plain Android resources.
     */
    internal fun appStr(id: Int): String {
        return App.instance.getLanguageString(id)
    }

    /**
     * Plain row whose label and icon depend only on the operation, used for entries that do not
     * change with the viewer's relation to the uploader.
     */
    private fun row(op: Operation): ResourceOperation {
        return ResourceOperation(
            opName = op.name,
            label = op.label(),
            iconRes = ResourceOperationIcons.drawableFor(op.name)
        )
    }

    private fun row(op: Operation, ctx: UploaderContext): ResourceOperation {
        val label =
            when (op) {
                Operation.follow -> if (ctx.isFollowingMe) appStr(R.string.photo_operation_user_follow_followback) else op.label()
                Operation.unfollow -> if (ctx.isFollowingMe) appStr(R.string.photo_operation_user_unfollow_mutual) else op.label()
                Operation.repost -> if (ctx.isRepostedByMe) appStr(R.string.photo_operation_repost_reposted) else op.label()
                else -> op.label()
            }

        val icon =
            when (op) {
                Operation.follow -> ResourceOperationIcons.followIcon()
                Operation.unfollow -> ResourceOperationIcons.unfollowIcon(ctx.isFollowingMe)
                else -> ResourceOperationIcons.drawableFor(op.name)
            }

        return ResourceOperation(
            opName = op.name,
            label = label,
            iconRes = icon
        )
    }

    /**
     * A photo without an uploader yields an empty uploaderId and false for all three relation
     * flags, so menus treat it as a stranger who is neither followed nor blocked.
     */
    internal fun parseUploaderContext(resource: Photo): UploaderContext {
        return UploaderContext(
            uploaderId = resource.uploader?.id ?: "",
            isBlockedByMe = resource.uploader?.isBlockedByMe ?: false,
            isFollowedByMe = resource.uploader?.isFollowedByMe ?: false,
            isFollowingMe = resource.uploader?.isFollowingMe ?: false,
            isRepostedByMe = resource.isRepostedByMe
        )
    }

    /**
     * Returns an empty string both when the context holds no gallery and when the gallery has no
     * creator.
     */
    private fun galleryCreatorIdFromContext(context: Map<String, Any>?): String {
        val gallery = FlutterResourceFromMap.galleryFromContext(context) ?: return ""
        return gallery.creator?.id ?: ""
    }

    /**
     * The empty-id guard keeps an account with a blank id from matching the empty string that
     * galleryCreatorIdFromContext returns when there is no gallery.
     */
    private fun isGalleryOwner(context: Map<String, Any>?): Boolean {
        val me = Account.currentUserStateFlow.value ?: return false
        val myId = me.id ?: return false
        if (!Account.isLogin() || myId.isEmpty()) {
            return false
        }
        return myId == galleryCreatorIdFromContext(context)
    }

    // region AI Critique 可见性（逻辑在 ResourceInReviewRule）
    private fun aiCritiqueEntryStateForPhotoDetail(
        resource: Photo?,
        uploaderId: String?,
        treatedAsInReview: Boolean
    ): ResourceInReviewRule.AiCritiqueEntryState {
        // Without a photo there is nothing to critique, so the entry is hidden before any account
        // checks.
        if (resource == null) return ResourceInReviewRule.AiCritiqueEntryState.HIDDEN
        val me = Account.currentUserStateFlow.value
        val myId = me?.id
        // Ownership requires a logged-in account with a non-empty id equal to the uploader id,
        // plus a photo with a non-empty id.
        val isOwner =
            Account.isLogin() &&
                !myId.isNullOrEmpty() &&
                myId == uploaderId &&
                resource.id.isNotEmpty()
        // AIGC counts as true if any of the three photo flags is set. The rule itself, not this
        // method, decides between HIDDEN, DIMMED and AVAILABLE.
        return ResourceInReviewRule.aiCritiqueEntryStateForPhotoDetailMenu(
            backendInReview = resource.isInReview,
            treatedAsInReview = treatedAsInReview,
            isOwner = isOwner,
            nsfw = resource.isNsfw,
            privateSetByAdmin = resource.privateSetByAdmin,
            isAigc = resource.isAigc ||
                resource.taggedAigc ||
                resource.userDeclaredAigc
        )
    }

    // endregion

    fun photoGalleryRows(ctx: UploaderContext, context: Map<String, Any>?, resource: Photo): List<ResourceOperation> {
        // Menu for a photo shown inside a gallery. It has three branches: logged out, the uploader
        // themselves, and anyone else. When the viewer created the gallery, remove and
        // set-as-cover come last.
        val isLogin = Account.isLogin()
        val me = Account.currentUserStateFlow.value
        // isMe needs a logged-in account with a non-null id equal to the uploader id, so a
        // logged-out viewer never counts as the owner.
        val isMe = isLogin && me?.id != null && me.id == ctx.uploaderId
        val gallery = isGalleryOwner(context)

        val ops = mutableListOf<ResourceOperation>()

        // Logged-out viewers get a fixed list with no follow or block state, because the relation
        // flags mean nothing without an account. Tapping these entries goes to handlers that check
        // login themselves.
        if (!isLogin) {
            ops.add(row(Operation.follow, ctx))
            ops.add(row(Operation.comment))
            ops.add(row(Operation.repost, ctx))
            ops.add(row(Operation.share))
            ops.add(row(Operation.block))
            ops.add(row(Operation.report))
            return ops
        }

        // The uploader sees no follow, block or report entries about themselves.
        if (isMe) {
            ops.add(row(Operation.comment))
            ops.add(row(Operation.repost, ctx))
            ops.add(row(Operation.share))
            // ambassadorPickRow returns null unless the viewer is an ambassador with a photo
            // quota, so most viewers never see this row.
            ambassadorPickRow(resource)?.let { ops.add(it) }
            if (gallery) {
                ops.add(row(Operation.removeFromGallery))
                ops.add(row(Operation.setAsGalleryCover))
            }
            return ops
        }

        // Follow and unfollow swap on isFollowedByMe, so only one of the two appears.
        if (ctx.isFollowedByMe) {
            ops.add(row(Operation.unfollow, ctx))
        } else {
            ops.add(row(Operation.follow, ctx))
        }

        ops.add(row(Operation.comment))
        ops.add(row(Operation.repost, ctx))
        ops.add(row(Operation.share))

        ambassadorPickRow(resource)?.let { ops.add(it) }

        // Block and unblock swap the same way on isBlockedByMe.
        if (ctx.isBlockedByMe) {
            ops.add(row(Operation.unblock))
        } else {
            ops.add(row(Operation.block))
        }

        ops.add(row(Operation.report))

        // Gallery management rows depend only on owning the gallery, not on owning the photo. A
        // gallery creator browsing another user's photo gets them after report.
        if (gallery) {
            ops.add(row(Operation.removeFromGallery))
            ops.add(row(Operation.setAsGalleryCover))
        }

        return ops
    }

    /**
     * Builds the card or detail menu for every scene except gallery detail. Each scene branch
     * splits into logged out, self and other. The order in which rows are added is the order the
     * bottom sheet shows.
     */
    fun photoRows(
        ctx: UploaderContext,
        scene: Scene,
        isMyProfile: Boolean = false,
        resource: Photo? = null,
        treatedAsInReview: Boolean = false
    ): List<ResourceOperation> {
        val me = Account.currentUserStateFlow.value
        val isLogin = Account.isLogin()
        val isMe = isLogin && me?.id != null && me.id == ctx.uploaderId
        // The owner can always download. Others can only when downloadable is exactly "ALLOW".
        // With a null resource, only the owner sees the download row.
        val showDownload = isMe || resource?.downloadable == "ALLOW"

        val ops = mutableListOf<ResourceOperation>()

        when (scene) {
            Scene.FORYOU -> {
                if (!isLogin) {
                    ops.add(row(Operation.follow, ctx))
                    ops.add(row(Operation.comment))
                    // The collect row appears only when App.isCom() returns false. This check
                    // repeats in every scene that offers collect.
                    if (!App.isCom()) ops.add(row(Operation.collect))
                    if (showDownload) ops.add(row(Operation.download))
                    ops.add(row(Operation.repost, ctx))
                    ops.add(row(Operation.share))
                    ops.add(row(Operation.block))
                    ops.add(row(Operation.report))
                    // FORYOU is the only scene that ends the logged-out and other-user lists with
                    // dislike.
                    ops.add(row(Operation.dislike))
                } else if (isMe) {
                    ops.add(row(Operation.comment))
                    if (!App.isCom()) ops.add(row(Operation.collect))
                    if (showDownload) ops.add(row(Operation.download))
                    ops.add(row(Operation.repost, ctx))
                    ops.add(row(Operation.share))
                    // ambassadorPickRow needs a Photo, so a null resource silently skips this row.
                    resource?.let { ambassadorPickRow(it)?.let { row -> ops.add(row) } }
                } else {
                    if (ctx.isFollowedByMe) {
                        ops.add(row(Operation.unfollow, ctx))
                    } else {
                        ops.add(row(Operation.follow, ctx))
                    }
                    ops.add(row(Operation.comment))
                    if (!App.isCom()) ops.add(row(Operation.collect))
                    if (showDownload) ops.add(row(Operation.download))
                    ops.add(row(Operation.repost, ctx))
                    ops.add(row(Operation.share))
                    resource?.let { ambassadorPickRow(it)?.let { row -> ops.add(row) } }
                    if (ctx.isBlockedByMe) {
                        ops.add(row(Operation.unblock))
                    } else {
                        ops.add(row(Operation.block))
                    }
                    ops.add(row(Operation.report))
                    ops.add(row(Operation.dislike))
                }
            }

            // These five scenes share one list, which matches FORYOU without dislike.
            Scene.FOLLOWING,
            Scene.FRESH,
            Scene.EDITORIAL,
            Scene.SEARCH,
            Scene.QUEST_WINNING -> {
                if (!isLogin) {
                    ops.add(row(Operation.follow, ctx))
                    ops.add(row(Operation.comment))
                    if (!App.isCom()) ops.add(row(Operation.collect))
                    if (showDownload) ops.add(row(Operation.download))
                    ops.add(row(Operation.repost, ctx))
                    ops.add(row(Operation.share))
                    ops.add(row(Operation.block))
                    ops.add(row(Operation.report))
                } else if (isMe) {
                    ops.add(row(Operation.comment))
                    if (!App.isCom()) ops.add(row(Operation.collect))
                    if (showDownload) ops.add(row(Operation.download))
                    ops.add(row(Operation.repost, ctx))
                    ops.add(row(Operation.share))
                    resource?.let { ambassadorPickRow(it)?.let { row -> ops.add(row) } }
                } else {
                    if (ctx.isFollowedByMe) {
                        ops.add(row(Operation.unfollow, ctx))
                    } else {
                        ops.add(row(Operation.follow, ctx))
                    }
                    ops.add(row(Operation.comment))
                    if (!App.isCom()) ops.add(row(Operation.collect))
                    if (showDownload) ops.add(row(Operation.download))
                    ops.add(row(Operation.repost, ctx))
                    ops.add(row(Operation.share))
                    resource?.let { ambassadorPickRow(it)?.let { row -> ops.add(row) } }
                    if (ctx.isBlockedByMe) {
                        ops.add(row(Operation.unblock))
                    } else {
                        ops.add(row(Operation.block))
                    }
                    ops.add(row(Operation.report))
                }
            }

            // RANK omits block and unblock in every branch, and its other-user list ends with
            // report.
            Scene.RANK -> {
                if (!isLogin) {
                    ops.add(row(Operation.follow, ctx))
                    ops.add(row(Operation.comment))
                    if (!App.isCom()) ops.add(row(Operation.collect))
                    if (showDownload) ops.add(row(Operation.download))
                    ops.add(row(Operation.repost, ctx))
                    ops.add(row(Operation.share))
                    ops.add(row(Operation.report))
                } else if (isMe) {
                    ops.add(row(Operation.comment))
                    if (!App.isCom()) ops.add(row(Operation.collect))
                    if (showDownload) ops.add(row(Operation.download))
                    ops.add(row(Operation.repost, ctx))
                    ops.add(row(Operation.share))
                    resource?.let { ambassadorPickRow(it)?.let { row -> ops.add(row) } }
                } else {
                    if (ctx.isFollowedByMe) {
                        ops.add(row(Operation.unfollow, ctx))
                    } else {
                        ops.add(row(Operation.follow, ctx))
                    }
                    ops.add(row(Operation.comment))
                    if (!App.isCom()) ops.add(row(Operation.collect))
                    if (showDownload) ops.add(row(Operation.download))
                    ops.add(row(Operation.repost, ctx))
                    ops.add(row(Operation.share))
                    resource?.let { ambassadorPickRow(it)?.let { row -> ops.add(row) } }
                    ops.add(row(Operation.report))
                }
            }

            // Detail menu: no comment, collect or repost rows. Report comes before block here, the
            // reverse of the card menus.
            Scene.PHOTO_DETAIL -> {
                if (!isLogin) {
                    // sendMessage is added here but executeOperation filters it out of every menu
                    // it shows.
                    ops.add(row(Operation.sendMessage))
                    if (showDownload) ops.add(row(Operation.download))
                    ops.add(row(Operation.share))
                    ops.add(row(Operation.report))
                    ops.add(row(Operation.block))
                } else if (isMe) {
                    if (showDownload) ops.add(row(Operation.download))
                    ops.add(row(Operation.share))
                    resource?.let { ambassadorPickRow(it)?.let { row -> ops.add(row) } }
                    // licensingRow returns null unless App.isCom() is true, and also for archived
                    // photos.
                    licensingRow(resource)?.let { ops.add(it) }
                    // DIMMED and AVAILABLE both add the same row; this builder does not tell them
                    // apart.
                    when (aiCritiqueEntryStateForPhotoDetail(resource, ctx.uploaderId, treatedAsInReview)) {
                        ResourceInReviewRule.AiCritiqueEntryState.HIDDEN -> Unit
                        ResourceInReviewRule.AiCritiqueEntryState.DIMMED,
                        ResourceInReviewRule.AiCritiqueEntryState.AVAILABLE ->
                            ops.add(row(Operation.aiCritique))
                    }
                    // Edit and delete appear only when the caller says the menu is opened from the
                    // viewer's own profile, even though isMe already holds.
                    if (isMyProfile) {
                        ops.add(row(Operation.edit))
                        ops.add(row(Operation.delete))
                    }
                } else {
                    ops.add(row(Operation.sendMessage))
                    if (showDownload) ops.add(row(Operation.download))
                    ops.add(row(Operation.share))
                    resource?.let { ambassadorPickRow(it)?.let { row -> ops.add(row) } }
                    ops.add(row(Operation.report))
                    if (ctx.isBlockedByMe) {
                        ops.add(row(Operation.unblock))
                    } else {
                        ops.add(row(Operation.block))
                    }
                }
            }

            // These scenes add nothing, so executeOperation finds an empty list and reports
            // emptyOperations.
            Scene.GALLERY_DETAIL -> {}

            Scene.PHOTO_MANAGER -> {}

            Scene.NONE -> {}
        }

        return ops
    }

    /**
     * Entry point. With an operation, it runs that handler directly and skips the menu and the
     * click tracking. With null, it builds and shows the menu, and the picked row's handler
     * reports through completion.
     */
    fun executeOperation(
        resource: Photo,
        context: Map<String, Any>?,
        scene: Scene,
        operation: Operation?,
        trackingContext: BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit
    ) {
        val activity = App.instance.getCurrentActivity()
        // This activity check runs before the direct-operation shortcut, so even a directly
        // requested operation is cancelled with error noActivity when no activity is current.
        if (activity == null) {
            completion(
                ResourceOperationCallback.cancelled(
                    "",
                    mapOf("error" to "noActivity")
                )
            )
            return
        }

        operation?.let {
            this.operation(resource, it, context, trackingContext, completion)
            return
        }

        val ctx = parseUploaderContext(resource)
        // A missing or non-Boolean "isMyProfile" value counts as false, which hides edit and
        // delete in the detail menu.
        val isMyProfile = context?.get("isMyProfile") as? Boolean ?: false
        val detailShowsReview = detailMoreTreatedAsInReview(context)
        // The same review flag is passed to photoRows and used for dimming, so the AI critique
        // rule and the dimmed rows agree on review state.
        val ops = if (scene == Scene.GALLERY_DETAIL) {
            photoGalleryRows(ctx, context, resource)
        } else {
            photoRows(ctx, scene, isMyProfile, resource, detailShowsReview)
        }.filter { it.opName != Operation.sendMessage.name }
            .dimmedForInReview(detailShowsReview)
        // For example, scene PHOTO_MANAGER returns no rows from photoRows, so the sheet is never
        // shown and the caller gets cancelled with error emptyOperations.
        if (ops.isEmpty()) {
            completion(
                ResourceOperationCallback.cancelled(
                    "",
                    mapOf("error" to "emptyOperations")
                )
            )
            return
        }

        ResourceOperationBottomSheetView.show(
            activity = activity,
            rows = ops,
            title = appStr(R.string.photo_operation_title)
        ) { opName, isClose ->
            if (isClose || opName == null) {
                // A close or a null name reports cancelled with an empty operation name, since no
                // row was chosen.
                completion(ResourceOperationCallback.cancelled(""))
                return@show
            }
            // A tap on a row that blocksDimmedSelection rejects is cancelled under that row's
            // name, without click tracking or a handler.
            if (ops.blocksDimmedSelection(opName)) {
                completion(ResourceOperationCallback.cancelled(opName))
            } else {
                val operation =
                    try {
                        // Any name that is not a constant, including "UNKNOWN__", becomes none.
                        // That still tracks a click named "none", and then operation() reports
                        // cancelled("none").
                        if (opName == "UNKNOWN__") null else Operation.valueOf(opName)
                    } catch (e: IllegalArgumentException) {
                        null
                    } ?: Operation.none
                // The returned button id becomes elementId in the tracking context passed on, so
                // the handler's own events can be linked to this click.
                val btnId = PXTracker.trackResourceOperationClick(
                    operation.name,
                    scene.name,
                    resource.id,
                    ContentType.PHOTO,
                    PageId.PHOTO_DETAIL,
                    context
                )
                // Comment picked from the menu opens the comment sheet. Only a direct call with
                // Operation.comment reaches InteractionManager.comment.
                val op = if (operation == Operation.comment) Operation.showCommentView else operation
                this.operation(resource, op, context, trackingContext.copy(elementId = btnId), completion)
            }
        }
    }

    /**
     * Exhaustive dispatch: each Operation has exactly one branch, so a new constant must be wired
     * here before it compiles.
     */
    fun operation(
        resource: Photo,
        operation: Operation,
        context: Map<String, Any>? = null,
        trackingContext: BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit
    ) {
        when (operation) {
            Operation.follow -> follow(resource, trackingContext, completion)
            Operation.unfollow -> unfollow(resource, trackingContext, completion)
            Operation.repost -> repost(resource, trackingContext, completion)
            Operation.collect -> addToGallery(resource, completion)
            Operation.like -> like(resource, trackingContext, completion)
            Operation.unlike -> unlike(resource, trackingContext, completion)
            Operation.share -> share(resource, completion)
            Operation.download -> download(resource, context, trackingContext, completion)
            Operation.report -> report(resource, completion)
            Operation.block -> block(resource, trackingContext, completion)
            Operation.unblock -> unblock(resource, trackingContext, completion)
            Operation.shareToFriends -> shareToFriends(resource, completion)
            Operation.sendMessage -> sendMessage(resource, completion)
            Operation.removeFromGallery -> removeFromGallery(resource, context, trackingContext, completion)
            Operation.setAsGalleryCover -> setAsGalleryCover(resource, context, trackingContext, completion)
            Operation.comment -> comment(resource, trackingContext, completion)
            Operation.delete -> delete(resource, completion)
            Operation.edit -> edit(resource, completion)
            Operation.submitToLicensing -> submitToLicensing(resource, completion)
            Operation.removeFromLicensing -> removeFromLicensing(resource, completion)
            Operation.aiCritique -> startAiCritique(resource, completion)
            Operation.ambassadorPick -> ambassadorPick(resource, completion)
            Operation.dislike -> dislike(resource, trackingContext, completion)
            Operation.showLikedUserView -> showLikedUserView(resource, completion)
            Operation.showCommentView -> showCommentView(resource, completion)
            // none has no handler and is reported as cancelled under the name "none".
            Operation.none -> completion(ResourceOperationCallback.cancelled("none"))
        }
    }

    /**
     * Needs a FragmentActivity. Unlike most handlers here, a missing one is reported as failed
     * rather than cancelled.
     */
    private fun startAiCritique(resource: Photo, completion: (ResourceOperationCallback) -> Unit) {
        val currentActivity = App.instance.getCurrentActivity()
        val activity = currentActivity as? FragmentActivity
        if (activity == null) {
            completion(
                ResourceOperationCallback.failed(
                    "aiCritique",
                    mapOf("error" to "noActivity")
                )
            )
            return
        }
        // Launched on the process-wide lifecycle scope, so the run is not cancelled when the
        // current activity is destroyed.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            startAiCritiqueRun(resource, completion, activity)
        }
    }

    /**
     * Wrapper around the status that ambassadorPickRow and ambassadorPick both compute from the
     * same rules.
     */
    internal data class AmbassadorPickState(val status: AmbassadorPickStatus)

    internal enum class AmbassadorPickStatus {
        RECOMMEND,
        QUOTA_EXCEEDED,
        CANCEL,
        RECOMMENDED_BY_OTHER
    }

    /**
     * Returns null, so no row and no action, when logged out, when userType does not contain
     * "AMBASSADOR", or when there is no PHOTO quota with a positive limit.
     */
    private fun ambassadorPickState(resource: Photo): AmbassadorPickState? {
        val user = Account.currentUserStateFlow.value
        val isLogin = Account.isLogin()
        if (!isLogin || user == null) return null
        val isAmbassador = user.userType.contains("AMBASSADOR")
        if (!isAmbassador) return null

        val quotas = Account.ambassadorWeeklyQuotasStateFlow.value ?: emptyList()
        // The quota type is matched case-insensitively, and only the first matching entry is used.
        val photoQuota = quotas.firstOrNull { it.resourceType.equals("PHOTO", ignoreCase = true) }
            ?.takeIf { it.limit > 0 }
            ?: return null

        val honors = resource.honors ?: emptyList()
        val existing = honors.firstOrNull { it is PhotoHonorAmbassadorsPick }
        if (existing is PhotoHonorAmbassadorsPick) {
            val status = if (existing.ambassador.id == user.id) AmbassadorPickStatus.CANCEL else AmbassadorPickStatus.RECOMMENDED_BY_OTHER
            return AmbassadorPickState(status)
        }

        // For example, with limit 5, used 5 gives QUOTA_EXCEEDED and used 4 gives RECOMMEND. A
        // used value above the limit also counts as exceeded.
        val status = if (photoQuota.used >= photoQuota.limit) AmbassadorPickStatus.QUOTA_EXCEEDED else AmbassadorPickStatus.RECOMMEND
        return AmbassadorPickState(status)
    }

    /**
     * QUOTA_EXCEEDED shares the RECOMMEND label, so an exhausted quota is only reported by the
     * toast after tapping.
     */
    private fun ambassadorPickRow(resource: Photo): ResourceOperation? {
        val state = ambassadorPickState(resource) ?: return null
        val label = when (state.status) {
            AmbassadorPickStatus.RECOMMEND -> appStr(R.string.photo_operation_ambassadorpick)
            AmbassadorPickStatus.QUOTA_EXCEEDED -> appStr(R.string.photo_operation_ambassadorpick)
            AmbassadorPickStatus.CANCEL -> appStr(R.string.photo_operation_ambassadorpick_remove)
            AmbassadorPickStatus.RECOMMENDED_BY_OTHER -> appStr(R.string.photo_operation_ambassadorpick_recommendedbyother)
        }
        return ResourceOperation(
            opName = Operation.ambassadorPick.name,
            label = label,
            iconRes = ResourceOperationIcons.drawableFor(Operation.ambassadorPick.name)
        )
    }

    /**
     * The state is recomputed at tap time rather than reused from the menu, so a quota or pick
     * change in between is respected.
     */
    private fun ambassadorPick(resource: Photo, completion: (ResourceOperationCallback) -> Unit) {
        if (!Account.isLogin()) {
            // The login flow is started but not awaited, and the tap is reported cancelled at
            // once.
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.ambassadorPick.name))
            return
        }
        val state = ambassadorPickState(resource)
        if (state == null) {
            completion(ResourceOperationCallback.cancelled(Operation.ambassadorPick.name))
            return
        }
        when (state.status) {
            AmbassadorPickStatus.QUOTA_EXCEEDED -> {
                App.instance.showToast(appStr(R.string.photo_operation_ambassadorpick_quotaexceeded))
                completion(ResourceOperationCallback.cancelled(Operation.ambassadorPick.name))
            }

            AmbassadorPickStatus.RECOMMENDED_BY_OTHER -> {
                App.instance.showToast(appStr(R.string.photo_operation_ambassadorpick_recommendedbyother_error))
                completion(ResourceOperationCallback.cancelled(Operation.ambassadorPick.name))
            }

            else -> {
                // RECOMMEND and CANCEL both go to the suspend overload, which receives the state
                // to decide which action to take.
                ProcessLifecycleOwner.get().lifecycleScope.launch {
                    ambassadorPick(resource, state, completion)
                }
            }
        }
    }

    /**
     * Same shape as showCommentView: login, then a FragmentActivity, then a sheet whose cancel
     * flag decides between cancelled and succeeded.
     */
    private fun showLikedUserView(resource: Photo, completion: (ResourceOperationCallback) -> Unit) {
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.showLikedUserView.name))
            return
        }
        val currentActivity = App.instance.getCurrentActivity()
        val activity = currentActivity as? FragmentActivity
        if (activity == null) {
            completion(ResourceOperationCallback.cancelled(Operation.showLikedUserView.name))
            return
        }
        // Completion waits for the sheet's callback, so the caller hears nothing until the sheet
        // reports.
        ResourceLikedUsersBottomSheetOverlay.show(activity, resource) { isCancel ->
            if (isCancel) {
                completion(ResourceOperationCallback.cancelled(Operation.showLikedUserView.name))
            } else {
                completion(ResourceOperationCallback.succeeded(Operation.showLikedUserView.name, true))
            }
        }
    }

    private fun showCommentView(resource: Photo, completion: (ResourceOperationCallback) -> Unit) {
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.showCommentView.name))
            return
        }
        val currentActivity = App.instance.getCurrentActivity()
        val activity = currentActivity as? FragmentActivity
        if (activity == null) {
            completion(ResourceOperationCallback.cancelled(Operation.showCommentView.name))
            return
        }
        // executeOperation routes menu taps on comment here, so this sheet is what most users see
        // for commenting.
        ResourceCommentBottomSheetOverlay.show(activity, resource) { isCancel ->
            if (isCancel) {
                completion(ResourceOperationCallback.cancelled(Operation.showCommentView.name))
            } else {
                completion(ResourceOperationCallback.succeeded(Operation.showCommentView.name, true))
            }
        }
    }

    private fun shareToFriends(resource: Photo, completion: (ResourceOperationCallback) -> Unit) {
        completion(ResourceOperationCallback.succeeded(Operation.shareToFriends.name))
    }

    private fun sendMessage(resource: Photo, completion: (ResourceOperationCallback) -> Unit) {
        App.instance.showToast("等待接入")
        completion(ResourceOperationCallback.cancelled(Operation.sendMessage.name))
    }

    /**
     * Passes the repost flag as held on this Photo object, so a stale Photo sends stale state to
     * InteractionManager.
     */
    private fun repost(resource: Photo, trackingContext: BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        InteractionManager.repost(
            trackingContext,
            resource.id,
            RepostResourceType.PHOTO,
            resource.isRepostedByMe
        ) { result ->
            completion(result.toResourceOperationCallback(Operation.repost.name))
        }
    }

    /**
     * Only reached by a direct operation call; menu taps on comment are redirected to
     * showCommentView.
     */
    private fun comment(resource: Photo, trackingContext: BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        InteractionManager.comment(trackingContext, resource.id, CommentResourceType.PHOTO) { result ->
            completion(result.toResourceOperationCallback(Operation.comment.name))
        }
    }

    /**
     * The checks run in a fixed order: activity, login, award, then confirmation. Only a confirmed
     * dialog reaches the network delete.
     */
    private fun delete(resource: Photo, completion: (ResourceOperationCallback) -> Unit) {
        val currentActivity = App.instance.getCurrentActivity()
        val activity = currentActivity as? FragmentActivity
        if (activity == null) {
            completion(ResourceOperationCallback.cancelled(Operation.delete.name))
            return
        }

        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.delete.name))
            return
        }

        // 已在任务中获奖的作品不可删除
        if (!resource.questInfo?.rewardQuestName.isNullOrBlank()) {
            App.instance.showToast(appStr(R.string.photo_operation_delete_awarded_toast))
            completion(ResourceOperationCallback.cancelled(Operation.delete.name))
            return
        }

        val dialog = AlertDialog.newInstance(
            title = App.instance.getLanguageString(R.string.photo_operation_delete_popup_title),
            body = App.instance.getLanguageString(
                if (resource.questInfo?.joinQuestName.isNullOrBlank()) {
                    R.string.photo_operation_delete_popup_description
                } else {
                    R.string.photo_operation_delete_popup_description_quest
                }
            ),
            button = App.instance.getLanguageString(R.string.photo_operation_delete_popup_confirm),
            secondaryButtonText = App.instance.getLanguageString(R.string.photo_operation_delete_popup_cancel)
        )
        // A dialog result without an "action" key is treated as dismissal and reported cancelled.
        BaseDialogFragment.show(activity.supportFragmentManager, dialog) { result ->
            if (!result.containsKey("action")) {
                completion(ResourceOperationCallback.cancelled(Operation.delete.name))
                return@show
            }
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                // Fully qualified so it calls the package-level suspend delete; an unqualified
                // call inside this object would resolve to this private member.
                com.app.mobile.services.operations.delete(resource, completion)
            }
        }
    }

    /**
     * Offered only when App.isCom() is true and a photo is present. No badge means submit, an
     * active licensing state means remove, and archived states offer neither.
     */
    private fun licensingRow(resource: Photo?): ResourceOperation? {
        if (!App.isCom() || resource == null) return null
        return when (LicensingStatusBadge.from(resource)) {
            null -> row(Operation.submitToLicensing)
            LicensingStatusBadge.PENDING,
            LicensingStatusBadge.APPROVED,
            LicensingStatusBadge.CHANGE_REQUIRED,
            LicensingStatusBadge.DECLINED -> row(Operation.removeFromLicensing)

            LicensingStatusBadge.ARCHIVED,
            LicensingStatusBadge.ARCHIVE_PENDING -> null
        }
    }

    /**
     * Guards run in order NSFW, AIGC, admin-private, then prior submission, and the first hit
     * shows its dialog and cancels. Only isAigc is checked here, not the tagged or declared flags.
     */
    private fun submitToLicensing(resource: Photo, completion: (ResourceOperationCallback) -> Unit) {
        val activity = App.instance.getCurrentActivity() as? FragmentActivity
        if (activity == null) {
            completion(ResourceOperationCallback.cancelled(Operation.submitToLicensing.name))
            return
        }

        if (resource.isNsfw) {
            showLicensingBlockDialog(
                activity,
                R.string.photolicensing_select_nsfw_popup_title,
                R.string.photolicensing_select_nsfw_popup_desc
            )
            completion(ResourceOperationCallback.cancelled(Operation.submitToLicensing.name))
            return
        }

        if (resource.isAigc) {
            showLicensingBlockDialog(
                activity,
                R.string.photolicensing_select_aigc_popup_title,
                R.string.photolicensing_select_aigc_popup_desc
            )
            completion(ResourceOperationCallback.cancelled(Operation.submitToLicensing.name))
            return
        }

        if (resource.privateSetByAdmin) {
            showLicensingBlockDialog(
                activity,
                R.string.photolicensing_select_autoprivate_popup_title,
                R.string.photolicensing_select_autoprivate_popup_desc
            )
            completion(ResourceOperationCallback.cancelled(Operation.submitToLicensing.name))
            return
        }

        val licensing = resource.licensing
        // A previous licensing record blocks resubmission unless its resubmit flag is set.
        if (licensing != null && !licensing.resubmit) {
            val dialog = AlertDialog.newInstance(
                title = "Photo previously submitted",
                body = "We're sorry, this photo was previously submitted to Licensing and can not be resubmitted. Please choose another.",
                button = appStr(R.string.photo_operation_delete_popup_cancel)
            )
            BaseDialogFragment.show(activity.supportFragmentManager, dialog) {}
            completion(ResourceOperationCallback.cancelled(Operation.submitToLicensing.name))
            return
        }

        ResourceUploader.submitPhotoToLicensing(activity, resource)
        // Success is reported right after the uploader is called, without waiting for the upload
        // to finish.
        completion(ResourceOperationCallback.succeeded(Operation.submitToLicensing.name, true))
    }

    /**
     * Informational dialog whose result is ignored; callers report cancellation themselves right
     * after showing it.
     */
    private fun showLicensingBlockDialog(activity: FragmentActivity, titleRes: Int, bodyRes: Int) {
        val dialog = AlertDialog.newInstance(
            title = appStr(titleRes),
            body = appStr(bodyRes),
            button = appStr(R.string.app_ok)
        )
        BaseDialogFragment.show(activity.supportFragmentManager, dialog) {}
    }

    private fun removeFromLicensing(resource: Photo, completion: (ResourceOperationCallback) -> Unit) {
        val activity = App.instance.getCurrentActivity() as? FragmentActivity
        if (activity == null) {
            completion(ResourceOperationCallback.cancelled(Operation.removeFromLicensing.name))
            return
        }

        // Only ACCEPTED and DECLINED have their own text. Any other status, or none, maps to 0,
        // which is then turned into an empty body.
        val descRes = when (resource.licensing?.status) {
            "ACCEPTED" -> R.string.photo_operation_removefromlicensing_approved_popup_description
            "DECLINED" -> R.string.photo_operation_removefromlicensing_declined_popup_description
            else -> 0
        }
        val dialog = AlertDialog.newInstance(
            title = appStr(R.string.photo_operation_removefromlicensing_popup_title),
            body = if (descRes != 0) appStr(descRes) else "",
            button = appStr(R.string.photo_operation_removefromlicensing_popup_button),
            secondaryButtonText = appStr(R.string.photo_operation_delete_popup_cancel)
        )
        BaseDialogFragment.show(activity.supportFragmentManager, dialog) { result ->
            if (!result.containsKey("action")) {
                completion(ResourceOperationCallback.cancelled(Operation.removeFromLicensing.name))
                return@show
            }
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                // Fully qualified to reach the package-level suspend function rather than recurse
                // into this private member.
                com.app.mobile.services.operations.removeFromLicensing(resource, completion)
            }
        }
    }

    /**
     * Photos in review cannot be edited. The check runs before login so the toast appears even for
     * logged-out users.
     */
    private fun edit(resource: Photo, completion: (ResourceOperationCallback) -> Unit) {
        if (App.instance.getCurrentActivity() == null) {
            completion(ResourceOperationCallback.cancelled(Operation.edit.name))
            return
        }

        if (resource.isInReview) {
            App.instance.showErrorToast(
                App.instance.getLanguageString(R.string.photo_operation_edit_inreview)
            )
            completion(ResourceOperationCallback.cancelled(Operation.edit.name))
            return
        }

        // Login is awaited here, unlike most handlers, and editing continues only if it succeeds.
        Account.login { loginSuccess ->
            if (!loginSuccess) {
                completion(ResourceOperationCallback.cancelled(Operation.edit.name))
                return@login
            }

            InteractionManager.editPhoto(resource.id) { result ->
                val isSuccess = result.isSuccess
                if (isSuccess) {
                    // The PHOTO_EDITED notice is posted before completion, so cross-platform
                    // listeners learn of the change at the same time as the caller.
                    PXCallCoordinator.postNotification(
                        source = PXCallApp.Source.App,
                        name = "PHOTO_EDITED",
                        data = mapOf("id" to resource.id)
                    )
                }
                completion(
                    if (isSuccess) {
                        ResourceOperationCallback.succeeded(Operation.edit.name, true)
                    } else {
                        ResourceOperationCallback.failed(Operation.edit.name)
                    }
                )
            }
        }
    }

    private fun dislike(resource: Photo, trackingContext: BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        InteractionManager.dislike(trackingContext, resource.id, LikeResourceType.PHOTO) { result ->
            completion(result.toResourceOperationCallback(Operation.dislike.name))
        }
    }

    /**
     * Login is checked before the activity. A logged-out tap starts login and cancels without
     * waiting.
     */
    private fun addToGallery(resource: Photo, completion: (ResourceOperationCallback) -> Unit) {
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.collect.name))
            return
        }
        val activity = App.instance.getCurrentActivity()
        if (activity == null) {
            completion(ResourceOperationCallback.cancelled(Operation.collect.name))
            return
        }
        InteractionManager.addToGallery(activity, resource.id, GalleryResourceType.PHOTO) { result ->
            completion(result.toResourceOperationCallback(Operation.collect.name))
        }
    }

    private fun download(
        resource: Photo,
        context: Map<String, Any>?,
        trackingContext: BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit
    ) {
        // Completion fires from the login callback whatever its outcome, and the download is not
        // resumed after a successful login.
        if (!Account.isLogin()) {
            Account.login {
                completion(ResourceOperationCallback.cancelled(Operation.download.name))
            }
            return
        }

        // Owner means a non-empty account id equal to the uploader id, and the saver receives true
        // for everyone who is not the owner.
        val isOwner = Account.currentUserStateFlow.value?.id?.let { it.isNotEmpty() && it == resource.uploader?.id } ?: false
        FreePhotoDownloadSaver.download(
            resource.id,
            !isOwner,
            {
                trackDownload(resource.id, context, trackingContext, isSuccess = false, modalShow = true)
            },
            {
                trackDownload(resource.id, context, trackingContext, isSuccess = false, modalClose = true)
            }
        ) { result ->
            when (result) {
                FreePhotoDownloadResult.Succeeded -> {
                    trackDownload(resource.id, context, trackingContext, isSuccess = true)
                    completion(ResourceOperationCallback.succeeded(Operation.download.name, true))
                }

                FreePhotoDownloadResult.Failed -> {
                    trackDownload(
                        resource.id,
                        context,
                        trackingContext,
                        isSuccess = false,
                        failReason = App.instance.getLanguageString(R.string.photo_operation_download_error)
                    )
                    completion(ResourceOperationCallback.failed(Operation.download.name))
                }

                // A cancelled download is reported to the caller but not tracked.
                FreePhotoDownloadResult.Cancelled -> {
                    completion(ResourceOperationCallback.cancelled(Operation.download.name))
                }
            }
        }
    }

    /**
     * Routes each download event to the managed-content tracker for photo-manager or gallery
     * contexts, and to the general content tracker otherwise.
     */
    private fun trackDownload(
        contentID: String,
        context: Map<String, Any>?,
        trackingContext: BusinessEventContext,
        isSuccess: Boolean,
        failReason: String? = null,
        modalShow: Boolean? = null,
        modalClose: Boolean? = null
    ) {
        val isManagerSingle = context?.get("isPhotoManager") as? Boolean == true
        // A gallery found in the context counts as gallery detail even without the explicit flag.
        val isGalleryDetail = context?.get("isGalleryDetail") as? Boolean == true ||
            FlutterResourceFromMap.galleryFromContext(context) != null
        val isDetail = trackingContext.pageId == PageId.PHOTO_DETAIL
        // 弹窗展示/关闭事件不记为服务端拒绝
        val isServerReject = !isSuccess && modalShow == null && modalClose == null
        // Photo manager wins over gallery detail when choosing the download entry, because
        // isManagerSingle is tested first.
        if (isManagerSingle || isGalleryDetail) {
            PXTracker.addManagedContentDownloadEvent(
                trackingContext,
                contentID,
                ContentType.PHOTO,
                isSuccess = isSuccess,
                failCode = if (isServerReject) FailCode.SERVER_REJECT else null,
                failReason = if (isServerReject) "server_reject" else null,
                downloadScope = DownloadScope.SINGLE,
                downloadEntry = if (isManagerSingle) DownloadEntry.PHOTO_MANAGER_SINGLE else DownloadEntry.GALLERY_DETAIL,
                modalShow = modalShow,
                modalClose = modalClose
            )
            return
        }
        // Outside managed contexts, the entry is DETAIL when tracking comes from the photo detail
        // page and CARD_MENU otherwise.
        PXTracker.addContentDownloadEvent(
            trackingContext,
            contentID,
            ContentType.PHOTO,
            isSuccess = isSuccess,
            failCode = if (isServerReject) FailCode.SERVER_REJECT else null,
            failReason = if (isServerReject) "server_reject" else null,
            downloadScope = DownloadScope.SINGLE,
            downloadEntry = if (isDetail) DownloadEntry.DETAIL else DownloadEntry.CARD_MENU,
            modalShow = modalShow,
            modalClose = modalClose
        )
    }

    /**
     * In review is checked before private, so a private photo in review shows the review toast.
     */
    private fun share(resource: Photo, completion: (ResourceOperationCallback) -> Unit) {
        if (resource.isInReview) {
            App.instance.showErrorToast(App.instance.getLanguageString(R.string.photo_operation_share_inreview))
            completion(ResourceOperationCallback.cancelled(Operation.share.name))
            return
        }
        if (resource.isPrivate) {
            App.instance.showErrorToast(App.instance.getLanguageString(R.string.photo_operation_share_private))
            completion(ResourceOperationCallback.cancelled(Operation.share.name))
            return
        }

        InteractionManager.share(
            resource.id,
            ShareResourceType.PHOTO,
            shareTitle = ShareManager.resourceShareTitle(ShareResourceType.PHOTO, resource.title),
            shareDescription = ShareManager.resourceShareDescription(ShareResourceType.PHOTO, resource.description)
        )
        // Reported as succeeded once the share call is made, without waiting for the share itself.
        completion(ResourceOperationCallback.succeeded(Operation.share.name, true))
    }

    private fun report(resource: Photo, completion: (ResourceOperationCallback) -> Unit) {
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(Operation.report.name))
            return
        }

        // Succeeded here means only that the report flow was started.
        InteractionManager.report(resource.id, ReportItemType.PHOTO)
        completion(ResourceOperationCallback.succeeded(Operation.report.name, true))
    }

    private fun like(resource: Photo, trackingContext: BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        togglePhotoLike(Operation.like, resource, trackingContext, completion)
    }

    private fun unlike(resource: Photo, trackingContext: BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        togglePhotoLike(Operation.unlike, resource, trackingContext, completion)
    }

    /**
     * like and unlike both come here, and both pass the same current isLikedByMe and likeCount.
     * The op only names the callback result.
     */
    private fun togglePhotoLike(
        op: Operation,
        resource: Photo,
        trackingContext: BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit
    ) {
        if (!Account.isLogin()) {
            Account.login()
            completion(ResourceOperationCallback.cancelled(op.name))
            return
        }

        // The guard key is per photo id. While a like request for this photo is in flight, another
        // tap is reported cancelled instead of starting a second request.
        val guardKey = InteractionGuard.key("PHOTO", resource.id)
        if (!InteractionGuard.acquire(guardKey)) {
            completion(ResourceOperationCallback.cancelled(op.name))
            return
        }

        // The guard is released in onApiSettled before completion runs, so a caller reacting to
        // completion can start the next toggle at once. onStateChanged posts PHOTO_LIKED or
        // PHOTO_UNLIKED with the phase it receives.
        InteractionManager.like(
            trackingContext,
            resource.id,
            LikeResourceType.PHOTO,
            resource.isLikedByMe,
            resource.likeCount,
            onStateChanged = { liked, _, phase ->
                PXCallCoordinator.postNotification(
                    source = PXCallApp.Source.App,
                    name = if (liked) "PHOTO_LIKED" else "PHOTO_UNLIKED",
                    data = mapOf("id" to resource.id, "phase" to phase)
                )
            },
            onApiSettled = { success, _, _ ->
                InteractionGuard.release(guardKey)
                completion(
                    if (success) {
                        ResourceOperationCallback.succeeded(op.name, true)
                    } else {
                        ResourceOperationCallback.failed(op.name)
                    }
                )
            }
        )
    }

    /**
     * Block, unblock, follow and unfollow share one pattern. A missing uploader is cancelled, and
     * otherwise UserOperationManager's success, cancel and data are copied into a callback named
     * after this object's operation.
     */
    private fun block(resource: Photo, trackingContext: BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val uploader = resource.uploader
        if (uploader == null) {
            completion(ResourceOperationCallback.cancelled(Operation.block.name))
            return
        }

        UserOperationManager.operation(uploader, UserOperationManager.Operation.block, trackingContext) { result ->
            completion(ResourceOperationCallback(Operation.block.name, result.isSuccess, result.isCancelled, result.data))
        }
    }

    private fun unblock(resource: Photo, trackingContext: BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val uploader = resource.uploader
        if (uploader == null) {
            completion(ResourceOperationCallback.cancelled(Operation.unblock.name))
            return
        }

        UserOperationManager.operation(uploader, UserOperationManager.Operation.unblock, trackingContext) { result ->
            completion(ResourceOperationCallback(Operation.unblock.name, result.isSuccess, result.isCancelled, result.data))
        }
    }

    private fun follow(resource: Photo, trackingContext: BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val uploader = resource.uploader
        if (uploader == null) {
            completion(ResourceOperationCallback.cancelled(Operation.follow.name))
            return
        }

        UserOperationManager.operation(uploader, UserOperationManager.Operation.follow, trackingContext) { result ->
            completion(ResourceOperationCallback(Operation.follow.name, result.isSuccess, result.isCancelled, result.data))
        }
    }

    private fun unfollow(resource: Photo, trackingContext: BusinessEventContext, completion: (ResourceOperationCallback) -> Unit) {
        val uploader = resource.uploader
        if (uploader == null) {
            completion(ResourceOperationCallback.cancelled(Operation.unfollow.name))
            return
        }

        UserOperationManager.operation(uploader, UserOperationManager.Operation.unfollow, trackingContext) { result ->
            completion(ResourceOperationCallback(Operation.unfollow.name, result.isSuccess, result.isCancelled, result.data))
        }
    }

    /**
     * Needs the gallery in the context; without it nothing is sent. The photo is passed as a
     * nested map of the form "photo" to a map of "id".
     */
    private fun removeFromGallery(
        resource: Photo,
        context: Map<String, Any>?,
        trackingContext: BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit
    ) {
        val gallery = FlutterResourceFromMap.galleryFromContext(context)
        if (gallery == null) {
            completion(ResourceOperationCallback.cancelled(Operation.removeFromGallery.name))
            return
        }

        val photoInfo = mapOf("photo" to mapOf("id" to resource.id))
        GalleryOperationManager.operation(gallery, GalleryOperationManager.Operation.removePhoto, photoInfo, trackingContext) { result ->
            completion(ResourceOperationCallback(Operation.removeFromGallery.name, result.isSuccess, result.isCancelled, result.data))
        }
    }

    /**
     * Same gallery lookup and photo map as removeFromGallery, but with the setAsCover gallery
     * operation, and the result is named setAsGalleryCover.
     */
    private fun setAsGalleryCover(
        resource: Photo,
        context: Map<String, Any>?,
        trackingContext: BusinessEventContext,
        completion: (ResourceOperationCallback) -> Unit
    ) {
        val gallery = FlutterResourceFromMap.galleryFromContext(context)
        if (gallery == null) {
            completion(ResourceOperationCallback.cancelled(Operation.setAsGalleryCover.name))
            return
        }

        val photoInfo = mapOf("photo" to mapOf("id" to resource.id))
        GalleryOperationManager.operation(gallery, GalleryOperationManager.Operation.setAsCover, photoInfo, trackingContext) { result ->
            completion(ResourceOperationCallback(Operation.setAsGalleryCover.name, result.isSuccess, result.isCancelled, result.data))
        }
    }
}
