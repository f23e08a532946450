/*
 * Renders two kinds of page for a photo-library preview viewer: a photo group as a vertically
 * scrolling list of full-width images, and a single video. PreviewGroupPage asks the store to load
 * the group by its id, then branches on the store's state for that id: a spinner, a failure view
 * whose reload button calls store.retry, or a LazyColumn of PreviewGroupPhoto tiles. Both pages
 * read the signed-in account from Account.currentUserStateFlow and pass it, with the uploader id
 * and the AIGC flags, to showsOwnAigcBadge to decide whether an AigcBadge is overlaid. Both
 * reserve the status bar plus the viewer top bar at the top through viewerTopInset.
 */
package com.app.mobile.pages.photolibrary

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.video.VideoPlayer
import com.app.mobile.common.view.LoadingView
import com.app.mobile.common.view.shimmer.MyShimmerDrawable
import com.app.mobile.common.viewer.VIEWER_TOP_BAR_HEIGHT
import com.app.mobile.pages.resources.photodetail.main.AigcBadge
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.usercenter.Account
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder

/**
 * 用 [WindowInsets.statusBars] 算出状态栏高度再加上查看器顶栏高度，作为内容顶部留白。
 */
@Composable
private fun viewerTopInset(): Dp =
    WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + VIEWER_TOP_BAR_HEIGHT

/**
 * 同人组翻看内容页 —— 整组图片**保持原始长宽比**在 LazyColumn 中纵向排列。
 * 顶部留出状态栏与查看器顶栏的高度，底部留出导航栏高度再加 16dp。
 */
@Composable
fun PreviewGroupPage(
    group: PhotoGroup,
    store: PreviewGroupPhotosStore,
) {
    // Keyed on both store and group.id, so the effect runs again, cancelling the previous one,
    // only when one of them changes; recompositions with the same keys do not call loadIfNeeded
    // again.
    LaunchedEffect(store, group.id) { store.loadIfNeeded(group.id) }
    // Collected only while the lifecycle is at least started; a null user yields a null
    // currentUserId for every badge check below.
    val currentUser by Account.currentUserStateFlow.collectAsStateWithLifecycle()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag("photo_library_online_group_page"),
        contentAlignment = Alignment.TopStart,
    ) {
        // Binding the state lets the Loaded branch read its photos through a smart cast, while
        // Loading and Failed are matched by equality.
        when (val state = store.stateOf(group.id)) {
            PreviewGroupPhotosState.Loading -> LoadingView(
                modifier = Modifier
                    .align(Alignment.Center)
                    .testTag("photo_library_online_group_loading"),
                size = 40.dp,
                isLoading = true,
                loadingTintColor = Color.White,
            )
            PreviewGroupPhotosState.Failed ->
                PreviewGroupFailure(
                    modifier = Modifier.align(Alignment.Center),
                    onRetry = { store.retry(group.id) },
                )
            is PreviewGroupPhotosState.Loaded -> {
                // The list built here, not state.photos directly, sets both the item count and the
                // per-index lookup below.
                val photos = groupPagePhotos(group, state.photos)
                // Insets go in contentPadding rather than a modifier so the list can scroll under
                // the top bar area while the first and last items still rest clear of the bars.
                val contentPadding = PaddingValues(
                    top = viewerTopInset(),
                    bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 16.dp,
                )
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag("photo_library_online_group_list"),
                    contentPadding = contentPadding,
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Items are identified only by their index, so each slot reads photos[index]
                    // itself.
                    items(
                        count = photos.size,
                    ) { index ->
                        val photo = photos[index]
                        // The badge decision is made per photo, from that photo's own uploader and
                        // AIGC flags.
                        PreviewGroupPhoto(
                            photo = photo,
                            showsOwnAigcBadge = showsOwnAigcBadge(
                                currentUserId = currentUser?.id,
                                uploaderId = photo.uploader?.id,
                                taggedAigc = photo.taggedAigc,
                                userDeclaredAigc = photo.userDeclaredAigc,
                            ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one full-width tile whose height comes from the photo's aspect ratio, so the row has its
 * final size before the image arrives.
 */
@Composable
private fun PreviewGroupPhoto(photo: Photo, showsOwnAigcBadge: Boolean) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // A new shimmer drawable is built whenever the photo, context or configuration changes, for
    // example after a rotation.
    val shimmerDrawable = remember(photo, context, configuration) { MyShimmerDrawable(context) }
    // A ratio that is zero, negative or NaN fails the test and falls back to 1f, a square; a ratio
    // of 1.5f on a 360dp width gives a 240dp tall tile.
    val aspectRatio = photo.aspectRatio.takeIf { it > 0f } ?: 1f
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .testTag(PhotoLibraryOnlineTestTags.groupPhoto(photo.id)),
        contentAlignment = Alignment.TopStart,
    ) {
        // The 1024 URL may be null and is passed to wrap as is; FillWidth matches the tile, whose
        // shape already follows the photo's ratio.
        GlideImage(
            model = PhotoGlideUrl.wrap(photo.urls?.size1024),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillWidth,
            loading = placeholder(shimmerDrawable),
        )
        // Drawn after the image, so it sits on top, 12dp in from the bottom-left corner.
        if (showsOwnAigcBadge) {
            AigcBadge(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 12.dp, bottom = 12.dp),
            )
        }
    }
}

/**
 * Shows the load-failure title, description and a reload button, which just calls onRetry.
 */
@Composable
private fun PreviewGroupFailure(
    modifier: Modifier,
    onRetry: () -> Unit,
) {
    Column(
        modifier = modifier
            .padding(horizontal = 36.dp)
            .testTag("photo_library_online_group_failure"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.app_loadfailed_title),
            style = PxTextStyle.body_regular_l(),
            color = Color.White,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.app_loadfailed_description),
            style = PxTextStyle.paragraph_regular_m(),
            color = Color.White.copy(alpha = 0.6f),
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(24.dp))
        // Modifier order matters: clip comes before background and clickable so both the fill and
        // the touch ripple are rounded, and padding comes last so it is inside the white pill and
        // the tap area.
        Text(
            text = stringResource(R.string.app_reload),
            modifier = Modifier
                .testTag("photo_library_online_group_retry")
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White)
                .clickable(onClick = onRetry)
                .padding(horizontal = 16.dp, vertical = 5.dp),
            style = PxTextStyle.heading_semibold_xs(),
            color = Color.Black,
        )
    }
}

