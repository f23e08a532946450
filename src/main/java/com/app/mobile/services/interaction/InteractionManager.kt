/*
 * Starts user interactions such as sharing, uploads, membership purchase, commenting, following,
 * liking, blocking, disliking and reposting, and reports each outcome back to the caller.
 * Page-based flows store the caller's listener under a random id and put that id in the bundle
 * given to Router.open; completeCallback fires that listener once by its id. Direct actions check
 * login and may show an AlertDialog, whose result bundle holds "action" on confirm. They then call
 * a service in a coroutine, show a toast, log a PXTracker event and invoke the caller's callbacks.
 * Like and follow update state optimistically and revert it on failure.
 */
package com.app.mobile.services.interaction

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.upload.UploadSubscene
import com.app.mobile.common.upload.UploadType
import com.app.mobile.pages.activity.comment.CommentInputActivity
import com.app.mobile.pages.activity.report.ReportResourceActivity
import com.app.mobile.pages.activity.share.ShareActivity
import com.app.mobile.pages.resources.gallery.AddToGalleryActivity
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.pages.resources.upload.UploadedItem
import com.app.mobile.pages.resources.upload.category.CategoryActivity
import com.app.mobile.pages.resources.upload.video.VideoUploadActivity
import com.app.mobile.pages.resources.upload.video.cover.PickVideoCoverActivity
import com.app.mobile.pages.user.membership.MembershipChecker
import com.app.mobile.pages.user.membership.MembershipFreeTrialActivity
import com.app.mobile.pages.user.membership.MembershipPurchaseActivity
import com.app.mobile.pages.user.membership.MembershipPurchasePlans
import com.app.mobile.pages.user.membership.MembershipPurchaseViewModel
import com.app.mobile.pages.user.membership.toUiTier
import com.app.mobile.services.api.services.CommentResourceType
import com.app.mobile.services.api.services.CommentService
import com.app.mobile.services.api.services.GalleryResourceType
import com.app.mobile.services.api.services.GalleryService
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.api.services.PhotoGroupService
import com.app.mobile.services.api.services.PhotoService
import com.app.mobile.services.api.services.ReportItemType
import com.app.mobile.services.api.services.RepostResourceType
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.api.services.VideoService
import com.app.mobile.services.notification.ReceiveNotificationManager
import com.app.mobile.services.payment.PaymentMethodPickerActivity
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Single process-wide instance; the callbacks map is its only state, shared by every page-based
 * flow below.
 */
object InteractionManager {
    /**
     * Maps callback id to listener. An entry stays until completeCallback is called with its id,
     * so each registered listener can fire at most once.
     */
    private val callbacks = mutableMapOf<String, (InteractionResult) -> Unit>()

    /**
     * Stores the listener under a fresh random UUID string and returns that id, so only the string
     * has to travel in a page bundle.
     */
    fun registerCallback(callback: (InteractionResult) -> Unit): String {
        val callbackId = UUID.randomUUID().toString()
        callbacks[callbackId] = callback
        return callbackId
    }

    /**
     * Fires and forgets the listener registered under callbackId; leaving out result reports a
     * cancelled result.
     */
    fun completeCallback(
        callbackId: String?,
        result: InteractionResult = InteractionResult.cancelled()
    ) {
        // The entry is removed before it is invoked, so a second call with the same id, an unknown
        // id or a null id does nothing.
        callbackId?.let { callbacks.remove(it) }?.invoke(result)
    }

    /**
     * Opens the share page. The dismiss listener is optional; without it callbackId is null,
     * nothing is registered and getBundle receives a null id.
     */
    fun share(
        resourceId: String,
        resourceType: ShareResourceType,
        shareTitle: String = "",
        shareDescription: String = "",
        fallbackPreviewUrl: String = "",
        onDismiss: ((InteractionResult) -> Unit)? = null,
    ) {
        val callbackId = onDismiss?.let { registerCallback(it) }
        Router.open(
            "share",
            ShareActivity.getBundle(
                resourceId = resourceId,
                resourceType = resourceType,
                callbackId = callbackId,
                shareTitle = shareTitle,
                shareDescription = shareDescription,
                fallbackPreviewUrl = fallbackPreviewUrl,
            )
        )
    }

    /**
     * Always registers onResult and passes its id as the only bundle argument of the picker page.
     */
    fun pickPaymentMethod(
        onResult: (InteractionResult) -> Unit,
    ) {
        val callbackId = registerCallback(onResult)
        Router.open("payment/method/picker", PaymentMethodPickerActivity.getBundle(callbackId))
    }

