package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.common.viewer.DoubleTapLikeConfig
import com.app.mobile.common.viewer.LikeStateTracker
import com.app.mobile.pages.resources.photodetail.PhotoDetailViewModel
import com.app.mobile.pages.resources.photodetail.ResourceItem
import com.app.mobile.services.models.Resource
import com.app.mobile.services.tracker.PXTracker
import kotlin.jvm.internal.Ref

/** The key of the resource at [index]: the caller's key when it gives one, else the resource itself. */
internal fun resourceKeyAt(key: (Int) -> Any?, resourceProvider: (Int) -> Resource?, index: Int): Any? =
    key(index) ?: resourceProvider(index)

/**
 * The detail pages of a list of resources (photo, photo set or video), one per vertical page,
 * starting at [startIndex], with the uploader bar on top and the like/comment/collect bar below.
 * [onPageSelected] gets the resource a settled page shows; [onClose] leaves the page.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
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
    val viewModel: PhotoDetailViewModel = viewModel()
    remember(viewModel) {
        viewModel.anchorCommentId = commentId
        viewModel.anchorParentCommentId = parentCommentId
        viewModel.excludeNsfw = excludeNsfw
        viewModel.isGalleryDetail = isGalleryScene
    }
    // While the list is still loading, the placeholder count keeps the pager at its size.
    val count = { maxOf(pageCount(), placeholderCount() ?: 0) }
    val pagerState = rememberPagerState(initialPage = startIndex.coerceAtLeast(0), pageCount = count)
    val key: (Int) -> Any? = keyAt ?: { index -> resourceAt(index) }

    val lastPage = remember { Ref.ObjectRef<Int?>() }
    val currentResourceKey = remember { Ref.ObjectRef<Any?>() }
    LaunchedEffect(pagerState) {
        val handler = PageKeyChangeHandler(
            lastPage, currentResourceKey, count, pagerState, resourceAt, viewModel, onPageSelected, key,
        )
        snapshotFlow { pagerState.currentPage to key(pagerState.currentPage) }.collect { handler(it) }
    }
    val lastSettledPage = remember { Ref.IntRef().apply { element = startIndex } }
    val hasUserDrag = remember { Ref.BooleanRef() }
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage to pagerState.isScrollInProgress }
            .collect(PageSettledHandler(lastSettledPage, hasUserDrag, resourceAt, viewModel))
    }
    // Only a turn the user dragged is tracked, not a scroll the code starts.
    LaunchedEffect(pagerState) {
        pagerState.interactionSource.interactions.collect { if (it is DragInteraction.Start) hasUserDrag.element = true }
    }
    val likeState = remember { LikeStateTracker() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        VerticalPager(
            state = pagerState,
            key = { index -> key(index) ?: "placeholder:$index" },
            modifier = Modifier.fillMaxSize(),
        ) { page ->
            val resource = resourceAt(page) ?: return@VerticalPager
            val item = remember(resource) { viewModel.getItem(resource) }
            val doubleTapLike = DoubleTapLikeConfig(
                target = { null },
                likeState = likeState,
                trackingContext = { PXTracker.captureBusinessEventContext() },
            )
            when (item) {
                is ResourceItem.PhotoItem -> PhotoResourceView(item, viewModel, doubleTapLikeConfig = doubleTapLike)
                is ResourceItem.PhotoGroupItem -> PhotoGroupResourceView(item, viewModel, page == pagerState.currentPage, doubleTapLike)
                is ResourceItem.VideoItem -> VideoResourceView(
                    item, viewModel, isActive = page == pagerState.currentPage, doubleTapLikeConfig = doubleTapLike,
                )
            }
        }
        val current = { viewModel.currentPhotoInfoState.value }
        PhotoDetailTop(
            modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth().statusBarsPadding(),
            photoInfoProvider = current,
            isFollowVisible = !isMyProfile,
            onBackClick = onClose,
        )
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
}
