/*
 * Drives a detail screen that pages through photos, photo groups and videos. getItem builds or
 * reuses one ResourceItem per resource, and updateCurrentPhoto marks the visible one and loads its
 * details from ResourceService. The Compose UI reads each item's own state plus status, landStatus
 * and uiState. Two collectors started in init keep cached items in step with outside events: a
 * login change invalidates every cached item, and broadcasts from NotificationRepository patch the
 * open item only. Comment and quest child view models are created lazily per resource key, and
 * clear disposes of them along with all caches.
 */
package com.app.mobile.pages.resources.photodetail

import androidx.compose.material3.SheetValue
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.view.list.PageStatus
import com.app.mobile.pages.activity.comment.list.CommentListViewModel
import com.app.mobile.pages.resources.photodetail.main.RouletteAction
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.PhotoQuestViewModel
import com.app.mobile.pages.user.membership.MembershipCheckpointDialog
import com.app.mobile.services.api.core.ErrorCode
import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.Comment
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.User
import com.app.mobile.services.models.Video
import com.app.mobile.services.models.photoKey
import com.app.mobile.services.notification.NotificationRepository
import com.app.mobile.services.operations.PhotoGroupOperationManager
import com.app.mobile.services.operations.PhotoOperationManager
import com.app.mobile.services.operations.VideoOperationManager
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PhotoDetailViewModel: ViewModel() {
    /**
     * Anchor comment id handed to a CommentListViewModel only when getOrPutCommentListViewModel
     * first creates it; changing it later does not reach lists already in commentInfoMap.
     */
    var anchorCommentId: String? = null

    /**
     * Passed together with anchorCommentId under the same create-once rule.
     */
    var anchorParentCommentId: String? = null

    /**
     * Sent as the excludeNsfw parameter of the photo group list request only when non-null; null
     * leaves the key out entirely.
     */
    var excludeNsfw: Boolean? = null
    /**
     * Portrait layout mode. clickChangeStatus toggles NORMAL and FULL_SCREEN, updateBottomSheet
     * moves between NORMAL and EXPAND, and zoomChangeStatus may leave NORMAL for any value; clear
     * resets it to NORMAL.
     */
    val status = mutableStateOf(PhotoDetailStatus.NORMAL)

    /**
     * Landscape layout mode, changed only through clickChangeStatus(true) and starting in
     * FULL_SCREEN; clear does not reset it.
     */
    val landStatus = mutableStateOf(PhotoDetailStatus.FULL_SCREEN)
    /**
     * Items keyed by Resource.photoKey, so returning to a resource yields the same instance with
     * its loaded data and statuses.
     */
    private val resourceInfoMap = mutableMapOf<String, ResourceItem>()
    /**
     * The item on screen; broadcast handling, comment actions and like, collect and repost all act
     * on this item only, and do nothing while it is null.
     */
    val currentPhotoInfoState = mutableStateOf<ResourceItem?>(null)
    /**
     * Comment list view models keyed by ResourceItem.key, filled by getOrPutCommentListViewModel
     * and emptied by clear.
     */
    val commentInfoMap = mutableMapOf<String, CommentListViewModel>()
    /**
     * Quest view models keyed by ResourceItem.key, each created with the resource id on first
     * request.
     */
    val questInfoMap = mutableMapOf<String, PhotoQuestViewModel>()


    /**
     * When true, the under-review-rejected broadcast does not reload the current item.
     */
    var isGalleryDetail: Boolean = false


    /**
     * Backing state for overlays and dialogs; every change goes through copy so the other fields
     * keep their values.
     */
    private val _uiState = mutableStateOf(UIState())
    val uiState: State<UIState> = _uiState

    /**
     * Last seen login state, initialized at construction; each user flow emission is compared
     * against it so invalidation runs only on a real change.
     */
    var isLogin = Account.isLogin()
    /**
     * Counter the UI can observe to play the like bounce; only its change matters, so it is only
     * ever incremented.
     */
    val likeBounceTick = mutableIntStateOf(0)

    init{
        // Runs for the life of the view model and stops when viewModelScope is cancelled.
        viewModelScope.launch {
            // Every emission is checked, but the invalidation below runs only when the user
            // switches between null and non-null.
            Account.currentUserStateFlow.collect { user ->
                val isLogin = user != null
                if (this@PhotoDetailViewModel.isLogin != isLogin) {
                    // Login state changed, invalidate all data and refresh
                    resourceInfoMap.values.forEach { item ->
                        item.isInit = false // the resource will be reloaded on the next update

                        // Invalidate cached comment list
                        item.needRefreshComment = true
                    }

                    // Refresh current photo immediately
                    currentPhotoInfoState.value?.let { currentItem ->
                        updatePhotoInfoItem(currentItem)
                    }

                    // Updated last, so a later emission with the same state skips the
                    // invalidation.
                    this@PhotoDetailViewModel.isLogin = isLogin
                }

                // Once logged in, dismiss the membership gate notice.
                if (user != null) {
                    // Runs on every logged-in emission, not only on a change, so a mask raised by
                    // updateCurrentPhoto disappears as soon as a user is present.
                    _uiState.value = _uiState.value.copy(showLoginMask = false)
                }
            }
        }

        // Apply resource broadcasts (likes, follows, blocks, edits, reposts) to the open item in place.
        viewModelScope.launch {
            // Each notification arrives as a name and a data map, destructured into
            // handleBroadcast.
            NotificationRepository.notificationFlow.collect { (name, data) -> handleBroadcast(name, data) }
        }
    }

    /**
     * Applies one broadcast to currentPhotoInfoState only; cached items not on screen are left
     * untouched.
     */
    private fun handleBroadcast(name: String, data: Map<String, Any>) {
        // Handled before the id lookup because it needs no id; it force-reloads the current item.
        if (name == "RESOURCE_UNDER_REVIEW_REJECTED") {
            refreshAfterInReviewRejected()
            return
        }

        // Broadcasts whose data lacks a String "id" are dropped. For user events the id is
        // compared with the uploader, for the rest with item.id.
        val resourceId = data["id"] as? String ?: return
        val item = currentPhotoInfoState.value ?: return
        // Like events are guarded by the current like flag, so a repeat changes nothing: with
        // likeCount 10 and not liked, PHOTO_LIKED gives liked and 11, and a second PHOTO_LIKED is
        // skipped. Unlikes clamp at zero, so 0 stays 0. The like type must match too, so
        // PHOTO_LIKED carrying a video's id does nothing. Block events recompute unavailable
        // immediately with the current user id.
        when (name) {
            "PHOTO_LIKED" -> if (item.id == resourceId && item.likeResourceType == LikeResourceType.PHOTO && !item.isLiking()) { item.likeOrUnlike(true, item.likeCount + 1); bounceLikeButtonIfOptimistic(data) }
            "PHOTO_UNLIKED" -> if (item.id == resourceId && item.likeResourceType == LikeResourceType.PHOTO && item.isLiking()) item.likeOrUnlike(false, (item.likeCount - 1).coerceAtLeast(0))
            "VIDEO_LIKED" -> if (item.id == resourceId && item.likeResourceType == LikeResourceType.VIDEO && !item.isLiking()) { item.likeOrUnlike(true, item.likeCount + 1); bounceLikeButtonIfOptimistic(data) }
            "VIDEO_UNLIKED" -> if (item.id == resourceId && item.likeResourceType == LikeResourceType.VIDEO && item.isLiking()) item.likeOrUnlike(false, (item.likeCount - 1).coerceAtLeast(0))
            "PHOTO_GROUP_LIKED" -> if (item.id == resourceId && item.likeResourceType == LikeResourceType.PHOTO_GROUP && !item.isLiking()) { item.likeOrUnlike(true, item.likeCount + 1); bounceLikeButtonIfOptimistic(data) }
            "PHOTO_GROUP_UNLIKED" -> if (item.id == resourceId && item.likeResourceType == LikeResourceType.PHOTO_GROUP && item.isLiking()) item.likeOrUnlike(false, (item.likeCount - 1).coerceAtLeast(0))
            "USER_FOLLOWED" -> if (item.uploader?.id == resourceId) item.followOrUnfollow(true)
            "USER_UNFOLLOWED" -> if (item.uploader?.id == resourceId) item.followOrUnfollow(false)
            "USER_BLOCKED" -> { item.updateUploaderBlockState(resourceId, true); item.unavailable = item.shouldBeUnavailable(Account.currentUserStateFlow.value?.id) }
            "USER_UNBLOCKED" -> { item.updateUploaderBlockState(resourceId, false); item.unavailable = item.shouldBeUnavailable(Account.currentUserStateFlow.value?.id) }
            "PHOTO_EDITED",
            "PHOTO_GROUP_EDITED" -> if (item.id == resourceId) {
                // Forced, because forceUpdate bypasses the needLoad check and the already loaded
                // item is fetched again.
                updatePhotoInfoItem(item, true)
                // Only photo and photo group edits show this toast; VIDEO_EDITED reloads silently.
                App.instance.showSuccessToast(App.instance.getString(R.string.resource_edit_success_toast))
            }
            "VIDEO_EDITED" -> if (item.id == resourceId) updatePhotoInfoItem(item, true)
            "PHOTO_LICENSING_CHANGED" -> if (item.id == resourceId) updatePhotoInfoItem(item, true)
            "PHOTO_REPOSTED" -> if (item.id == resourceId && item is ResourceItem.PhotoItem) item.markReposted()
            "PHOTO_GROUP_REPOSTED" -> if (item.id == resourceId && item is ResourceItem.PhotoGroupItem) item.markReposted()
            "PHOTO_RECOMMENDED_BY_AMBASSADOR",
            "PHOTO_RECOMMENDATION_REMOVED_BY_AMBASSADOR" -> if (item.id == resourceId && item is ResourceItem.PhotoItem) item.updateAmbassadorRecommendation(name == "PHOTO_RECOMMENDED_BY_AMBASSADOR", currentAmbassador())
            "VIDEO_RECOMMENDED_BY_AMBASSADOR",
            "VIDEO_RECOMMENDATION_REMOVED_BY_AMBASSADOR" -> if (item.id == resourceId && item is ResourceItem.VideoItem) item.updateAmbassadorRecommendation(name == "VIDEO_RECOMMENDED_BY_AMBASSADOR", currentAmbassador())
            "PHOTO_GROUP_RECOMMENDED_BY_AMBASSADOR",
            "PHOTO_GROUP_RECOMMENDATION_REMOVED_BY_AMBASSADOR" -> if (item.id == resourceId && item is ResourceItem.PhotoGroupItem) item.updateAmbassadorRecommendation(name == "PHOTO_GROUP_RECOMMENDED_BY_AMBASSADOR", currentAmbassador())
        }
    }

    private fun refreshAfterInReviewRejected() {
        // Skipped in gallery mode; otherwise the item on screen is force-reloaded.
        if (isGalleryDetail) return
        currentPhotoInfoState.value?.let { updatePhotoInfoItem(it, true) }
    }

    private fun bounceLikeButtonIfOptimistic(data: Map<String, Any>) {
        // Broadcasts with any other phase value, or none, change the like state without a bounce.
        if (data["phase"] == "optimistic") {
            likeBounceTick.intValue++
        }
    }

    /**
     * Builds the user recorded as the recommending ambassador from the signed-in account, copying
     * only id, username, nickname, display name and avatar.
     */
    private fun currentAmbassador(): User {
        // When logged out, a default User is used.
        val current = Account.currentUserStateFlow.value ?: return User()
        return User(
            id = current.id,
            username = current.username,
            nickname = current.nickname,
            displayName = current.displayName,
            avatar = current.avatar
        )
    }


    /**
     * Returns the comment list for a resource, creating it on first use with the anchors of that
     * moment and an empty uploader id if the uploader is not known yet.
     */
    fun getOrPutCommentListViewModel(resource: ResourceItem): CommentListViewModel{
        val resourceUserId = resource.uploader?.id
        return commentInfoMap.getOrPut(resource.key) { CommentListViewModel(resource.id, resourceUserId?:"", resource.commentResourceType, anchorCommentId, anchorParentCommentId) }
                .also {
                    // Runs on every lookup, cache hits included, so a list created before details
                    // loaded picks up the uploader id later.
                    it.updateResourceUploaderId(resourceUserId)
                }
    }

    /**
     * Create-once per key; later calls return the same instance until clear.
     */
    fun getOrPutPhotoQuestViewModel(resource: ResourceItem): PhotoQuestViewModel {
        return questInfoMap.getOrPut(resource.key) { PhotoQuestViewModel(resource.id) }
    }


    fun clickChangeStatus(isLand: Boolean){
        // Picks the landscape or portrait state; the toggle below is the same for both.
        val currentValue = if (isLand) landStatus else status
        // Only NORMAL and FULL_SCREEN swap; any other value, such as EXPAND, stays as it is.
        if (currentValue.value == PhotoDetailStatus.NORMAL) {
            currentValue.value = PhotoDetailStatus.FULL_SCREEN
        } else if (currentValue.value == PhotoDetailStatus.FULL_SCREEN) {
            currentValue.value = PhotoDetailStatus.NORMAL
        }
    }


    /**
     * Mirrors the bottom sheet onto status without ever overriding FULL_SCREEN.
     */
    fun updateBottomSheet(sheetValue: SheetValue){
        when(sheetValue){
            SheetValue.Expanded -> {
                // Expanding from NORMAL gives EXPAND; expanding while in FULL_SCREEN is ignored.
                if (status.value == PhotoDetailStatus.NORMAL) {
                    status.value = PhotoDetailStatus.EXPAND
                }
            }
            SheetValue.PartiallyExpanded -> {
                // Collapsing to partial returns to NORMAL only from EXPAND.
                if (status.value == PhotoDetailStatus.EXPAND) {
                    status.value = PhotoDetailStatus.NORMAL
                }
            }
            // Hidden leaves status untouched.
            SheetValue.Hidden -> { }
        }
    }

    fun zoomChangeStatus(status: PhotoDetailStatus) {
        // Zoom can only move away from NORMAL. Example: NORMAL with FULL_SCREEN requested becomes
        // FULL_SCREEN, while EXPAND stays EXPAND.
        if (this.status.value == PhotoDetailStatus.NORMAL) {
            this.status.value = status
        }
    }

    /**
     * Sets the visible item, loads it if needed, then asks PhotoDetailGuestCheck about this key.
     */
    fun updateCurrentPhoto(item: ResourceItem){
        // Set before loading so broadcasts and actions arriving during the request already target
        // this item.
        currentPhotoInfoState.value = item
        updatePhotoInfoItem(item)
        viewModelScope.launch {
            // Exclusive content takes precedence: if both flags are true, only the mask is shown
            // and no login is started.
            val (hideExclusive, hideStory) = PhotoDetailGuestCheck.addNewPhoto(item.key)
            if (hideExclusive) {
                _uiState.value = _uiState.value.copy(showLoginMask = true)
            } else if (hideStory) {
                // Not yet logged in, guide login
                Account.login()
            }
        }
    }

    /**
     * Returns the cached item for this resource or creates one in loading state; later calls with
     * the same photoKey get the same instance.
     */
    fun getItem(resource: Resource) : ResourceItem {
        // A cache hit is returned as is, without recomputing unavailable or reloading; loading
        // happens in updatePhotoInfoItem.
        val firstItem = resourceInfoMap[resource.photoKey]
        if (firstItem != null){
            return firstItem
        }
        val item = when(resource) {
            is Photo -> {
                ResourceItem.PhotoItem(resource, PageStatus.loading)
            }

            is PhotoGroup -> {
                ResourceItem.PhotoGroupItem(resource, PageStatus.loading)
            }

            is Video -> {
                ResourceItem.VideoItem(resource, PageStatus.loading)
            }
            else -> {
                // Only Photo, PhotoGroup and Video are supported; any other Resource subtype
                // throws.
                throw IllegalArgumentException("Unsupported resource type")
            }
        }
        // Compute initial unavailable state
        val currentUserId = Account.currentUserStateFlow.value?.id
        // Computed from the data already in the resource, so the item has an unavailable value
        // before any request returns.
        item.unavailable = item.shouldBeUnavailable(currentUserId)

        resourceInfoMap[resource.photoKey] = item
        return item
    }

    /**
     * Bumps the comment count on the item on screen and inserts the comment into its list,
     * creating the list if needed.
     */
    fun commentSuccess(comment: Comment) {
        currentPhotoInfoState.value?.addOrDeleteCommentCount(true)
        currentPhotoInfoState.value?.let {
            getOrPutCommentListViewModel(it).insertComment(comment)
        }
    }

    /**
     * Same as commentSuccess, but the comment goes into the reply thread of replyId.
     */
    fun replySuccess(replyId: String, comment: Comment) {
        currentPhotoInfoState.value?.addOrDeleteCommentCount(true)
        currentPhotoInfoState.value?.let { resource ->
            getOrPutCommentListViewModel(resource).insertReplyComment(replyId, comment)
        }
    }

    /**
     * Only decrements the count; the comment list is not touched here.
     */
    fun commentDeleteSuccess(comment: Comment) {
        currentPhotoInfoState.value?.addOrDeleteCommentCount(false)
    }


    /**
     * Applies a follow result to the open item directly, without waiting for a broadcast.
     */
    fun onFollowResult(isFollowed: Boolean) {
        currentPhotoInfoState.value?.let { item ->
            item.followOrUnfollow(isFollowed)
        }
    }

    /**
     * Entry point for loading an item: a pending comment refresh runs first, then a typed fetch
     * starts unless forceUpdate is false and needLoad() reports no need.
     */
    fun updatePhotoInfoItem(resourceItem: ResourceItem, forceUpdate: Boolean = false){
        // Check if comments need refresh
        if (resourceItem.needRefreshComment) {
            // Only an existing comment list is refreshed; the flag is cleared even when no list
            // exists yet.
            commentInfoMap[resourceItem.key]?.refresh()
            resourceItem.needRefreshComment = false
        }

        // Without force and with needLoad() false it stops here, so revisiting a loaded item makes
        // no request.
        if (!(forceUpdate || resourceItem.needLoad())) return

        // Each branch launches its own coroutine and returns at once; results land in the item's
        // status fields.
        when(resourceItem) {
            is ResourceItem.PhotoGroupItem -> {
                updatePhotoGroupInfo(resourceItem)
            }
            is ResourceItem.PhotoItem -> {
                updatePhotoInfo(resourceItem)
            }
            is ResourceItem.VideoItem -> {
                updateVideoInfo(resourceItem)
            }
        }
    }

    private fun updateVideoInfo(videoItem: ResourceItem.VideoItem){
        viewModelScope.launch {
            // Marked initialized when the coroutine starts, before the request; this is the flag
            // the login collector resets to false.
            videoItem.isInit = true
            // Compute initial unavailable state
            val currentUserId = Account.currentUserStateFlow.value?.id
            // Recomputed from the cached video before the request, so the screen need not wait on
            // the network.
            videoItem.unavailable = videoItem.shouldBeUnavailable(currentUserId)

            videoItem.videoPageStatus = PageStatus.loading

            // Suspends inside viewModelScope, so the coroutine is cancelled with the scope.
            val response = ResourceService.getVideoById(mapOf("id" to videoItem.id))
            val resource = response.data

            // Three outcomes are possible. Success with data stores it and recomputes
            // availability. Success without data marks the video unavailable. A failed response
            // only sets the error status and keeps the earlier unavailable value.
            if (response.isSuccess && resource != null) {
                videoItem.video = resource
                // Recompute unavailable with fresh data
                val latestUserId = Account.currentUserStateFlow.value?.id
                // The user id is read again because the login state may have changed while the
                // request was suspended.
                videoItem.unavailable = videoItem.shouldBeUnavailable(latestUserId)
                videoItem.videoPageStatus = PageStatus.success
            } else if (response.isSuccess){
                videoItem.unavailable = true
                videoItem.videoPageStatus = PageStatus.fail(ErrorCode.getErrorDescription(response))
            } else {
                videoItem.videoPageStatus = PageStatus.fail(ErrorCode.getErrorDescription(response))
            }
        }
    }

    /**
     * Loads a group in two steps: first the group, then, only if it is available, its photo list.
     * photoPageStatus tracks the first step and photoListStatus the second.
     */
    private fun updatePhotoGroupInfo(photoGroupItem: ResourceItem.PhotoGroupItem) {
        viewModelScope.launch {
            photoGroupItem.isInit = true
            // Compute initial unavailable state
            val currentUserId = Account.currentUserStateFlow.value?.id
            photoGroupItem.unavailable = photoGroupItem.shouldBeUnavailable(currentUserId)

            photoGroupItem.photoPageStatus = PageStatus.loading
            photoGroupItem.photoListStatus = PageStatus.loading

            val groupResponse = ResourceService.getPhotoGroupById(mapOf("id" to photoGroupItem.id))
            val resource = groupResponse.data

            if (!groupResponse.isSuccess || resource == null) {
                // Success with no group makes the item unavailable and reports the list as an
                // empty success, so only the page shows the error; a failed response puts the same
                // error on both.
                if (groupResponse.isSuccess) {
                    photoGroupItem.unavailable = true
                    photoGroupItem.photoPageStatus = PageStatus.fail(ErrorCode.getErrorDescription(groupResponse))
                    photoGroupItem.photoListStatus = PageStatus.success
                } else {
                    val error = PageStatus.fail(ErrorCode.getErrorDescription(groupResponse))
                    photoGroupItem.photoPageStatus = error
                    photoGroupItem.photoListStatus = error
                }
                // Stops before the list request in both failure cases.
                return@launch
            }

            photoGroupItem.photoGroup = resource
            // Recompute unavailable with fresh data
            val latestUserId = Account.currentUserStateFlow.value?.id
            photoGroupItem.unavailable = photoGroupItem.shouldBeUnavailable(latestUserId)
            photoGroupItem.photoPageStatus = PageStatus.success

            // If unavailable, skip loading the photo list
            if (photoGroupItem.unavailable) {
                // An unavailable group shows no photos, so photos from an earlier load are dropped
                // and no list request is made.
                photoGroupItem.photoList.clear()
                photoGroupItem.photoListStatus = PageStatus.success
                return@launch
            }

            // Example: id g1 with excludeNsfw true gives {id=g1, excludeNsfw=true}; with
            // excludeNsfw null, only {id=g1}.
            val params = buildMap<String, Any> {
                put("id", photoGroupItem.id)
                excludeNsfw?.let { put("excludeNsfw", it) }
            }
            val listResponse = ResourceService.getPhotoGroupPhotoList(params)

            if (listResponse.isSuccess) {
                // The list is replaced rather than appended to, so a forced reload never
                // duplicates photos; null data yields an empty list.
                photoGroupItem.photoList.clear()
                photoGroupItem.photoList.addAll(listResponse.data ?: emptyList())
                photoGroupItem.photoListStatus = PageStatus.success
            } else {
                // On failure the previous list stays in place with an error status.
                photoGroupItem.photoListStatus = PageStatus.fail(ErrorCode.getErrorDescription(listResponse))
            }
        }
    }

    /**
     * Same flow as updateVideoInfo, for a single photo using photoPageStatus.
     */
    private fun updatePhotoInfo(photoItem: ResourceItem.PhotoItem) {
        viewModelScope.launch {
            photoItem.isInit = true
            // Compute initial unavailable state
            val currentUserId = Account.currentUserStateFlow.value?.id
            photoItem.unavailable = photoItem.shouldBeUnavailable(currentUserId)

            photoItem.photoPageStatus = PageStatus.loading

            val response = ResourceService.getPhotoById(mapOf("id" to photoItem.id))
            val resource = response.data

            if (response.isSuccess && resource != null) {
                photoItem.photo = resource
                // Recompute unavailable with fresh data
                val latestUserId = Account.currentUserStateFlow.value?.id
                photoItem.unavailable = photoItem.shouldBeUnavailable(latestUserId)
                photoItem.photoPageStatus = PageStatus.success
            } else if (response.isSuccess){
                photoItem.unavailable = true
                photoItem.photoPageStatus = PageStatus.fail(ErrorCode.getErrorDescription(response))
            } else {
                photoItem.photoPageStatus = PageStatus.fail(ErrorCode.getErrorDescription(response))
            }
        }
    }

    /**
     * Update uploader block state
     */
    fun updateUploaderBlockState(uploaderId: String, isBlocked: Boolean) {
        // Does what the USER_BLOCKED and USER_UNBLOCKED branches do: updates the open item's block
        // state and recomputes unavailable. It does nothing when no item is open.
        currentPhotoInfoState.value?.let { resource ->
            resource.updateUploaderBlockState(uploaderId, isBlocked)

            // Recompute unavailable state
            val currentUserId = Account.currentUserStateFlow.value?.id
            resource.unavailable = resource.shouldBeUnavailable(currentUserId)
        }
    }

    fun clickCommentPhoto(comment: Comment, index: Int) {
        // Holds the comment and the index of the tapped image until dismissCommentPhoto clears it.
        _uiState.value = _uiState.value.copy(commentPhotoTarget = Pair(comment, index))
    }

    fun dismissCommentPhoto() {
        _uiState.value = _uiState.value.copy(commentPhotoTarget = null)
    }

    fun previewPhotoGroup(photos: List<Photo>, index: Int) {
        // Holds the photo list and the start index for the group preview.
        _uiState.value = _uiState.value.copy(previewPhotoGroup = Pair(photos, index))
    }

    fun dismissPhotoGroup() {
        _uiState.value = _uiState.value.copy(previewPhotoGroup = null)
    }

    /**
     * Opens the comment box on the current item; passing a comment makes it a reply to that
     * comment.
     */
    fun clickCommentInput(comment: Comment? = null) {
        val resource = currentPhotoInfoState.value ?: return
        // The reply guard runs before the login check, so a guest replying where replies are
        // blocked sees the toast rather than the login prompt.
        if (comment != null && resource.cannotReplyComment()) {
            App.instance.showErrorToast(App.instance.getLanguageString(R.string.comment_operation_reply_inreview))
            return
        }
        if (Account.isLogin()) {
            // Pairs the resource with the comment being replied to, or null for a top-level
            // comment.
            _uiState.value = _uiState.value.copy(commentInputTarget = Pair(resource, comment))
        } else {
            Account.login()
        }
    }

    fun dismissCommentInput() {
        _uiState.value = _uiState.value.copy(commentInputTarget = null)
    }

    /** Collects the current resource and applies the returned favorite delta. */
    fun triggerCollect() {
        // Each branch passes the item's model to its manager with collect-button tracking, and the
        // callback reads favorDelta from the result. With no current item nothing happens.
        when (val item = currentPhotoInfoState.value) {
            is ResourceItem.PhotoItem -> PhotoOperationManager.operation(
                item.photo,
                PhotoOperationManager.Operation.collect,
                trackingContext = businessContext(item, PXTracker.ElementId.COLLECT_BUTTON)
            ) { applyFavorDelta(item, it.data) }
            is ResourceItem.PhotoGroupItem -> PhotoGroupOperationManager.operation(
                item.photoGroup,
                PhotoGroupOperationManager.Operation.collect,
                trackingContext = businessContext(item, PXTracker.ElementId.COLLECT_BUTTON)
            ) { applyFavorDelta(item, it.data) }
            is ResourceItem.VideoItem -> VideoOperationManager.operation(
                item.video,
                VideoOperationManager.Operation.collect,
                trackingContext = businessContext(item, PXTracker.ElementId.COLLECT_BUTTON)
            ) { applyFavorDelta(item, it.data) }
            null -> Unit
        }
    }

    /** Reposts the current resource; videos are shared instead. */
    fun triggerRepost() {
        // The callbacks are empty; the reposted flag changes only when a PHOTO_REPOSTED or
        // PHOTO_GROUP_REPOSTED broadcast reaches handleBroadcast. All three types, the video share
        // included, are tracked as the repost button.
        when (val item = currentPhotoInfoState.value) {
            is ResourceItem.PhotoItem -> PhotoOperationManager.operation(
                item.photo,
                PhotoOperationManager.Operation.repost,
                trackingContext = businessContext(item, PXTracker.ElementId.REPOST_BUTTON)
            ) { }
            is ResourceItem.PhotoGroupItem -> PhotoGroupOperationManager.operation(
                item.photoGroup,
                PhotoGroupOperationManager.Operation.repost,
                trackingContext = businessContext(item, PXTracker.ElementId.REPOST_BUTTON)
            ) { }
            // For videos the repost entry uses the share operation
            is ResourceItem.VideoItem -> VideoOperationManager.operation(
                item.video,
                VideoOperationManager.Operation.share,
                trackingContext = businessContext(item, PXTracker.ElementId.REPOST_BUTTON)
            ) { }
            null -> Unit
        }
    }

    /**
     * Routes a roulette choice; the like is reported as a long press, and groupStartIndex is used
     * only by the slideshow.
     */
    fun selectRoulette(action: RouletteAction, groupStartIndex: Int? = null) {
        when (action) {
            RouletteAction.LIKE -> toggleLikePhoto(PXTracker.LikeMethod.LONG_PRESS)
            RouletteAction.COLLECT -> triggerCollect()
            RouletteAction.COMMENT -> clickCommentInput()
            RouletteAction.SLIDE_SHOW -> startSlideShow(groupStartIndex)
        }
    }

    fun startSlideShow(groupStartIndex: Int? = null) {
        // Tracked before the membership gate, so the click is counted even when the gate refuses.
        PXTracker.trackSlideshowClick()
        // The slideshow is member-only; the player only opens on MEMBER.
        MembershipCheckpointDialog.gate("RESOURCE_VIEWER_SLIDESHOW") { result ->
            if (result == MembershipCheckpointDialog.GateResult.MEMBER) {
                // Only a MEMBER result opens the player and stores the group start index; any
                // other result leaves uiState unchanged.
                _uiState.value = _uiState.value.copy(inSlideShow = true, slideShowGroupStartIndex = groupStartIndex)
            }
        }
    }

    fun stopSlideShow() {
        // Both fields are reset so the next slideshow does not inherit an old index.
        _uiState.value = _uiState.value.copy(inSlideShow = false, slideShowGroupStartIndex = null)
    }

    /** Likes or unlikes the current resource, reporting the given like method. */
    fun toggleLikePhoto(likeMethod: PXTracker.LikeMethod) {
        // The like or unlike operation is chosen from the photo manager's enum, then mapped by
        // name for groups and videos.
        val resource = currentPhotoInfoState.value ?: return
        val operation = if (resource.isLiking()) {
            PhotoOperationManager.Operation.unlike
        } else {
            PhotoOperationManager.Operation.like
        }

        // No element id is given; the like method goes onto the copy so each entry point reports
        // its own method.
        val businessContext = businessContext(resource, null)
            .copy(likeMethod = likeMethod)
        when (resource) {
            is ResourceItem.PhotoItem -> PhotoOperationManager.operation(
                resource.photo,
                operation,
                trackingContext = businessContext
            ) { /* ui refreshes via notificationFlow broadcast */ }
            is ResourceItem.PhotoGroupItem -> {
                // Map to the same-named operation, falling back to none when there is no match
                val groupOperation = try {
                    // valueOf throws IllegalArgumentException for a name the group enum lacks,
                    // caught below, and "UNKNOWN__" is excluded up front. Example: like maps to
                    // the group enum's like, and a name with no match ends as null.
                    if (operation.name != "UNKNOWN__") PhotoGroupOperationManager.Operation.valueOf(operation.name) else null
                } catch (e: IllegalArgumentException) {
                    null
                }
                // A null mapping falls back to Operation.none.
                PhotoGroupOperationManager.operation(
                    resource.photoGroup,
                    groupOperation ?: PhotoGroupOperationManager.Operation.none,
                    trackingContext = businessContext
                ) { /* ui refreshes via notificationFlow broadcast */ }
            }
            is ResourceItem.VideoItem -> {
                // Map to the same-named operation, falling back to none when there is no match
                val videoOperation = try {
                    // Same name mapping as for photo groups, into the video enum.
                    if (operation.name != "UNKNOWN__") VideoOperationManager.Operation.valueOf(operation.name) else null
                } catch (e: IllegalArgumentException) {
                    null
                }
                VideoOperationManager.operation(
                    resource.video,
                    videoOperation ?: VideoOperationManager.Operation.none,
                    trackingContext = businessContext
                ) { /* ui refreshes via notificationFlow broadcast */ }
            }
        }
    }

    /**
     * Resets the screen state after a 50 ms delay inside viewModelScope, so code running right
     * after clear still sees the old items. landStatus, isLogin, the anchors, excludeNsfw and
     * isGalleryDetail are not reset.
     */
    fun clear(){
        viewModelScope.launch {
            delay(50)
            status.value = PhotoDetailStatus.NORMAL
            resourceInfoMap.clear()
            currentPhotoInfoState.value = null
            // Each child view model gets cleanup before its map is emptied.
            commentInfoMap.values.forEach { it.cleanup() }
            commentInfoMap.clear()
            questInfoMap.values.forEach { it.cleanup() }
            questInfoMap.clear()
            // Replaces the whole UI state with a default UIState instead of copying.
            _uiState.value = UIState()
        }
    }

    /**
     * Maps the item type to its tracking page: photo detail, story detail for groups, or video
     * detail.
     */
    private fun businessContext(resource: ResourceItem, elementId: PXTracker.ElementId?): PXTracker.BusinessEventContext {
        val pageId = when (resource) {
            is ResourceItem.PhotoItem -> PXTracker.PageId.PHOTO_DETAIL
            is ResourceItem.PhotoGroupItem -> PXTracker.PageId.STORY_DETAIL
            is ResourceItem.VideoItem -> PXTracker.PageId.VIDEO_DETAIL
        }
        return PXTracker.BusinessEventContext(pageId, elementId)
    }

    /**
     * Results whose data is not a map with a numeric favorDelta are ignored. Example:
     * {favorDelta=1} calls updateFavorCount(1), {favorDelta=-1.0} passes -1, and a missing key
     * changes nothing.
     */
    private fun applyFavorDelta(resource: ResourceItem, data: Any?) {
        ((data as? Map<*, *>)?.get("favorDelta") as? Number)?.let { resource.updateFavorCount(it.toInt()) }
    }

    /**
     * Thin wrapper over the resourceElementContext extension below.
     */
    private fun trackingElementContext(resource: ResourceItem, elementId: PXTracker.ElementId): PXTracker.ElementContext =
        resource.resourceElementContext(elementId)
}

/** The tracking context of an element on the detail page of this resource. */
internal fun ResourceItem.resourceElementContext(elementId: PXTracker.ElementId): PXTracker.ElementContext {
    // Builds the element context from the item type: the page id, the given element, the model's
    // id and the matching content type, with photo groups reported as STORY.
    return when (this) {
        is ResourceItem.PhotoItem -> PXTracker.ElementContext(
            PXTracker.PageId.PHOTO_DETAIL,
            elementId,
            photo.id,
            PXTracker.ContentType.PHOTO
        )
        is ResourceItem.PhotoGroupItem -> PXTracker.ElementContext(
            PXTracker.PageId.STORY_DETAIL,
            elementId,
            photoGroup.id,
            PXTracker.ContentType.STORY
        )
        is ResourceItem.VideoItem -> PXTracker.ElementContext(
            PXTracker.PageId.VIDEO_DETAIL,
            elementId,
            video.id,
            PXTracker.ContentType.VIDEO
        )
    }
}