/**
 * 视频翻看内容页 —— 激活时用 [VideoPlayer] 播放视频，否则只以 [ContentScale.Fit] 显示封面。
 */
@Composable
fun PreviewVideoPage(page: PhotoLibraryPreviewPage.VideoPage, isActive: Boolean) {
    val video = page.video
    val currentUser by Account.currentUserStateFlow.collectAsStateWithLifecycle()
    // The top inset is padding on the Box, so the player, cover and badge all start below the top
    // bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = viewerTopInset())
            .testTag("photo_library_online_video_page"),
        contentAlignment = Alignment.TopStart,
    ) {
        // Inactive pages compose only the cover, so when isActive turns false the VideoPlayer
        // leaves composition.
        if (isActive) {
            // A missing title is passed as an empty string, and the video's width and height are
            // handed to the player along with the cover URL.
            VideoPlayer(
                url = page.url,
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("photo_library_online_video_player"),
                autoPlay = true,
                coverUrl = page.coverUrl,
                title = video.title ?: "",
                width = video.width,
                height = video.height,
            )
        } else {
            // Fit letterboxes the cover whole inside the page instead of cropping it.
            GlideImage(
                model = PhotoGlideUrl.wrap(page.coverUrl),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        }
        // Uses the same rule as the group tiles, but the video's badge is placed top-left, 16dp
        // from the start and 12dp from the top, above whichever of the player or cover is shown.
        if (showsOwnAigcBadge(
                currentUserId = currentUser?.id,
                uploaderId = video.uploader?.id,
                taggedAigc = video.taggedAigc,
                userDeclaredAigc = video.userDeclaredAigc,
            )
        ) {
            AigcBadge(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 16.dp, top = 12.dp),
            )
        }
    }
}
