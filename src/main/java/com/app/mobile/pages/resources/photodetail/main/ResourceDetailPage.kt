/*
 * Hosts a vertical pager of resource detail pages on black, drawing each page by its item type. It
 * overlays the top bar, the info sheet, the bottom bar, the comment input, the photo viewers and
 * the login mask, all driven by PhotoDetailViewModel state. Page changes flow from the pager state
 * through snapshotFlow into PageKeyChangeHandler and PageSettledHandler, which share remembered
 * Ref holders for the last page, the current key, the last settled page and the user-drag flag.
 * Follow and more-sheet actions from the top bar go through runOperation to the manager of the
 * item's type, with a context map describing the page.
 */
package com.app.mobile.pages.resources.photodetail.main

import android.os.Bundle
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.Router
import com.app.mobile.common.view.photo.LoginMaskView
import com.app.mobile.common.viewer.DoubleTapLikeConfig
import com.app.mobile.common.viewer.DoubleTapLikeTarget
import com.app.mobile.common.viewer.PhotoLibraryOnlineViewer
import com.app.mobile.common.viewer.rememberLikeStateTracker
import com.app.mobile.pages.activity.comment.CommentInput
import com.app.mobile.pages.resources.photodetail.PhotoDetailStatus
import com.app.mobile.pages.resources.photodetail.PhotoDetailViewModel
import com.app.mobile.pages.resources.photodetail.ResourceItem
import com.app.mobile.services.models.PhotoResource
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.User
import com.app.mobile.services.models.photoKey
import com.app.mobile.services.operations.PhotoGroupOperationManager
import com.app.mobile.services.operations.PhotoOperationManager
import com.app.mobile.services.operations.ResourceOperationCallback
import com.app.mobile.services.operations.VideoOperationManager
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import kotlin.jvm.internal.Ref

/** The key of the resource at [index]: the caller's key when it gives one, else the resource itself. */
internal fun resourceKeyAt(key: (Int) -> Any?, resourceProvider: (Int) -> Resource?, index: Int): Any? =
    key(index) ?: resourceProvider(index)

/** Height of the uploader bar ([PhotoDetailTopBar]) and of the like/comment bar ([ResourceDetailBottomBar]). */
private val TOP_BAR_HEIGHT = 64.dp
/**
 * Also sizes the sheet: its peek height is this plus 96dp and its bottom padding is this, so with
 * 62dp the sheet peeks 158dp.
 */
private val BOTTOM_BAR_HEIGHT = 62.dp

/**
 * The detail pages of a list of resources (photo, photo set or video), one per vertical page,
 * starting at [startIndex], with the uploader bar on top, the info and comments sheet
 * ([PhotoDetailBottomSheet]) peeking above the like/comment/collect bar below; a tap on the photo
 * (full screen) hides all three. [onPageSelected] gets the resource a settled page shows;
 * [onClose] leaves the page, as a successful delete of its work from the more-sheet does.
 */