    /**
     * Opens the photo upload page with the already selected items and the allowed count range;
     * minCount and maxCount are passed on as given, with no check in this method.
     */
    fun uploadPhotoResource(
        selectMedias: List<UploadedItem>,
        uploadType: UploadType,
        minCount: Int,
        maxCount: Int,
        subscenes: List<UploadSubscene> = emptyList(),
        onResult: (InteractionResult) -> Unit,
    ) {
        val callbackId = registerCallback(onResult)
        Router.open(
            "upload",
            UploadActivity.getBundle(
                selectMedias = selectMedias,
                uploadType = uploadType,
                minCount = minCount,
                maxCount = maxCount,
                subscenes = subscenes,
                callbackId = callbackId
            )
        )
    }

    /**
     * Opens the video upload page for a new video at uri; editVideo uses the same route with an
     * edit bundle built from a video id instead.
     */
    fun uploadVideoResource(
        uri: Uri,
        subscenes: List<UploadSubscene> = emptyList(),
        onResult: (InteractionResult) -> Unit,
    ) {
        val callbackId = registerCallback(onResult)
        Router.open(
            "upload/video",
            VideoUploadActivity.getBundle(
                uri = uri,
                callbackId = callbackId,
                subscenes = subscenes,
            )
        )
    }

    /**
     * Build the plan bundle for the Management tab from the current user's
     * membership (null when no user is loaded).
     */
    private fun currentManagementPlans(): MembershipPurchasePlans.PurchasePlans {
        // Read from the flow's current value at call time, not collected, so later membership
        // changes do not alter plans already built.
        val membership = Account.currentUserStateFlow.value?.membership
        return MembershipPurchasePlans.forManagement(membership)
    }

    /**
     * The plans default is evaluated on each call, so it reflects the membership at that moment.
     * The empty default listener is still registered, so an entry is stored even when the caller
     * ignores the result.
     */
    internal fun purchaseMembership(
        plans: MembershipPurchasePlans.PurchasePlans = currentManagementPlans(),
        onResult: (InteractionResult) -> Unit = {},
    ) {
        val callbackId = registerCallback(onResult)
        Router.open(
            "membership/purchase",
            MembershipPurchaseActivity.getBundle(plans, callbackId)
        )
    }

    /**
     * Routes to the free trial page when MembershipChecker allows a trial, otherwise to the
     * purchase page with the same plans and listener; exactly one page is opened and one callback
     * registered.
     */
    internal fun openMembership(
        plans: MembershipPurchasePlans.PurchasePlans = currentManagementPlans(),
        onResult: (InteractionResult) -> Unit = {},
    ) {
        if (MembershipChecker.isFreeTrialEligible()) {
            // Derive the trial page's available tiers from the same plan bundle
            // the purchase page uses.
            val tiers = plans.visible.map { it.tier.toUiTier() }.toSet()
            showMembershipFreeTrial(tiers, onResult)
        } else {
            purchaseMembership(plans, onResult)
        }
    }

    /**
     * The default allowedTiers, AWESOME and PRO, apply when a caller opens the trial page without
     * passing tiers.
     */
    fun showMembershipFreeTrial(
        allowedTiers: Set<MembershipPurchaseViewModel.MembershipTier> = setOf(
            MembershipPurchaseViewModel.MembershipTier.AWESOME,
            MembershipPurchaseViewModel.MembershipTier.PRO,
        ),
        onResult: (InteractionResult) -> Unit = {},
    ) {
        val callbackId = registerCallback(onResult)
        Router.open(
            "membership/freetrial",
            MembershipFreeTrialActivity.getBundle(allowedTiers, callbackId)
        )
    }

    /**
     * The Uri is turned into its string form for the bundle; the page receives only that string
     * and the callback id.
     */
    fun pickVideoCover(
        videoUri: Uri,
        onResult: (InteractionResult) -> Unit,
    ) {
        val callbackId = registerCallback(onResult)
        Router.open(
            "upload/video/cover",
            PickVideoCoverActivity.getBundle(videoUri.toString(), callbackId),
        )
    }

    /**
     * Reuses the video upload route with an edit bundle; source is optional and passed through as
     * null when absent.
     */
    fun editVideo(
        videoId: String,
        source: String? = null,
        onResult: (InteractionResult) -> Unit,
    ) {
        val callbackId = registerCallback(onResult)
        Router.open(
            "upload/video",
            VideoUploadActivity.getEditBundle(
                videoId = videoId,
                callbackId = callbackId,
                source = source,
            ),
        )
    }

