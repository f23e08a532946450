/*
 * Shows one video item on the detail page: a live player while the page is active, otherwise a
 * static cover image, with an optional AI-generated badge on top. The orientation, read once,
 * decides whether landStatus or status drives full-screen mode, and full-screen switches the
 * player controls from always shown to auto mode. Strips above and below the content take height
 * as topHiddenHeight goes negative, so the weighted video area shrinks from both ends.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.app.mobile.App
import com.app.mobile.common.video.VideoControlsMode
import com.app.mobile.common.video.VideoPlayer
import com.app.mobile.common.video.VideoPlayerState
import com.app.mobile.common.viewer.DoubleTapLikeConfig
import com.app.mobile.pages.resources.photodetail.PhotoDetailStatus
import com.app.mobile.pages.resources.photodetail.PhotoDetailViewModel
import com.app.mobile.pages.resources.photodetail.ResourceItem
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.MeasUtils
import com.bumptech.glide.integration.compose.GlideImage

@Composable
fun VideoResourceView(
    item: ResourceItem.VideoItem,
    viewModel: PhotoDetailViewModel,
    isActive: Boolean = true,
    showsVideoAiGenerated: Boolean = true,
    topHiddenHeight: () -> Int = { 0 },
    doubleTapLikeConfig: DoubleTapLikeConfig? = null,
) {
    // remember has no keys, so this stays fixed after the first composition and is not recomputed
    // on rotation.
    val isLandscape = remember {
        MeasUtils.getDeviceWidth(App.getInstance()) > MeasUtils.getDeviceHeight(App.getInstance())
    }

    // Keyed on item.key, so a different item gets fresh player state while recompositions for the
    // same item keep the existing state.
    val videoState = remember(key1 = item.key) { VideoPlayerState() }
    val detail = item.video
    val currentAccount by Account.currentUserStateFlow.collectAsStateWithLifecycle()
    val currentAccountId = currentAccount?.id
    // The badge needs a non-empty account id equal to the uploader id, so an anonymous viewer or a
    // missing uploader never sees it.
    val showAiBadge =
        showsVideoAiGenerated &&
        !currentAccountId.isNullOrEmpty() &&
        currentAccountId == detail.uploader?.id &&
        (detail.taggedAigc || detail.userDeclaredAigc)
    val status = (if (isLandscape) viewModel.landStatus else viewModel.status).value
    val isLandscapeFullScreen = status == PhotoDetailStatus.FULL_SCREEN
    val density = LocalDensity.current
    // Holds the status bar height converted from pixels to dp, computed once and used to push the
    // badge below the status bar in full-screen.
    val corePx = remember {
        val statusBarHeightPx = MeasUtils.getStatusBarHeight(App.getInstance())
        with(density) { statusBarHeightPx.toDp() }
    }

    // Height of this strip is the negated topHiddenHeight, clamped to the available height.
    val controlsRevealClipModifier = Modifier
        .fillMaxWidth()
        .layout { measurable, constraints ->
            val revealHeight = (-topHiddenHeight()).coerceIn(0, constraints.maxHeight)
            // Fixing min and max height to revealHeight makes the strip exactly that tall whatever
            // its content wants.
            val placeable = measurable.measure(
                constraints.copy(
                    minHeight = revealHeight,
                    maxHeight = revealHeight,
                ),
            )
            layout(constraints.maxWidth, revealHeight) {
                placeable.place(0, 0)
            }
        }

    Column(modifier = Modifier.fillMaxSize()) {
        Box(modifier = controlsRevealClipModifier)

        // weight(1f) gives this box whatever height the two strips leave.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // Only the active page builds a player, and other pages show a still cover image
            // instead.
            if (isActive) {
                VideoPlayer(
                    url = detail.url ?: "",
                    modifier = Modifier.fillMaxSize(),
                    state = videoState,
                    false,
                    true,
                    coverUrl = detail.coverURL ?: "",
                    title = detail.title ?: "",
                    width = detail.width,
                    height = detail.height,
                    trackingId = detail.id,
                    context = PXTracker.BusinessEventContext(PXTracker.PageId.VIDEO_DETAIL),
                    mode = if (isLandscapeFullScreen) VideoControlsMode.AUTO else VideoControlsMode.SHOW,
                    isFullscreen = isLandscapeFullScreen,
                    onFullscreenClick = remember(viewModel) {
                        { viewModel.clickChangeStatus(isLandscape) }
                    },
                    onClose = remember(viewModel) {
                        { viewModel.clickChangeStatus(isLandscape) }
                    },
                    config = doubleTapLikeConfig,
                )
            } else {
                // An empty or null coverURL falls back to the video url, and to an empty string
                // when both are missing.
                val coverUrl = detail.coverURL?.ifEmpty { null } ?: detail.url.orEmpty()
                GlideImage(
                    model = PhotoGlideUrl.wrap(coverUrl),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
            if (showAiBadge) {
                AigcBadge(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(
                            start = 16.dp,
                            top = if (isLandscapeFullScreen) corePx + 48.dp else 12.dp
                        )
                )
            }
        }

        // Reusing the same reveal modifier insets the video from the bottom as well as the top.
        Box(
            modifier = controlsRevealClipModifier
        )
    }
}