@OptIn(ExperimentalSharedTransitionApi::class, ExperimentalMaterial3Api::class)
@Composable
fun ResourceDetailPage(
    pageCount: () -> Int,
    keyAt: ((Int) -> Any)? = null,
    resourceAt: (Int) -> Resource?,
    placeholderCount: () -> Int?,
    startIndex: Int,
    sharedTransitionScope: SharedTransitionScope,
    isMyProfile: Boolean = false,
    isGalleryScene: Boolean = false,
    excludeNsfw: Boolean? = null,
    commentId: String? = null,
    parentCommentId: String? = null,
    onPageSelected: (Resource) -> Unit,
    onClose: () -> Unit,
) {
    // viewModel() scopes the view model to the nearest ViewModelStoreOwner, so it survives
    // recomposition.
    val viewModel: PhotoDetailViewModel = viewModel()
    // Runs once per view model instance, so later changes to these four parameters are not pushed
    // to the view model again.
    remember(viewModel) {
        viewModel.anchorCommentId = commentId
        viewModel.anchorParentCommentId = parentCommentId
        viewModel.excludeNsfw = excludeNsfw
        viewModel.isGalleryDetail = isGalleryScene
    }
    // While the list is still loading, the placeholder count keeps the pager at its size.
    val count = { maxOf(pageCount(), placeholderCount() ?: 0) }
    // The page count is a lambda, so the pager rereads it as the list grows: 3 loaded resources
    // with a placeholder count of 20 give 20 pages, and 25 loaded give 25. The start index is
    // floored at 0.
    val pagerState = rememberPagerState(initialPage = startIndex.coerceAtLeast(0), pageCount = count)
    // The pager saves its keys in a Bundle, so the default key is the resource's photo key, not the resource.
    val key: (Int) -> Any? = keyAt ?: { index -> resourceAt(index)?.photoKey }

    // Plain mutable holders, not Compose state, so writing them causes no recomposition. Both go
    // to PageKeyChangeHandler together with the count, the pager state and the key function.
    val lastPage = remember { Ref.ObjectRef<Int?>() }
    val currentResourceKey = remember { Ref.ObjectRef<Any?>() }
    // Keyed on the pager state, so the collector starts once. It emits when either the current
    // page or the key at that page changes, which also covers a resource that arrives or is
    // replaced while the page index stays the same.
    LaunchedEffect(pagerState) {
        val handler = PageKeyChangeHandler(
            lastPage, currentResourceKey, count, pagerState, resourceAt, viewModel, onPageSelected, key,
        )
        snapshotFlow { pagerState.currentPage to key(pagerState.currentPage) }.collect { handler(it) }
    }
    // Seeded with the raw startIndex, unlike the pager's initial page, which is floored at 0.
    val lastSettledPage = remember { Ref.IntRef().apply { element = startIndex } }
    // Set by the drag collector below and handed to PageSettledHandler along with the last settled
    // page.
    val hasUserDrag = remember { Ref.BooleanRef() }
    LaunchedEffect(pagerState) {
        // Emits on each change of the current page or of scroll-in-progress, so the handler sees
        // both the start and the end of every scroll.
        snapshotFlow { pagerState.currentPage to pagerState.isScrollInProgress }
            .collect(PageSettledHandler(lastSettledPage, hasUserDrag, resourceAt, viewModel))
    }
    // Only a turn the user dragged is tracked, not a scroll the code starts.
    LaunchedEffect(pagerState) {
        // This collector only ever sets the flag to true.
        pagerState.interactionSource.interactions.collect { if (it is DragInteraction.Start) hasUserDrag.element = true }
    }
    // One tracker serves all pages and reaches each of them through its DoubleTapLikeConfig.
    val likeState = rememberLikeStateTracker()
    val scaffoldState = rememberBottomSheetScaffoldState()
    LaunchedEffect(scaffoldState) {
        // Reports each change of the sheet's settled value to the view model.
        snapshotFlow { scaffoldState.bottomSheetState.currentValue }.collect { viewModel.updateBottomSheet(it) }
    }

    // Supplies maxHeight, from which the sheet's expanded height is derived below.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        // Pages without a key get "placeholder:index", which keeps page keys distinct until the
        // resource arrives; the pager needs every page key to be unique.
        VerticalPager(
            state = pagerState,
            key = { index -> key(index) ?: "placeholder:$index" },
            modifier = Modifier.fillMaxSize(),
        ) { page ->
            val resource = resourceAt(page) ?: return@VerticalPager
            // The item is remembered per resource, so a new resource object on the same page
            // builds a new item. A page whose resourceAt is null draws nothing.
            val item = remember(resource) { viewModel.getItem(resource) }
            // The target and the tracking context are lambdas, so they are read when the double
            // tap happens, not at composition.
            val doubleTapLike = DoubleTapLikeConfig(
                target = { DoubleTapLikeTarget.from(resource) },
                likeState = likeState,
                trackingContext = { PXTracker.captureBusinessEventContext() },
            )
            // Only photo sets and videos are told whether their page is the current one.
            when (item) {
                is ResourceItem.PhotoItem -> PhotoResourceView(item, viewModel, doubleTapLikeConfig = doubleTapLike)
                is ResourceItem.PhotoGroupItem -> PhotoGroupResourceView(item, viewModel, page == pagerState.currentPage, doubleTapLike)
                is ResourceItem.VideoItem -> VideoResourceView(
                    item, viewModel, isActive = page == pagerState.currentPage, doubleTapLikeConfig = doubleTapLike,
                )
            }
        }
        // A lambda rather than a value, so each reader gets the latest photo info at the moment it
        // runs.
        val current = { viewModel.currentPhotoInfoState.value }
        // What the managers read from the page's context: my own profile's works get edit and delete.
        val context = mapOf<String, Any>("isMyProfile" to isMyProfile, "isGalleryDetail" to isGalleryScene)
        // Read once per composition; it serves as the fallback for the sheet's provider if the
        // state later turns null.
        val currentItem = current()
        val uiState = viewModel.uiState.value
        // Full screen hides the sheet, the top bar and the bottom bar, but the comment input, the
        // photo viewers and the login mask below still show.
        if (viewModel.status.value != PhotoDetailStatus.FULL_SCREEN) {
            if (currentItem != null) {
                // The expanded sheet height is the box height minus the top bar, in pixels; an
                // 800dp box gives 736dp.
                val expandHeight = with(LocalDensity.current) { (maxHeight - TOP_BAR_HEIGHT).toPx() }
                // A track event opens the quest detail by id, back refreshes the current item with
                // forceUpdate, and a user tap opens that user's profile. isExpandable passes on
                // the item's isInReview flag.
                PhotoDetailBottomSheet(
                    modifier = Modifier.fillMaxSize().navigationBarsPadding(),
                    scaffoldState = scaffoldState,
                    photoInfoItemProvider = { current() ?: currentItem },
                    sheetPeekHeight = BOTTOM_BAR_HEIGHT + 96.dp,
                    bottomPadding = BOTTOM_BAR_HEIGHT,
                    expandHeightProvider = { expandHeight },
                    commentListViewModelProvider = viewModel::getOrPutCommentListViewModel,
                    questViewModelProvider = viewModel::getOrPutPhotoQuestViewModel,
                    onTrackEvent = { questId, _ -> Router.open("quest/detail", Bundle().apply { putString("id", questId) }) },
                    onBack = { current()?.let { viewModel.updatePhotoInfoItem(it, forceUpdate = true) } },
                    onCommentClick = { viewModel.clickCommentInput(it) },
                    onCommentLongClick = viewModel::commentDeleteSuccess,
                    onCommentAction = { index, comment -> viewModel.clickCommentPhoto(comment, index) },
                    onUserClick = ::openUserProfile,
                    isExpandable = { it.isInReview },
                )
            }
            // Follow switches on the uploader's isFollowedByMe: true sends "unfollow", while false
            // or no uploader sends "follow". More opens the operation sheet and passes onClose, so
            // a successful delete leaves the page.
            PhotoDetailTop(
                modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth().statusBarsPadding(),
                photoInfoProvider = current,
                isFollowVisible = !isMyProfile,
                onAvatarClick = { current()?.uploader?.let(::openUserProfile) },
                onFollowClick = { current()?.let { runOperation(it, if (it.uploader?.isFollowedByMe == true) "unfollow" else "follow", context) } },
                onBackClick = onClose,
                onMoreClick = { current()?.let { runOperation(it, null, context, onClose) } },
            )
            // The count shown is favorCount, or 0 when there is no current item.
            PhotoDetailCommentBottom(
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().navigationBarsPadding(),
                photoInfoProvider = current,
                countProvider = { current()?.favorCount ?: 0 },
                onComment = { viewModel.clickCommentInput() },
                onLike = { viewModel.toggleLikePhoto(PXTracker.LikeMethod.BUTTON) },
                onFavor = { viewModel.triggerCollect() },
                onRepost = { viewModel.triggerRepost() },
            )
        }
        // A target without a comment opens a new comment on the resource; with a comment it opens
        // a reply, and success reports the reply under that comment's id. Both branches report
        // success before closing the input.
        uiState.commentInputTarget?.let { (target, comment) ->
            if (comment == null) {
                CommentInput(
                    resourceId = target.id,
                    resourceType = target.commentResourceType,
                    dismiss = viewModel::dismissCommentInput,
                    success = { viewModel.commentSuccess(it); viewModel.dismissCommentInput() },
                )
            } else {
                CommentInput(
                    resourceId = target.id,
                    resourceType = target.commentResourceType,
                    comment = comment,
                    dismiss = viewModel::dismissCommentInput,
                    success = { viewModel.replySuccess(comment.id, it); viewModel.dismissCommentInput() },
                )
            }
        }
        // A comment with null photos becomes an empty list, which PhotosViewer skips.
        uiState.commentPhotoTarget?.let { (comment, index) ->
            PhotosViewer(comment.photos.orEmpty(), index, viewModel::dismissCommentPhoto)
        }
        uiState.previewPhotoGroup?.let { (photos, index) -> PhotosViewer(photos, index, viewModel::dismissPhotoGroup) }
        // A guest past the free views of the day sees the login mask over the page.
        if (uiState.showLoginMask) LoginMaskView(Modifier.fillMaxSize()) { Account.login() }
    }
}

