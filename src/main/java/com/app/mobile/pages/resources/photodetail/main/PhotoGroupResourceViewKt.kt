/*
 * Shows a photo group as a vertical list with tap handling, double-tap likes, NSFW masking and
 * exposure tracking. The group's page status picks a centered loading view, nothing on failure, or
 * the list on success. In the success branch, the list's LazyListState is written onto the group
 * item, and hitPhoto reads it back to map a tap's y position to a photo. Until that state is
 * bound, every hit test returns null. Revealed NSFW ids live in one saveable list that both the
 * gesture callbacks and the list items read, and a heart overlay drawn on top plays for likes and
 * combo taps.
 */
@file:JvmName("PhotoGroupResourceViewKt")

package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.App
import com.app.mobile.Router
import com.app.mobile.common.view.LoadingView
import com.app.mobile.common.view.list.PageStatus
import com.app.mobile.common.view.photo.NsfwMaskView
import com.app.mobile.common.view.shimmer.MyShimmerDrawable
import com.app.mobile.common.viewer.DoubleTapLikeConfig
import com.app.mobile.common.viewer.LikeHeartOverlay
import com.app.mobile.common.viewer.LikeHeartOverlayState
import com.app.mobile.common.viewer.detectDoubleTapLikeGestures
import com.app.mobile.common.viewer.handleDoubleTapLike
import com.app.mobile.common.viewer.performLikeHapticFeedback
import com.app.mobile.pages.resources.photodetail.PhotoDetailStatus
import com.app.mobile.pages.resources.photodetail.PhotoDetailViewModel
import com.app.mobile.pages.resources.photodetail.ResourceItem
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.showNsfw
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.MeasUtils
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import kotlin.math.max
import kotlin.math.min

/**
 * active false means the group is not the shown page, so every photo is reported as not exposed;
 * doubleTapLike is passed through to handleDoubleTapLike.
 */