    /**
     * Opens the report page; as with share, the dismiss listener is optional and its absence
     * leaves callbackId null.
     */
    fun report(
        resourceId: String,
        itemType: ReportItemType,
        onDismiss: ((InteractionResult) -> Unit)? = null,
    ) {
        val callbackId = onDismiss?.let { registerCallback(it) }
        Router.open(
            "report",
            ReportResourceActivity.getBundle(
                resourceId = resourceId,
                itemType = itemType,
                callbackId = callbackId
            )
        )
    }

    /**
     * Open the comment input page for a resource.
     *
     * Guests are asked to log in first; the comment page opens after a
     * successful login, otherwise [onResult] receives a cancelled result.
     *
     * [trackingContext] is forwarded to the comment page.
     */
    fun comment(
        trackingContext: PXTracker.BusinessEventContext,
        resourceId: String,
        resourceType: CommentResourceType,
        onResult: (InteractionResult) -> Unit,
    ) {
        // The login branch returns after starting login, so openCommentInput runs once, either
        // from the login listener or from the call below.
        if (!Account.isLogin()) {
            Account.login { loginOk ->
                if (loginOk) {
                    openCommentInput(trackingContext, resourceId, resourceType, onResult)
                } else {
                    onResult(InteractionResult.cancelled())
                }
            }
            return
        }
        openCommentInput(trackingContext, resourceId, resourceType, onResult)
    }

    private fun openCommentInput(
        trackingContext: PXTracker.BusinessEventContext,
        resourceId: String,
        resourceType: CommentResourceType,
        onResult: (InteractionResult) -> Unit,
    ) {
        // Wraps onResult in a lambda that forwards every result unchanged; the wrapper, not
        // onResult itself, is what the map holds.
        val callbackId = registerCallback { result ->
            onResult(result)
        }
        Router.open(
            "comment/input",
            CommentInputActivity.getBundle(resourceId, resourceType, callbackId, trackingContext),
        )
    }

    /**
     * Opens the upload page in edit mode for one photo, wrapped in a one-element list; the
     * listener is optional.
     */
    fun editPhoto(
        photoId: String,
        onResult: ((InteractionResult) -> Unit)? = null,
    ) {
        val callbackId = onResult?.let { registerCallback(it) }
        Router.open("upload", UploadActivity.getEditBundle(listOf(photoId), callbackId))
    }

    /**
     * Group editing goes through the same upload route with a group bundle; source and the
     * listener are both optional.
     */
    fun editPhotoGroup(
        photoGroupId: String,
        source: String? = null,
        onResult: ((InteractionResult) -> Unit)? = null,
    ) {
        val callbackId = onResult?.let { registerCallback(it) }
        Router.open(
            "upload",
            UploadActivity.getEditGroupBundle(photoGroupId, callbackId, source),
        )
    }

    /**
     * Opens the category picker preset with category and subCategory; the listener is always
     * registered.
     */
    fun pickPhotoCategory(
        category: String,
        subCategory: String,
        onResult: (InteractionResult) -> Unit,
    ) {
        val callbackId = registerCallback(onResult)
        Router.open(
            "upload/category",
            CategoryActivity.getBundle(category, subCategory, callbackId)
        )
    }

    /**
     * Opens the add-to-gallery page; the bundle carries only the resource id, its type and the
     * optional callback id.
     */
    fun addToGallery(
        activity: Activity,
        resourceId: String,
        resourceType: GalleryResourceType,
        onDismiss: ((InteractionResult) -> Unit)? = null,
    ) {
        val callbackId = onDismiss?.let { registerCallback(it) }
        Router.open(
            "gallery/add",
            AddToGalleryActivity.getBundle(
                resourceId = resourceId,
                resourceType = resourceType,
                callbackId = callbackId
            )
        )
    }