/**
 * A blank user id opens nothing.
 */
private fun openUserProfile(user: User) {
    if (user.id.isNotBlank()) Router.open("user/main", Bundle().apply { putString("id", user.id) })
}

/**
 * Runs [operation] (an operation name) on [item] through its operation manager with the page's [context], or opens its
 * more-sheet when null. A successful delete calls [onDeleted]: the managers tell the lists, the page leaves the work.
 */
private fun runOperation(item: ResourceItem, operation: String?, context: Map<String, Any>, onDeleted: () -> Unit = {}) {
    // Captured when the operation starts, so tracking reflects the page at the moment of the tap.
    val tracking = PXTracker.captureBusinessEventContext()
    // Only a successful "delete" calls onDeleted; every other result is ignored here.
    val completion: (ResourceOperationCallback) -> Unit = { if (it.isSuccess && it.opName == "delete") onDeleted() }
    // The operation name must match an Operation entry of that manager exactly, as valueOf
    // requires; null passes through unchanged.
    when (item) {
        is ResourceItem.PhotoItem -> PhotoOperationManager.executeOperation(
            item.photo, context, PhotoOperationManager.Scene.PHOTO_DETAIL,
            operation?.let(PhotoOperationManager.Operation::valueOf), tracking, completion,
        )
        is ResourceItem.PhotoGroupItem -> PhotoGroupOperationManager.executeOperation(
            item.photoGroup, context, PhotoGroupOperationManager.Scene.PHOTO_GROUP_DETAIL,
            operation?.let(PhotoGroupOperationManager.Operation::valueOf), tracking, completion,
        )
        is ResourceItem.VideoItem -> VideoOperationManager.executeOperation(
            item.video, context, VideoOperationManager.Scene.VIDEO_DETAIL,
            operation?.let(VideoOperationManager.Operation::valueOf), tracking, completion,
        )
    }
}

/** The photos of a comment or of a photo set, full screen from [index]. */
@Composable
private fun PhotosViewer(photos: List<PhotoResource>, index: Int, onDismiss: () -> Unit) {
    // An empty list shows no dialog at all, so onDismiss is never called for it.
    if (photos.isEmpty()) return
    // Full width and drawing behind the system bars, so the viewer covers the whole screen.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        // A page out of range gets null from getOrNull instead of throwing.
        PhotoLibraryOnlineViewer(
            initialPage = index,
            count = { photos.size },
            photoProvider = { photos.getOrNull(it) },
            onDismiss = { onDismiss() },
        )
    }
}