@Composable
fun PhotoGroupResourceView(
    photoGroupItem: ResourceItem.PhotoGroupItem,
    viewModel: PhotoDetailViewModel,
    active: Boolean,
    doubleTapLike: DoubleTapLikeConfig
) {
    // remember without keys computes orientation once, so a rotation that keeps this composable in
    // composition does not update it, and the status source chosen below stays fixed.
    val isLandscape = remember { MeasUtils.getDeviceWidth(App.instance) > MeasUtils.getDeviceHeight(App.instance) }//是否横屏
    // derivedStateOf reads the chosen status State, so readers recompose only when the full-screen
    // result flips, not on every status change.
    val isFullScreen by remember {
        derivedStateOf {
            (if (isLandscape) viewModel.landStatus else viewModel.status).value == PhotoDetailStatus.FULL_SCREEN
        }
    }

    // Collected with lifecycle awareness so the AIGC badge check inside each item reads the latest
    // signed-in user.
    val currentUser = Account.currentUserStateFlow.collectAsStateWithLifecycle()
    // 记录本帖子里已揭露 NSFW 的 photo.id（以帖子为粒度，不影响详情其他区域）
    val revealedNsfwIds = androidx.compose.runtime.saveable.rememberSaveable(
        saver = androidx.compose.runtime.saveable.listSaver<androidx.compose.runtime.snapshots.SnapshotStateList<String>, String>(
            save = { it.toList() },
            restore = { it.toMutableStateList() }
        )
    ) { mutableStateListOf<String>() }

    /* 使用 rememberUpdatedState 安全捕获，避免在协程/手势 lambda 中捕获非稳定类型 */
    val currentPhotoGroupItem = rememberUpdatedState(photoGroupItem)
    // These holders are stable objects, so the remembered pointer handler can use them as keys and
    // still read the newest item and like config through .value without being rebuilt.
    val currentDoubleTapLike = rememberUpdatedState(doubleTapLike)

    // A mask shows only when showNsfw is true and the id has not been revealed in this group;
    // photos sharing an id are revealed together.
    fun isNsfwMaskShown(photo: Photo): Boolean {
        return photo.showNsfw() && !revealedNsfwIds.contains(photo.id)
    }

    /**
     * 根据纵向坐标命中具体 photo。
     *
     * @param y 事件的 y 坐标。
     * @return 命中的 `(photoIndex, photo)`；未命中返回 null。
     */
    fun hitPhoto(y: Float): Pair<Int, Photo>? {
        val list = currentPhotoGroupItem.value.photoList
        // Returns null before the success branch binds a list state and after its dispose has
        // cleared it.
        val listState = currentPhotoGroupItem.value.lazyListState ?: return null
        val visibleItemsInfo = listState.layoutInfo.visibleItemsInfo
        // The index is checked against the current photo list so a stale layout cannot index past
        // its end; with 3 photos, an index of 3 yields null.
        val idx = groupPhotoIndexAt(y, visibleItemsInfo)?.takeIf { it in list.indices } ?: return null
        return idx to list[idx]
    }

    // Shared by the double-tap and combo-tap callbacks and the LikeHeartOverlay drawn last in the
    // Box.
    val heartState = remember { LikeHeartOverlayState() }
    val view = LocalView.current
    // Keys are the stable holders and objects, so the handler is rebuilt only when one of these
    // instances changes; a change in isFullScreen reaches it through the pointerInput key instead.
    val pointerInputHandler = remember(
        currentPhotoGroupItem,
        revealedNsfwIds,
        viewModel,
        currentDoubleTapLike,
        view
    ) {
        PointerInputEventHandler {
            // 根据是否为全屏模式设置不同的事件传递类型
            val pass = if (isFullScreen) PointerEventPass.Initial else PointerEventPass.Main
            // Single and double taps both hit-test the y offset first, while a combo tap only
            // plays the heart at the offset with heartOnly set. When groupPhotoDoubleTapLikes
            // returns false, the short-circuiting && skips handleDoubleTapLike, so no like or
            // haptic happens.
            detectDoubleTapLikeGestures(
                onSingleTap = { offset ->
                    val hit = hitPhoto(offset.y)
                    val nsfwMaskShown = hit?.second?.let { isNsfwMaskShown(it) } == true
                    when (groupPhotoSingleTap(isFullScreen, hit?.first, nsfwMaskShown)) {
                        // Toggles the display mode for the orientation captured at first
                        // composition.
                        GroupPhotoSingleTap.TOGGLE_STATUS -> viewModel.clickChangeStatus(isLandscape)
                        // Tracking uses a 1-based position while preview uses the list index;
                        // tapping the first photo sends position 1 and previews from index 0.
                        GroupPhotoSingleTap.PREVIEW -> hit?.let { (index, photo) ->
                            PXTracker.trackStoryPhotoItem(photo.id, index + 1)
                            viewModel.previewPhotoGroup(currentPhotoGroupItem.value.photoList, index)
                        }
                        GroupPhotoSingleTap.NONE -> Unit
                    }
                },
                onDoubleTap = { offset ->
                    val hit = hitPhoto(offset.y)
                    val nsfwMaskShown = hit?.second?.let { isNsfwMaskShown(it) } == true
                    groupPhotoDoubleTapLikes(hit?.first, nsfwMaskShown) &&
                        handleDoubleTapLike(currentDoubleTapLike.value, offset, heartState::play) {
                            performLikeHapticFeedback(view)
                        }
                },
                onComboTap = { offset ->
                    heartState.play(offset, heartOnly = true)
                },
                pass = pass
            )
        }
    }

    // pointerInput restarts gesture detection when isFullScreen or the handler changes, which is
    // how the pass above follows the mode.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(isFullScreen, pointerInputHandler),
        contentAlignment = Alignment.TopStart
    ) {

        // FAIL draws nothing, so only the heart overlay remains inside the Box.
        when (photoGroupItem.photoListStatus.status) {
            PageStatus.Status.LOADING -> {
                LoadingView(Modifier.align(Alignment.Center), 40.dp)
            }

            PageStatus.Status.FAIL -> {
            }

            PageStatus.Status.SUCCESS -> {
                val photoList = photoGroupItem.photoList
                // Created inside the success branch, so leaving the branch drops this state, and
                // its binding is cleared by the effect below.
                val listState = rememberLazyListState()
                // Restarts whenever the list state, photo list or active flag changes. When
                // inactive, it marks all photos as not exposed and stops without collecting.
                LaunchedEffect(listState, photoList, active) {
                    if (!active) {
                        photoList.forEachIndexed { index, photo ->
                            PXTracker.updateStoryPhotoItemExposure(photo.id, index + 1, false)
                        }
                        return@LaunchedEffect
                    }

                    // Emits the indexes of items at least half inside the viewport, and a new
                    // emission re-reports every photo's exposure.
                    snapshotFlow {
                        val layoutInfo = listState.layoutInfo
                        val viewportStart = layoutInfo.viewportStartOffset
                        val viewportEnd = layoutInfo.viewportEndOffset
                        layoutInfo.visibleItemsInfo.mapNotNull { info ->
                            val visibleLength =
                                min(info.offset + info.size, viewportEnd) -
                                    max(info.offset, viewportStart)
                            // Example with viewport 0..1000 and size 400: at offset -150 the
                            // visible length is 250, and 500 ≥ 400, so the item counts; at offset
                            // -250 it is 150, and 300 < 400, so it is dropped.
                            if (visibleLength * 2 < info.size) null else info.index
                        }
                    }.collect { visibleIndexes ->
                        photoList.forEachIndexed { index, photo ->
                            PXTracker.updateStoryPhotoItemExposure(
                                photo.id,
                                index + 1,
                                index in visibleIndexes
                            )
                        }
                    }
                }
                // Replacing the photo list or leaving composition reports every photo of the old
                // list as not exposed.
                DisposableEffect(photoList) {
                    onDispose {
                        photoList.forEachIndexed { index, photo ->
                            PXTracker.updateStoryPhotoItemExposure(photo.id, index + 1, false)
                        }
                    }
                }
                DisposableEffect(listState, photoGroupItem) {
                    // Binding this state lets hitPhoto in the gesture handler read the visible
                    // items.
                    photoGroupItem.lazyListState = listState
                    onDispose {
                        // 清理：如果当前绑定的是同一个 listState 则清空
                        if (photoGroupItem.lazyListState == listState) {
                            photoGroupItem.lazyListState = null
                        }
                    }
                }
                LazyColumn(
                    Modifier
                        .fillMaxSize()
                        .onGloballyPositioned { photoGroupItem.lazyColumnRootOffset = it.positionInRoot() },
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    items(photoList.size) { index ->
                        val context = LocalContext.current
                        val configuration = LocalConfiguration.current
                        val photo = photoList[index]
                        val drawable = remember(photo, context, configuration) {
                            MyShimmerDrawable(context)
                        }
                        // 缓存宽高比以避免重复计算
                        val ratio = remember(photo) {
                            // A missing, zero or negative ratio falls back to square; for example,
                            // -1.5 becomes 1.
                            photo.aspectRatio?.takeIf { it > 0f } ?: 1F
                        }
                        // 是否显示 NSFW 遮罩
                        val nsfw = isNsfwMaskShown(photo)

                        // 单张图边框
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(ratio),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Missing URLs give an empty string, and masked photos are blurred
                            // underneath the mask view.
                            GlideImage(
                                PhotoGlideUrl(photo.urls?.size1024.orEmpty()),
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .then(if (nsfw) Modifier.blur(100.dp) else Modifier),
                                contentScale = ContentScale.FillWidth,
                                loading = placeholder {
                                    // 保持占位（本页空实现）
                                },
                            )
                            // 如果显示 NSFW：使用遮罩层覆盖在图片上。
                            if (nsfw) {
                                // Tapping show tracks the event and adds the id, which unmasks
                                // this photo in both the list and the tap handlers on the next
                                // read.
                                NsfwMaskView(
                                    modifier = Modifier.fillMaxSize(),
                                    showClick = {
                                        PXTracker.trackDetailNsfwShow(
                                            photo.id,
                                            PXTracker.PageId.STORY_DETAIL
                                        )
                                        revealedNsfwIds.add(photo.id)
                                    },
                                    settingClick = { Router.open("setting/preferences") }
                                )
                            }

                            // AIGC 标识：仅对当前用户自己发布的作品，在图片上的左下角展示「AIGC」徽章。
                            val user = currentUser.value
                            // The badge needs a non-empty user id equal to the uploader's id, an
                            // AIGC flag, and no active mask.
                            if (user != null) {
                                val userId = user.id
                                if (!userId.isNullOrEmpty() &&
                                    userId == photo.uploader?.id &&
                                    (photo.taggedAigc || photo.userDeclaredAigc) &&
                                    !nsfw
                                ) {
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

        // Placed last so the heart draws above the list and the loading view.
        LikeHeartOverlay(state = heartState, modifier = Modifier.fillMaxSize())
    }

}