    /**
     * Toggles following userId. onResult receives (succeeded, followed state after the attempt),
     * and onStateChanged receives the displayed state plus "optimistic" or "reverted". Following
     * calls the API at once, while unfollowing first asks for confirmation.
     */
    fun follow(
        trackingContext: PXTracker.BusinessEventContext,
        activity: Activity,
        userId: String,
        currentlyFollowed: Boolean,
        onStateChanged: (Boolean, String) -> Unit,
        onResult: (Boolean, Boolean) -> Unit,
    ) {
        // Dialogs need a FragmentActivity's fragment manager, so any other activity ends the call
        // with failure and the unchanged state.
        if (activity !is FragmentActivity) {
            onResult(false, currentlyFollowed)
            return
        }

        // Guests get the login flow started and an immediate failure with the unchanged state; the
        // follow is not retried after login, unlike comment, dislike and repost.
        if (!Account.isLogin()) {
            Account.login()
            onResult(false, currentlyFollowed)
            return
        }

        // Unfollowing is the only follow branch guarded by a dialog.
        if (currentlyFollowed) {
            val dialog = AlertDialog.newInstance(
                App.instance.getLanguageString(R.string.user_operation_unfollow_popup_title),
                App.instance.getLanguageString(R.string.user_operation_unfollow_popup_description),
                App.instance.getLanguageString(R.string.user_operation_unfollow_popup_confirm),
                App.instance.getLanguageString(R.string.app_cancel),
                false
            )
            // A result bundle containing "action" counts as confirmation; any other result reports
            // failure with the state unchanged and makes no API call.
            BaseDialogFragment.show(activity.supportFragmentManager, dialog) { result ->
                if (result.containsKey("action")) {
                    // A new CoroutineScope on Main is used rather than the activity's
                    // lifecycleScope, so the request and its callbacks are not cancelled when the
                    // activity is destroyed.
                    CoroutineScope(Dispatchers.Main).launch {
                        callFollowApi(
                            trackingContext = trackingContext,
                            userId = userId,
                            currentlyFollowed = currentlyFollowed,
                            onStateChanged = onStateChanged,
                            onResult = onResult,
                        )
                    }
                } else {
                    onResult(false, currentlyFollowed)
                }
            }
            return
        }

        // Follow path: no confirmation, straight to the API.
        CoroutineScope(Dispatchers.Main).launch {
            callFollowApi(
                trackingContext = trackingContext,
                userId = userId,
                currentlyFollowed = currentlyFollowed,
                onStateChanged = onStateChanged,
                onResult = onResult,
            )
        }
    }

    /**
     * Toggles a like with an optimistic update. onStateChanged gets (liked, count, "optimistic" or
     * "reverted"); the optional onApiSettled gets (succeeded, liked, count) once the outcome is
     * known.
     */
    fun like(
        trackingContext: PXTracker.BusinessEventContext,
        resourceId: String,
        resourceType: LikeResourceType,
        currentlyLiked: Boolean,
        currentLikeCount: Int,
        onStateChanged: (Boolean, Int, String) -> Unit,
        onApiSettled: ((Boolean, Boolean, Int) -> Unit)? = null,
    ) {
        // Guests: login is started and onApiSettled reports failure with the original values;
        // onStateChanged is never called, so the display does not change.
        if (!Account.isLogin()) {
            Account.login()
            onApiSettled?.invoke(false, currentlyLiked, currentLikeCount)
            return
        }

        val targetLiked = !currentlyLiked
        // Example: liked with 5 likes gives unliked with 4; unliked with 5 gives liked with 6.
        // coerceAtLeast(0) keeps a liked item shown with 0 likes from going to -1 when unliked.
        val targetLikeCount = (currentLikeCount + if (currentlyLiked) -1 else 1).coerceAtLeast(0)
        // The UI is updated before any network work, so the listener sees the new state
        // immediately.
        onStateChanged(targetLiked, targetLikeCount, "optimistic")

        CoroutineScope(Dispatchers.Main).launch {
            // The service call runs on IO and resumes on Main, so every callback after it runs on
            // the main thread. The !currentlyLiked argument equals targetLiked, the requested
            // state.
            val response = withContext(Dispatchers.IO) {
                when (resourceType) {
                    LikeResourceType.PHOTO -> PhotoService.likePhoto(resourceId, !currentlyLiked)
                    LikeResourceType.PHOTO_GROUP -> PhotoGroupService.likePhotoGroup(resourceId, !currentlyLiked)
                    LikeResourceType.VIDEO -> VideoService.likeVideo(resourceId, !currentlyLiked)
                    LikeResourceType.GALLERY -> GalleryService.likeGallery(resourceId, !currentlyLiked)
                    LikeResourceType.COMMENT -> CommentService.likeComment(resourceId, !currentlyLiked)
                }
            }

            // Success needs both a successful response and data exactly true; false or null data
            // takes the revert branch. The tracker records isCancel true when the like was
            // removed.
            if (response.isSuccess && response.data == true) {
                PXTracker.addContentLikeEvent(
                    context = trackingContext,
                    contentID = resourceId,
                    contentType = toTrackerContentType(resourceType),
                    isCancel = !targetLiked,
                )
                onApiSettled?.invoke(true, targetLiked, targetLikeCount)
            } else {
                // The revert restores the exact values passed in, not a recomputed count, so the
                // display returns to where it started.
                onStateChanged(currentlyLiked, currentLikeCount, "reverted")
                response.showErrorToast()
                onApiSettled?.invoke(false, currentlyLiked, currentLikeCount)
            }
        }
    }

