/*
 * Shows one photo in the detail pager as a zoomable image, with optional badges overlaid on the
 * area the picture actually fills. PhotoResourceView picks a cover URL and builds a remembered
 * ZoomableImageState whose callbacks drive the view model's NORMAL/FULL_SCREEN status and can swap
 * in the 4K image. It reads either landStatus or status, depending on orientation.
 * InSlideShowReset resets that state while the view model reports a slideshow. The badge layer
 * copies the image's scale and translation only in full screen, so badges stay pinned to the
 * picture while zoomed.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.viewer.DoubleTapLikeConfig
import com.app.mobile.common.viewer.ZoomableImage
import com.app.mobile.common.viewer.ZoomableImageState
import com.app.mobile.noRippleClickable
import com.app.mobile.pages.resources.photodetail.PhotoDetailStatus
import com.app.mobile.pages.resources.photodetail.PhotoDetailViewModel
import com.app.mobile.pages.resources.photodetail.ResourceItem
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.getCover
import com.app.mobile.services.models.getHeight
import com.app.mobile.services.models.getWidth
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.MeasUtils

@Composable
fun PhotoResourceView(
    item: ResourceItem.PhotoItem/*照片数据源*/,
    viewModel: PhotoDetailViewModel/*照片详情VM*/,
    showAigcBadge: Boolean = true,
    doubleTapLikeConfig: DoubleTapLikeConfig? = null/*双击点赞配置*/
) {
    // 判断设备是横屏还是竖屏
    val isLandscape = remember { MeasUtils.getDeviceWidth(App.instance) > MeasUtils.getDeviceHeight(App.instance) }
    val key = item.key

    // The URL set may be null; every lookup below uses ?. and turns a missing size into "", so the
    // ifEmpty chain can fall through.
    val cover = item.photo.urls
    // 获取封面图片URL（优先使用大尺寸）
    val coverUrl = with(cover) {
        // Fallback order is 2048, then 1024, then 600: if size2048 is null and size1024 is "x",
        // coverUrl is "x"; if all three are null or empty, the whole view renders nothing.
        this?.size2048 ?: ""
    }.ifEmpty {
        with(cover) {
            this?.size1024 ?: ""
        }
    }.ifEmpty {
        with(cover) {
            this?.size600 ?: ""
        }
    }
    // 获取原图URL
    val originalUrl = with(cover) {
        this?.size4K ?: ""
    }

    val currentUser by Account.currentUserStateFlow.collectAsStateWithLifecycle()
    // The non-empty check stops a logged-out user (null id) from matching a photo with no
    // uploader, since null == null would otherwise make isOwner true.
    val isOwner = currentUser?.id?.isNotEmpty() == true && currentUser?.id == item.photo.uploader?.id
    val canShowAigcBadge = showAigcBadge && isOwner && (item.photo.taggedAigc || item.photo.userDeclaredAigc)
    // Remembered with no keys, so it keeps the isLandscape captured on first composition and
    // recomputes only when the chosen status state changes.
    val inFullScreen by remember { derivedStateOf { (if (isLandscape) viewModel.landStatus.value else viewModel.status.value) == PhotoDetailStatus.FULL_SCREEN } }
    // The downloadable badge hides in full screen, so during zoom only the AIGC badge can still
    // appear.
    val showDownloadableBadge = !inFullScreen && item.photo.downloadable == "ALLOW"

    // Skipping the whole branch on an empty URL also skips InSlideShowReset and never creates a
    // ZoomableImageState.
    if (coverUrl.isNotEmpty()) {
        // 创建ZoomableImageState，处理图片加载和缩放状态
        val state = remember(key, coverUrl, originalUrl) {
            // The state is rebuilt whenever the key or either URL changes, and the callbacks keep
            // the values captured at that moment.
            ZoomableImageState(PhotoGlideUrl(coverUrl)).apply {
                // 设置用户点击事件的回调
                addListener(
                    {
                        this.reset() // 重置状态
                        // Status is read before clickChangeStatus runs, so the tracker gets the
                        // state being left: true when going from NORMAL to full screen.
                        var touchEvent = if (isLandscape) viewModel.landStatus.value else viewModel.status.value
                        if (touchEvent == PhotoDetailStatus.NORMAL || touchEvent == PhotoDetailStatus.FULL_SCREEN) {
                            // 埋点跟踪：沉浸模式切换
                            PXTracker.trackDetailImmersiveToggle(item.photo.id, touchEvent == PhotoDetailStatus.NORMAL)
                        }
                        viewModel.clickChangeStatus(isLandscape)
                    },
                    {
                        // The second callback only ever requests FULL_SCREEN and never toggles
                        // back.
                        viewModel.zoomChangeStatus(PhotoDetailStatus.FULL_SCREEN)
                    },
                    null,
                    {
                        // 如果有原图URL且与封面图不同，切换到原图
                        if (originalUrl.isNotEmpty() && originalUrl != coverUrl) {
                            // The fourth callback swaps in the 4K source only when it exists and
                            // differs from the cover, so a cover that is already the largest size
                            // is not loaded twice.
                            this.changeMediaState(PhotoGlideUrl(originalUrl))
                        }
                    }
                )
            }
        }

        // Runs on every composition of this branch; the reset itself is guarded by the slideshow
        // flag.
        InSlideShowReset(
            state = state,
            model = viewModel
        )

        val imageWidth = item.photo.getWidth()
        val imageHeight = item.photo.getHeight()
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            ZoomableImage(
                modifier = Modifier.fillMaxSize(),
                key = key,
                state = state,
                imageWidth = imageWidth,
                imageHeight = imageHeight,
                doubleTapLikeConfig = doubleTapLikeConfig
            )

            // The overlay exists only when at least one badge is visible, so plain photos add no
            // extra layer.
            if (canShowAigcBadge || showDownloadableBadge) {
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer {
                            // 只有在全屏模式下才应用变换
                            if (inFullScreen) {
                                // Scale and translation are copied from the zoom state so the
                                // badge moves with the zoomed picture; outside full screen the
                                // overlay stays fixed.
                                scaleX = state.currentScale.floatValue
                                scaleY = state.currentScale.floatValue
                                // 应用偏移变换
                                translationX = state.currentTransX.floatValue
                                translationY = state.currentTransY.floatValue
                            }
                        },
                ) {
                    // 计算图片实际显示尺寸和位置（考虑到ContentScale.Fit的模式）
                    val safeWidth = if (imageWidth > 0) imageWidth else 1
                    // Zero or negative dimensions are treated as 1, which avoids dividing by zero
                    // and gives a square ratio of 1.
                    val safeHeight = if (imageHeight > 0) imageHeight else 1
                    val imageAspectRatio = safeWidth.toFloat() / safeHeight.toFloat()
                    val containerAspectRatio = maxWidth / maxHeight

                    // Fit sizing: for a 360x640dp container (ratio 0.5625) and a 4000x3000 image
                    // (ratio 1.333), the image is wider, so it displays at 360 wide and 360/1.333
                    // = 270 high.
                    val imageDisplayWidth = if (imageAspectRatio > containerAspectRatio) {
                        maxWidth // 图片较宽，以宽度为准
                    } else {
                        maxHeight * imageAspectRatio // 图片较高，以高度为准
                    }

                    val imageDisplayHeight = if (imageAspectRatio > containerAspectRatio) {
                        maxWidth / imageAspectRatio // 图片较宽，以宽度为准
                    } else {
                        maxHeight // 图片较高，以高度为准
                    }

                    // 计算图片居中显示的位置偏移
                    val offsetX = (maxWidth - imageDisplayWidth) / 2
                    // Centring the same example gives offsetX 0 and offsetY (640-270)/2 = 185dp,
                    // which puts the badge box exactly over the letterboxed picture.
                    val offsetY = (maxHeight - imageDisplayHeight) / 2

                    // 使用计算出的实际显示尺寸和偏移位置
                    Box(
                        modifier = Modifier
                            .offset(x = offsetX, y = offsetY)
                            .width(imageDisplayWidth)
                            .height(imageDisplayHeight)
                    ) {
                        // Anchored bottom-start with 12dp inset, so the badges sit inside the
                        // picture's lower-left corner rather than the screen's.
                        Row(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = 12.dp, bottom = 12.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            if (canShowAigcBadge) {
                                AigcBadge()
                            }
                            if (showDownloadableBadge) {
                                // The click only sends a tracking event and does not change any
                                // state.
                                DownloadableTextBadge(
                                    modifier = Modifier.noRippleClickable {
                                        PXTracker.trackDetailDownloadableBadge(item.photo.id, false)
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Small pill label with a 40% black fill and a 20% white 1dp outline; the shape is shared by the
 * background and the border so their corners line up.
 */
@Composable
private fun DownloadableTextBadge(
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(8.dp)
    Text(
        text = stringResource(R.string.photodetail_honor_download),
        modifier = modifier
            .background(colorResource(R.color.blackOpacity40Color), shape)
            .border(BorderStroke(1.dp, colorResource(R.color.whiteColor).copy(alpha = 0.2f)), shape)
            .padding(horizontal = 8.dp, vertical = 1.dp),
        color = colorResource(R.color.whiteColor),
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium
    )
}

/**
 * Resets zoom and pan while the view model reports a slideshow in progress.
 */
@Composable
private fun InSlideShowReset(
    state: ZoomableImageState,
    model: PhotoDetailViewModel
) {
    // Read during composition, so the effect below is only entered or left when this composable
    // recomposes.
    val isInSlideShow = model.uiState.value.inSlideShow
    if (isInSlideShow) {
        // The Unit key makes the reset run once each time the slideshow branch enters composition;
        // leaving and re-entering the slideshow runs it again.
        LaunchedEffect(Unit) {
            // 重置状态
            state.reset()
        }
    }
}
