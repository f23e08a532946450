/*
 * Shows a full-screen, black, horizontally paged photo viewer that can be pulled down to dismiss.
 * Pages hold zoomable images, optional overlay content and optional double-tap likes, under a page
 * counter bar with back handling. A single verticalOffset, written by the draggable on the outer
 * Box and by the nested scroll connection that overlay pages feed, moves the whole viewer down and
 * fades it. settleVerticalOffset then either calls onDismiss or springs the offset back to zero.
 * For the signed-in uploader of an AIGC-flagged photo, a badge sits over the fitted image and
 * follows its zoom and pan.
 */
package com.app.mobile.common.viewer

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import com.app.mobile.pages.resources.photodetail.main.AigcBadge
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoResource
import com.app.mobile.services.models.height
import com.app.mobile.services.models.large
import com.app.mobile.services.models.medium
import com.app.mobile.services.models.photoKey
import com.app.mobile.services.models.ultraLarge
import com.app.mobile.services.models.width
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Fixed height of the counter bar, added below the status bar inset padding in ViewerTopBar.
 */
internal val VIEWER_TOP_BAR_HEIGHT: Dp = 44.dp

/**
 * count is read lazily by both the pager and the title, so a changing total shows up in each. A
 * null from photoProvider leaves that page empty. A non-null pageOverlay result replaces the photo
 * on that page. currentPage is separate from the pager's own state and by default returns null.
 * onDismiss always receives the pager's current page at the moment of dismissal.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
internal fun PhotoLibraryOnlineViewer(
    initialPage: Int,
    count: () -> Int,
    photoProvider: (Int) -> PhotoResource?,
    key: ((Int) -> Any)? = null,
    currentPage: () -> Int? = { null },
    sharedTransitionScope: SharedTransitionScope? = null,
    onPageChanged: (Int) -> Unit = {},
    likeTarget: ((Int) -> DoubleTapLikeTarget?)? = null,
    businessEventContext: () -> PXTracker.BusinessEventContext = { PXTracker.captureBusinessEventContext() },
    pageOverlay: ((Int) -> (@Composable (Boolean) -> Unit)?)? = null,
    onDismiss: (Int) -> Unit,
) {
    val view = LocalActivity.current
    val userState by Account.currentUserStateFlow.collectAsStateWithLifecycle()
    // Null when there is no activity or window, in which case the effect below does nothing.
    val insetsController = view?.window?.let { WindowCompat.getInsetsController(it, view.window.decorView) }
    LaunchedEffect(insetsController) {
        // The viewer is drawn on black, so the status bar icons stay light
        insetsController?.isAppearanceLightStatusBars = false
    }
    // pageCount is passed as a lambda, so later changes to count() change the number of pages
    // without recreating the state.
    val pagerState = rememberPagerState(initialPage = initialPage, pageCount = count)
    // Only created when likeTarget is supplied; without it doubleTapLikeConfig is always null.
    val likeStateTracker = likeTarget?.let { rememberLikeStateTracker() }

    // Runs on first composition with initialPage and again on every page change, reporting the
    // pager's settled current page.
    LaunchedEffect(pagerState.currentPage) {
        onPageChanged(pagerState.currentPage)
    }

    val coroutineScope = rememberCoroutineScope()
    // Viewer height in pixels from onSizeChanged; it stays 0 until the first layout, and the alpha
    // and dismiss threshold both depend on it.
    val currentPagerHeight = remember { mutableIntStateOf(0) }
    // Downward displacement of the whole viewer in pixels; the drag handler clamps it at zero, so
    // it never moves the viewer upward.
    val verticalOffset = remember { mutableFloatStateOf(0f) }

    // Dismisses once dragged past a quarter of the height, otherwise springs back
    fun settleVerticalOffset() {
        // A zero offset needs no settling, for example after a drag that only went upward and was
        // clamped.
        if (verticalOffset.floatValue > 0) {
            // Integer division sets the threshold: with a height of 2000 px it is 500, so an
            // offset of 600 dismisses and 400 springs back.
            if (verticalOffset.floatValue > currentPagerHeight.intValue / 4) {
                onDismiss(pagerState.currentPage)
            } else {
                // The spring runs in the composition's coroutine scope and writes each frame's
                // value into verticalOffset, so the offset and the alpha animate together.
                coroutineScope.launch {
                    animate(
                        verticalOffset.floatValue,
                        0f,
                        animationSpec = spring(),
                    ) { currentValue, _ ->
                        verticalOffset.floatValue = currentValue
                    }
                }
            }
        }
    }

    // Example: at height 2000 and offset 1000, alpha = 1 - 1000 / 4000 = 0.75; it reaches 0 only
    // at twice the height. The zero-height branch avoids dividing by zero before layout.
    val alpha by remember {
        derivedStateOf {
            if (currentPagerHeight.intValue == 0) {
                1f
            } else {
                (1 - verticalOffset.floatValue / (currentPagerHeight.intValue * 2)).coerceIn(0f, 1f)
            }
        }
    }
    // The connection below is remembered once, so it calls settle through this holder to always
    // reach the latest function.
    val latestVerticalDrag = rememberUpdatedState(::settleVerticalOffset)
    // Positive deltas move down; the clamp stops an upward drag from pushing the viewer above its
    // resting place.
    val verticalDragState = rememberDraggableState { delta ->
        verticalOffset.floatValue = (verticalOffset.floatValue + delta).coerceAtLeast(0f)
    }
    val nestedScrollConnection = remember {
        // Lets a page overlay pull the viewer down once its own content stops scrolling
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // While the viewer is pulled down, an upward scroll first takes back that offset.
                // Example: offset 30 and available.y -50 give a new offset of 0 and consume -30,
                // leaving -20 for the overlay's content.
                if (verticalOffset.floatValue > 0f && available.y < 0f) {
                    val newOffset = (verticalOffset.floatValue + available.y).coerceAtLeast(0f)
                    val consumedY = newOffset - verticalOffset.floatValue
                    verticalOffset.floatValue = newOffset
                    return Offset(0f, consumedY)
                }
                return Offset.Zero
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // Only downward scroll the overlay's content left unused, and only from direct
                // user input rather than fling, pulls the viewer down.
                if (available.y > 0f && source == NestedScrollSource.UserInput) {
                    verticalOffset.floatValue += available.y
                    return Offset(0f, available.y)
                }
                return Offset.Zero
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                // If the viewer is pulled down at release, it settles and consumes the whole
                // velocity so the content does not fling as well.
                if (verticalOffset.floatValue > 0f) {
                    latestVerticalDrag.value()
                    return available
                }
                return Velocity.Zero
            }
        }
    }

    // alpha comes before background, so the black backdrop fades along with the pages.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .alpha(alpha)
            .background(Color.Black)
            .onSizeChanged {
                // Keeps the stored height current for the threshold and the alpha.
                currentPagerHeight.intValue = it.height
            }
            .draggable(
                state = verticalDragState,
                orientation = Orientation.Vertical,
                onDragStopped = { settleVerticalOffset() },
            )
            .offset { IntOffset(0, verticalOffset.floatValue.roundToInt()) },
        contentAlignment = Alignment.TopStart,
    ) {
        // With key left null, the pager keys pages by index.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            pageSpacing = 16.dp,
            key = key,
        ) { page ->
            pageOverlay?.invoke(page)?.let { pageOverlayContent ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black)
                        .nestedScroll(nestedScrollConnection),
                ) {
                    // The overlay receives whether its page is the pager's current page, and its
                    // scrolling feeds the nested connection above.
                    pageOverlayContent(
                        pagerState.currentPage == page,
                    )
                }
                // An overlay page skips the photo path entirely.
                return@HorizontalPager
            }

            // A null resource leaves the page blank, with only the outer black showing.
            val photo = photoProvider(page) ?: return@HorizontalPager
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black),
            ) {
                val isCurrentPage by remember(page) {
                    derivedStateOf { currentPage() == page }
                }
                // The large URL is preferred and medium is the fallback; if both are empty, the
                // page shows nothing.
                val imageUrl = photo.large.ifEmpty { photo.medium }
                val ultraLarge = photo.ultraLarge
                if (imageUrl.isNotEmpty()) {
                    // The state is rebuilt when the photo or either URL changes. A null from
                    // PhotoGlideUrl.wrap falls back to the raw URL string.
                    val zoomImageState = remember(photo, imageUrl, ultraLarge) {
                        ZoomableImageState(PhotoGlideUrl.wrap(imageUrl) ?: imageUrl)
                            .also { state ->
                                state.addListener(
                                    {
                                        // The zoom is reset before the viewer is dismissed.
                                        state.reset()
                                        onDismiss(pagerState.currentPage)
                                    },
                                    null,
                                    null,
                                    {
                                        // Switches to the ultra large source when there is a distinct one
                                        if (ultraLarge.isNotEmpty() && ultraLarge != imageUrl) {
                                            // Calling it with the same URL, or with an empty one,
                                            // is skipped, so the source changes only when the
                                            // ultra large URL differs.
                                            state.changeMediaState(PhotoGlideUrl.wrap(ultraLarge) ?: ultraLarge)
                                        }
                                    },
                                )
                            }
                    }
                    val photoWidth = photo.width
                    val photoHeight = photo.height
                    // likeTarget(page) is checked once here to decide whether likes are enabled.
                    // The target lambda calls it again later, so a changed target is still picked
                    // up.
                    val doubleTapLikeConfig =
                        if (likeTarget != null && likeStateTracker != null && likeTarget(page) != null) {
                            DoubleTapLikeConfig(
                                target = {
                                    likeTarget.invoke(page)
                                },
                                likeState = likeStateTracker,
                                trackingContext = businessEventContext,
                            )
                        } else {
                            null
                        }
                    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                        ZoomableImage(
                            modifier = Modifier
                                .fillMaxSize()
                                .testTag("photo_library_online_viewer_zoomable_image"),
                            key = photo.photoKey,
                            state = zoomImageState,
                            imageWidth = photoWidth,
                            imageHeight = photoHeight,
                            doubleTapLikeConfig = doubleTapLikeConfig,
                        )
                        // The badge needs a Photo, a signed-in user with a non-empty id equal to
                        // the uploader id, and either AIGC flag.
                        val imagePhoto = photo as? Photo
                        val currentUserId = userState?.id
                        if (imagePhoto != null && currentUserId.orEmpty().isNotEmpty() && currentUserId == imagePhoto.uploader?.id && (imagePhoto.taggedAigc || imagePhoto.userDeclaredAigc)) {
                            BoxWithConstraints(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .graphicsLayer {
                                        // These mirror the zoom state's scale and translation, so
                                        // the badge moves and scales with the image.
                                        scaleX = zoomImageState.currentScale.floatValue
                                        scaleY = zoomImageState.currentScale.floatValue
                                        translationX = zoomImageState.currentTransX.floatValue
                                        translationY = zoomImageState.currentTransY.floatValue
                                    }
                                    .zIndex(1f),
                            ) {
                                // Places the badge over the area the fitted image actually covers
                                val safeWidth = photoWidth.takeIf { it > 0 } ?: 1
                                // Zero or negative dimensions are replaced with 1 so the ratio
                                // below never divides by zero.
                                val safeHeight = photoHeight.takeIf { it > 0 } ?: 1
                                val aspectRatio = safeWidth.toFloat() / safeHeight.toFloat()
                                // Dp divided by Dp gives a plain Float.
                                val containerRatio = maxWidth / maxHeight
                                // Example: in a 400x800 dp container (ratio 0.5), a 3000x2000
                                // photo (ratio 1.5) is wider, so it fills 400 wide by about 266.7
                                // high and is offset about 266.7 dp down. A 1000x2000 photo (ratio
                                // 0.5) fills the height at 400x800.
                                val displayedWidth = if (aspectRatio > containerRatio) maxWidth else maxHeight * aspectRatio
                                val displayedHeight = if (aspectRatio > containerRatio) maxWidth / aspectRatio else maxHeight
                                Box(
                                    modifier = Modifier
                                        .offset(
                                            x = (maxWidth - displayedWidth) / 2,
                                            y = (maxHeight - displayedHeight) / 2,
                                        )
                                        .width(displayedWidth)
                                        .height(displayedHeight),
                                ) {
                                    // The badge is pinned 12 dp in from the bottom-left corner of
                                    // the fitted image rather than of the screen.
                                    AigcBadge(
                                        modifier = Modifier
                                            .align(Alignment.BottomStart)
                                            .padding(start = 12.dp, bottom = 12.dp),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // The counter is 1-based, so page 0 of 5 reads "1 / 5".
        ViewerTopBar(
            title = "${pagerState.currentPage + 1} / ${count()}",
            onClose = { onDismiss(pagerState.currentPage) },
            modifier = Modifier.align(Alignment.TopStart),
        )

        // While the viewer is composed, back is always intercepted and dismisses at the current
        // page.
        BackHandler(enabled = true) {
            onDismiss(pagerState.currentPage)
        }
    }
}

/**
 * ViewerTopBar has no background of its own and is drawn over the pager, with the title centred
 * and the close icon at the start edge.
 */
@Composable
private fun ViewerTopBar(
    title: String,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.statusBars)
            .height(VIEWER_TOP_BAR_HEIGHT),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = title,
            color = Color.White,
            maxLines = 1,
            style = PxTextStyle.heading_medium_s(),
        )
        // Tapping the icon calls onClose, which the viewer routes to onDismiss with the current
        // page.
        Icon(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .size(24.dp)
                .testTag("photo_library_online_viewer_close")
                .noRippleClickable { onClose() },
            painter = painterResource(id = R.drawable.icon_x_1),
            contentDescription = null,
            tint = Color.White,
        )
    }
}