    /**
     * Toggles blocking of userId. Unlike follow, unblocking runs at once and blocking asks for
     * confirmation; onResult receives (succeeded, blocked state after the attempt), and no
     * optimistic state is shown.
     */
    fun block(
        trackingContext: PXTracker.BusinessEventContext,
        activity: Activity,
        userId: String,
        userDisplayName: String,
        currentlyBlocked: Boolean,
        onResult: (Boolean, Boolean) -> Unit,
    ) {
        // Same FragmentActivity and login guards as follow, with the same immediate failure result
        // and no retry after login.
        if (activity !is FragmentActivity) {
            onResult(false, currentlyBlocked)
            return
        }

        if (!Account.isLogin()) {
            Account.login()
            onResult(false, currentlyBlocked)
            return
        }

        if (currentlyBlocked) {
            CoroutineScope(Dispatchers.Main).launch {
                callBlockApi(
                    trackingContext = trackingContext,
                    userId = userId,
                    userDisplayName = userDisplayName,
                    currentlyBlocked = currentlyBlocked,
                    onResult = onResult,
                )
            }
            return
        }

        // The title is formatted with userDisplayName, so the dialog names the user being blocked.
        val dialog = AlertDialog.newInstance(
            App.instance.getLanguageString(R.string.user_operation_block_popup_title, userDisplayName),
            App.instance.getLanguageString(R.string.user_operation_block_popup_description),
            App.instance.getLanguageString(R.string.user_operation_block_popup_confirm),
            App.instance.getLanguageString(R.string.app_cancel),
            false
        )
        // Confirmation is the presence of "action" in the result; otherwise the call fails with
        // the state unchanged.
        BaseDialogFragment.show(activity.supportFragmentManager, dialog) { result ->
            if (result.containsKey("action")) {
                CoroutineScope(Dispatchers.Main).launch {
                    callBlockApi(
                        trackingContext = trackingContext,
                        userId = userId,
                        userDisplayName = userDisplayName,
                        currentlyBlocked = currentlyBlocked,
                        onResult = onResult,
                    )
                }
            } else {
                onResult(false, currentlyBlocked)
            }
        }
    }

    /**
     * Performs the follow toggle once follow's guards and dialog have passed. The optimistic state
     * and the tracker event come before the request, so the event is logged whatever the outcome,
     * carrying the state from before the toggle.
     */
    internal suspend fun callFollowApi(
        trackingContext: PXTracker.BusinessEventContext,
        userId: String,
        currentlyFollowed: Boolean,
        onStateChanged: (Boolean, String) -> Unit,
        onResult: (Boolean, Boolean) -> Unit,
    ) {
        val targetFollowed = !currentlyFollowed
        onStateChanged(targetFollowed, "optimistic")
        PXTracker.addUserFollowEvent(trackingContext, userId, currentlyFollowed)

        // Any Exception from the IO call reverts the state, shows a generic unknown-error toast
        // and reports failure; the return skips the response checks below.
        val response = try {
            withContext(Dispatchers.IO) {
                callFollowApiResponse(userId, currentlyFollowed)
            }
        } catch (e: Exception) {
            onStateChanged(currentlyFollowed, "reverted")
            App.instance.showErrorToast(App.instance.getLanguageString(R.string.app_error_unknown))
            onResult(false, currentlyFollowed)
            return
        }

        // Same success rule as like: isSuccess and data == true. The toast text is chosen by the
        // new state, follow or unfollow.
        if (response.isSuccess && response.data == true) {
            App.instance.showSuccessToast(
                App.instance.getLanguageString(
                    if (targetFollowed) {
                        R.string.user_operation_follow_success
                    } else {
                        R.string.user_operation_unfollow_success
                    }
                )
            )
            onResult(true, targetFollowed)
        } else {
            onStateChanged(currentlyFollowed, "reverted")
            response.showErrorToast()
            onResult(false, currentlyFollowed)
        }
    }

    /**
     * Performs the block toggle once block's guards have passed. Success is judged by isSuccess
     * alone, without reading data, and the tracker event and success toast, formatted with
     * userDisplayName, happen only on success.
     */
    internal suspend fun callBlockApi(
        trackingContext: PXTracker.BusinessEventContext,
        userId: String,
        userDisplayName: String,
        currentlyBlocked: Boolean,
        onResult: (Boolean, Boolean) -> Unit,
    ) {
        val response = withContext(Dispatchers.IO) {
            callBlockApiResponse(userId, currentlyBlocked)
        }

        val targetBlocked = !currentlyBlocked
        if (response.isSuccess) {
            PXTracker.addUserBlockEvent(trackingContext, userId, currentlyBlocked)
            App.instance.showSuccessToast(
                App.instance.getLanguageString(
                    if (targetBlocked) {
                        R.string.user_operation_block_success
                    } else {
                        R.string.user_operation_unblock_success
                    },
                    userDisplayName
                )
            )
            onResult(true, targetBlocked)
        } else {
            response.showErrorToast()
            onResult(false, currentlyBlocked)
        }
    }

