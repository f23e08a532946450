/*
 * Shows a full-screen black viewer that pages horizontally through device photos and videos,
 * starting at initialPage. Dragging the pager down moves it, fades it and can dismiss the viewer,
 * but only while the current image is not zoomed in. Tapping an image, or a video playing,
 * switches to photo view, which hides the system bars and the header. The header shows a checkbox
 * that reports whether the current item is selected and passes taps to the caller. One shared
 * vertical offset drives the pager position, the fade and whether the header is shown.
 */
package com.app.mobile.common.viewer

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.app.mobile.R
import com.app.mobile.common.video.VideoPlayer
import com.app.mobile.common.video.rememberVideoPlayerState
import com.app.mobile.common.view.Head
import com.app.mobile.noRippleClickable
import com.app.mobile.services.models.DeviceResource
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * mediaList must not be empty, because the current page indexes into it directly. Selection is
 * read through selectMediasProvider inside derivedStateOf, so the checkbox updates only when
 * snapshot state read by the provider changes, or when the current page changes.
 */
@Composable
fun PhotoLibraryDeviceViewer(
    initialPage: Int,
    mediaList: List<DeviceResource>,
    selectMediasProvider: () -> List<DeviceResource>,
    selectMediaClick: (media: DeviceResource) -> Unit,
    onDismiss: () -> Unit,
) {
    // The page count lambda reads mediaList.size each time the pager asks for it.
    val pagerState = rememberPagerState(initialPage = initialPage) { mediaList.size }
    // Holds the downward drag distance in pixels. The drag handler never lets it go below zero.
    val pagerVerticalOffset = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    // Stays 0 until the first measure. The alpha formula and the dismiss threshold both read this
    // value.
    var dragAreaHeight by remember { mutableStateOf(0) }
    // Starts as true so the drag to dismiss works before any zoom callback fires.
    var isZoomedOut by remember { mutableStateOf(true) }
    var isInPhotoView by remember { mutableStateOf(false) }

    val view = LocalActivity.current
    val insetsController = view?.window?.decorView?.let { decorView ->
        WindowCompat.getInsetsController(view.window, decorView)
    }
    // Set on every recomposition. While the bars are hidden, a swipe shows them only for a moment.
    insetsController?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    DisposableEffect(insetsController) {
        // Shows the bars again when the viewer leaves the composition, so the next screen is not
        // left immersive.
        onDispose { insetsController?.show(WindowInsetsCompat.Type.systemBars()) }
    }
    LaunchedEffect(isInPhotoView) {
        if (isInPhotoView) {
            insetsController?.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            insetsController?.show(WindowInsetsCompat.Type.systemBars())
        }
    }

    val pagerDragScrollAlpha by remember {
        derivedStateOf {
            val offset = pagerVerticalOffset.value
            // Fades over twice the area height. For example, with a height of 2000 and an offset
            // of 1000, alpha is 1 - 1000/4000 = 0.75, and it reaches 0 at an offset of 4000. A
            // height of 0 returns 1 to avoid dividing by zero.
            if (dragAreaHeight == 0) 1f else (1 - (offset / (dragAreaHeight * 2))).coerceIn(0f, 1f)
        }
    }
    // The header is removed as soon as a drag moves the pager off zero.
    val isHeaderVisible by remember { derivedStateOf { !isInPhotoView && pagerVerticalOffset.value == 0f } }
    val isSelected by remember { derivedStateOf { selectMediasProvider().contains(mediaList[pagerState.currentPage]) } }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // Alpha comes before offset here, so the whole dragged pager and its black background fade
        // together.
        Box(
            modifier = Modifier
                .fillMaxSize()
                //for smoke animation while image is on drag scrolling
                .alpha(pagerDragScrollAlpha)
                .background(Color.Black)
                .onSizeChanged { dragAreaHeight = it.height }
                .draggable(
                    state = rememberDraggableState { delta ->
                        val newValue = (pagerVerticalOffset.value + delta).coerceAtLeast(0f)
                        scope.launch {
                            // snapTo is a suspend call, so each drag delta starts its own
                            // coroutine on the composition scope.
                            pagerVerticalOffset.snapTo(newValue)
                        }
                    },
                    orientation = Orientation.Vertical,
                    enabled = isZoomedOut,
                    onDragStopped = {
                        if (pagerVerticalOffset.value > dragAreaHeight / 4) {
                            onDismiss()
                        } else {
                            scope.launch {
                                pagerVerticalOffset.animateTo(0f, spring())
                            }
                        }
                    }
                )
                .offset {
                    IntOffset(
                        x = 0,
                        y = pagerVerticalOffset.value.roundToInt(),
                    )
                }
        ) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                pageSpacing = 16.dp,
            ) { page ->
                val media = mediaList[page]
                // Any MIME type that begins with "video" goes to the player. Everything else is
                // treated as a zoomable image.
                if (media.mimeType.startsWith("video")) {
                    val videoPlayerState = rememberVideoPlayerState()
                    LaunchedEffect(videoPlayerState.isPlaying) {
                        // While a video plays, the viewer is in photo view (no bars, no header).
                        // Pausing it brings them back.
                        isInPhotoView = videoPlayerState.isPlaying
                    }
                    VideoPlayer(
                        url = media.uri.toString(),
                        modifier = Modifier.fillMaxSize(),
                        state = videoPlayerState,
                        isActive = page == pagerState.currentPage,
                    )
                } else {
                    val uri = media.uri.toString()
                    //just to ensure that('zoomable image state' can be reset) when navigate between different page.
                    val zoomableImageState = remember(uri) {
                        ZoomableImageState(media.uri).apply {
                            addListener(
                                onSingleClick = {
                                    isInPhotoView = !isInPhotoView
                                },
                                onZoomIn = { if (page == pagerState.currentPage) isZoomedOut = false },
                                onZoomOut = { if (page == pagerState.currentPage) isZoomedOut = true }
                            )
                        }
                    }
                    Box(modifier = Modifier.fillMaxSize()) {
                        ZoomableImage(
                            modifier = Modifier.fillMaxSize(),
                            key = uri,
                            state = zoomableImageState,
                            imageWidth = media.width,
                            imageHeight = media.height,
                        )
                    }
                }
            }
        }
        // Shown only outside photo view and while the pager rests at zero offset.
        if (isHeaderVisible) {
            Head(
                modifier = Modifier
                    .background(Color.Black)
                    .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)),
                text = stringResource(R.string.photolibrary_device_title),
                color = Color.White,
                content = {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .fillMaxHeight()
                            .width(48.dp)
                            .noRippleClickable {
                                // Passes the media on the current page to the caller. The icon
                                // below follows isSelected, not this click.
                                selectMediaClick(mediaList[pagerState.currentPage])
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            modifier = Modifier.size(24.dp),
                            painter = painterResource(
                                if (isSelected) R.drawable.photo_checkbox_selected_dark else R.drawable.photo_checkbox_unselected
                            ),
                            contentDescription = null
                        )
                    }
                },
                onClick = onDismiss
            )
        }
    }
}