    /**
     * Marks a resource as disliked. Guests are sent to login and the dislike runs after a
     * successful login; a failed login reports cancelled.
     */
    fun dislike(
        trackingContext: PXTracker.BusinessEventContext,
        resourceId: String,
        resourceType: LikeResourceType,
        onResult: (InteractionResult) -> Unit,
    ) {
        if (!Account.isLogin()) {
            Account.login { loginOk ->
                if (loginOk) {
                    executeDislike(trackingContext, resourceId, resourceType, onResult)
                } else {
                    onResult(InteractionResult.cancelled())
                }
            }
            return
        }
        executeDislike(trackingContext, resourceId, resourceType, onResult)
    }

    /**
     * Uses App.instance.currentActivity rather than a passed activity and needs it to be a
     * FragmentActivity for its lifecycleScope; otherwise the result is cancelled.
     */
    private fun executeDislike(
        trackingContext: PXTracker.BusinessEventContext,
        resourceId: String,
        resourceType: LikeResourceType,
        onResult: (InteractionResult) -> Unit,
    ) {
        // Use the app's current activity
        val activity = App.instance.currentActivity
        if (activity !is FragmentActivity) {
            onResult(InteractionResult.cancelled())
            return
        }

        // COMMENT has no notification name and no success message, so both are null for it; the
        // request branch below also returns cancelled for COMMENT before either is used.
        val notificationName = when (resourceType) {
            LikeResourceType.PHOTO -> "PHOTO_DISLIKED"
            LikeResourceType.PHOTO_GROUP -> "PHOTO_GROUP_DISLIKED"
            LikeResourceType.VIDEO -> "VIDEO_DISLIKED"
            LikeResourceType.GALLERY -> "GALLERY_DISLIKED"
            LikeResourceType.COMMENT -> null
        }
        val successMessageRes = when (resourceType) {
            LikeResourceType.PHOTO -> R.string.photo_operation_dislike_success
            LikeResourceType.PHOTO_GROUP -> R.string.photogroup_operation_dislike_success
            LikeResourceType.VIDEO -> R.string.video_operation_dislike_success
            LikeResourceType.GALLERY -> R.string.gallery_operation_dislike_success
            LikeResourceType.COMMENT -> null
        }

        // lifecycleScope ties the request to the activity: if the activity is destroyed before the
        // response arrives, the coroutine is cancelled and onResult is not called.
        activity.lifecycleScope.launch {
            val response = when (resourceType) {
                LikeResourceType.PHOTO -> {
                    PhotoService.dislikePhoto(resourceId)
                }

                LikeResourceType.PHOTO_GROUP -> {
                    PhotoGroupService.dislikePhotoGroup(resourceId)
                }

                LikeResourceType.VIDEO -> {
                    VideoService.dislikeVideo(resourceId)
                }

                LikeResourceType.GALLERY -> {
                    GalleryService.dislikeGallery(resourceId)
                }

                LikeResourceType.COMMENT -> {
                    onResult(InteractionResult.cancelled())
                    // Leaves the coroutine, so comments get no response check, notification,
                    // tracker event or toast.
                    return@launch
                }
            }

            // On success notifyUpdate is sent with the type's name, the dislike is tracked, a
            // toast is shown and success is reported. On failure the error toast is shown and the
            // failure carries the response errorCode under "code".
            if (response.isSuccess && response.data == true) {
                notificationName?.let { ReceiveNotificationManager.notifyUpdate(it) }
                PXTracker.addContentDislikeEvent(
                    context = trackingContext,
                    contentID = resourceId,
                    contentType = toTrackerContentType(resourceType),
                )
                successMessageRes?.let {
                    App.instance.showSuccessToast(App.instance.getLanguageString(it))
                }
                onResult(InteractionResult.success())
            } else {
                response.showErrorToast()
                onResult(InteractionResult.failure(mapOf("code" to response.errorCode)))
            }
        }
    }

    /**
     * Reposts a resource after login and a confirmation dialog; a failed login reports cancelled.
     */
    fun repost(
        trackingContext: PXTracker.BusinessEventContext,
        resourceId: String,
        resourceType: RepostResourceType,
        isRepostedByMe: Boolean,
        onResult: (InteractionResult) -> Unit,
    ) {
        if (!Account.isLogin()) {
            Account.login { loginOk ->
                if (loginOk) {
                    confirmThenRepost(trackingContext, resourceId, resourceType, isRepostedByMe, onResult)
                } else {
                    onResult(InteractionResult.cancelled())
                }
            }
            return
        }
        confirmThenRepost(trackingContext, resourceId, resourceType, isRepostedByMe, onResult)
    }

    /**
     * Resource ids for one resource type's repost texts, plus the notification name sent after a
     * successful repost.
     */
    internal data class RepostStrings(
        val alreadyReposted: Int,
        val success: Int,
        val popupTitle: Int,
        val popupDescription: Int,
        val popupConfirm: Int,
        val popupCancel: Int,
        val notificationName: String,
    )

    /**
     * Each RepostResourceType case returns its own set of strings and notification name;
     * confirmThenRepost answers cancelled if it gets null.
     */
    private fun repostStringsFor(resourceType: RepostResourceType): RepostStrings? = when (resourceType) {
        RepostResourceType.PHOTO -> RepostStrings(
            R.string.photo_operation_repost_repeat,
            R.string.photo_operation_repost_success,
            R.string.photo_operation_repost_popup_title,
            R.string.photo_operation_repost_popup_description,
            R.string.photo_operation_repost_popup_confirm,
            R.string.photo_operation_repost_popup_cancel,
            "PHOTO_REPOSTED",
        )

        RepostResourceType.PHOTO_GROUP -> RepostStrings(
            R.string.photogroup_operation_repost_repeat,
            R.string.photogroup_operation_repost_success,
            R.string.photogroup_operation_repost_popup_title,
            R.string.photogroup_operation_repost_popup_description,
            R.string.photogroup_operation_repost_popup_confirm,
            R.string.photogroup_operation_repost_popup_cancel,
            "PHOTO_GROUP_REPOSTED",
        )

        RepostResourceType.GALLERY -> RepostStrings(
            R.string.gallery_operation_repost_repeat,
            R.string.gallery_operation_repost_success,
            R.string.gallery_operation_repost_popup_title,
            R.string.gallery_operation_repost_popup_description,
            R.string.gallery_operation_repost_popup_confirm,
            R.string.gallery_operation_repost_popup_cancel,
            "GALLERY_REPOSTED",
        )
    }

    /**
     * Asks whether the photos' location information may enrich AI generation. Confirming answers
     * success with "geoEnabled" true; closing the dialog answers cancelled with the given setting.
     */
    fun showGeoEnrichConfirmDialog(
        activity: FragmentActivity,
        photoCount: Int,
        geoEnabled: Boolean,
        onResult: (InteractionResult) -> Unit,
    ) {
        // photoCount is formatted into the description text. Unlike the other dialogs here, the
        // caller passes the FragmentActivity directly.
        val dialog = AlertDialog.newInstance(
            App.instance.getLanguageString(R.string.photogroup_upload_geoenrich_popup_title),
            App.instance.getLanguageString(R.string.photogroup_upload_geoenrich_popup_description, photoCount),
            App.instance.getLanguageString(R.string.photogroup_upload_geoenrich_popup_confirm),
            App.instance.getLanguageString(R.string.photogroup_upload_geoenrich_popup_cancel),
            false
        )
        // The "geoEnabled" key is present in both outcomes, so the caller can read it without
        // first checking the status.
        BaseDialogFragment.show(activity.supportFragmentManager, dialog) { result ->
            if (result.containsKey("action")) {
                onResult(InteractionResult.success(mapOf("geoEnabled" to true)))
            } else {
                onResult(InteractionResult.cancelled(mapOf("geoEnabled" to geoEnabled)))
            }
        }
    }

    /**
     * Runs the repost checks in order: strings for the type, duplicate repost, a usable
     * FragmentActivity, then the confirmation dialog.
     */
    private fun confirmThenRepost(
        trackingContext: PXTracker.BusinessEventContext,
        resourceId: String,
        resourceType: RepostResourceType,
        isRepostedByMe: Boolean,
        onResult: (InteractionResult) -> Unit,
    ) {
        val strings = repostStringsFor(resourceType)
        if (strings == null) {
            onResult(InteractionResult.cancelled())
            return
        }

        // A resource the user has already reposted is not sent again: a notice toast, a failed
        // tracker event with DUPLICATE and a cancelled result.
        if (isRepostedByMe) {
            App.instance.showToast(App.instance.getLanguageString(strings.alreadyReposted))
            PXTracker.addContentRepostEvent(
                context = trackingContext,
                contentID = resourceId,
                contentType = toTrackerContentType(resourceType),
                isSuccess = false,
                failCode = PXTracker.FailCode.DUPLICATE,
                failReason = "duplicate",
            )
            onResult(InteractionResult.cancelled())
            return
        }

        val activity = App.instance.currentActivity
        if (activity !is FragmentActivity) {
            onResult(InteractionResult.cancelled())
            return
        }

        val dialog = AlertDialog.newInstance(
            App.instance.getLanguageString(strings.popupTitle),
            App.instance.getLanguageString(strings.popupDescription),
            App.instance.getLanguageString(strings.popupConfirm),
            App.instance.getLanguageString(strings.popupCancel),
            false
        )
        // Tracks the dialog as shown before it appears; a dismissal is then tracked with
        // modalClose and a successful repost with isSuccess true, so one attempt can log two
        // events.
        PXTracker.addContentRepostEvent(
            context = trackingContext,
            contentID = resourceId,
            contentType = toTrackerContentType(resourceType),
            isSuccess = false,
            modalShow = true,
        )
        BaseDialogFragment.show(activity.supportFragmentManager, dialog) { result ->
            if (result.containsKey("action")) {
                // Confirmation hands off to executeRepost with the same activity whose fragment
                // manager showed the dialog.
                executeRepost(trackingContext, activity, resourceId, resourceType, strings, onResult)
            } else {
                PXTracker.addContentRepostEvent(
                    context = trackingContext,
                    contentID = resourceId,
                    contentType = toTrackerContentType(resourceType),
                    isSuccess = false,
                    modalClose = true,
                )
                onResult(InteractionResult.cancelled())
            }
        }
    }

    /**
     * Sends the repost in activity.lifecycleScope, so destroying the activity first cancels it and
     * no result is reported.
     */
    private fun executeRepost(
        trackingContext: PXTracker.BusinessEventContext,
        activity: FragmentActivity,
        resourceId: String,
        resourceType: RepostResourceType,
        strings: RepostStrings,
        onResult: (InteractionResult) -> Unit,
    ) {
        activity.lifecycleScope.launch {
            val response = when (resourceType) {
                RepostResourceType.PHOTO -> PhotoService.repostPhoto(resourceId)
                RepostResourceType.PHOTO_GROUP -> PhotoGroupService.repostPhotoGroup(resourceId)
                RepostResourceType.GALLERY -> GalleryService.repostGallery(resourceId)
            }

            // Success needs data == true. On success the type's notification name is sent and the
            // success is tracked and toasted. On failure only the error toast and a failure result
            // with "code" follow, with no tracker event.
            if (response.isSuccess && response.data == true) {
                ReceiveNotificationManager.notifyUpdate(strings.notificationName)
                PXTracker.addContentRepostEvent(
                    context = trackingContext,
                    contentID = resourceId,
                    contentType = toTrackerContentType(resourceType),
                    isSuccess = true,
                )
                App.instance.showSuccessToast(App.instance.getLanguageString(strings.success))
                onResult(InteractionResult.success())
            } else {
                response.showErrorToast()
                onResult(InteractionResult.failure(mapOf("code" to response.errorCode)))
            }
        }
    }

    /**
     * Maps a resource type to a tracker content type; PHOTO_GROUP is reported as STORY in each
     * overload.
     */
    internal fun toTrackerContentType(resourceType: LikeResourceType): PXTracker.ContentType = when (resourceType) {
        LikeResourceType.PHOTO -> PXTracker.ContentType.PHOTO
        LikeResourceType.PHOTO_GROUP -> PXTracker.ContentType.STORY
        LikeResourceType.VIDEO -> PXTracker.ContentType.VIDEO
        LikeResourceType.GALLERY -> PXTracker.ContentType.GALLERY
        LikeResourceType.COMMENT -> PXTracker.ContentType.COMMENT
    }

    /**
     * Same mapping for comment resource types, which have no COMMENT case.
     */
    internal fun toTrackerContentType(resourceType: CommentResourceType): PXTracker.ContentType = when (resourceType) {
        CommentResourceType.PHOTO -> PXTracker.ContentType.PHOTO
        CommentResourceType.PHOTO_GROUP -> PXTracker.ContentType.STORY
        CommentResourceType.VIDEO -> PXTracker.ContentType.VIDEO
        CommentResourceType.GALLERY -> PXTracker.ContentType.GALLERY
    }

    /**
     * Same mapping for the three repost resource types.
     */
    internal fun toTrackerContentType(resourceType: RepostResourceType): PXTracker.ContentType = when (resourceType) {
        RepostResourceType.PHOTO -> PXTracker.ContentType.PHOTO
        RepostResourceType.PHOTO_GROUP -> PXTracker.ContentType.STORY
        RepostResourceType.GALLERY -> PXTracker.ContentType.GALLERY
    }

}
