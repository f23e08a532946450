/*
 * Shows a full-screen, auto-advancing slideshow of resource items, where each page is either a
 * single photo or a group of photos with its own inner pager. The count and itemProvider callbacks
 * supply the outer pager's page count and items. An effect keyed on the settled page advances
 * single photos and empty groups, while GroupImage steps through a group's photos and then moves
 * the outer pager on. A second effect passes the current page's item, and the next page's group,
 * to updateData as pages change. Reaching the end, tapping a photo or pressing back calls
 * onDismiss with a page index.
 */
package com.app.mobile.common.viewer

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.noRippleClickable
import com.app.mobile.common.view.photo.NsfwMaskView
import com.app.mobile.pages.resources.photodetail.ResourceItem
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.height
import com.app.mobile.services.models.large
import com.app.mobile.services.models.medium
import com.app.mobile.services.models.getPhotoKey
import com.app.mobile.services.models.width
import com.app.mobile.services.models.showNsfw
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Composable
fun SlideShowPage(
    modifier: Modifier,
    initialPage: Int,
    count: () -> Int,
    itemProvider: (Int) -> ResourceItem?,
    updateData: (ResourceItem) -> Unit,
    onDismiss: (Int) -> Unit,
    groupPage: Int = 0,
) {
    // Every timed step uses this value: both effects here and GroupImage, so each photo or page
    // stays on screen 3000 ms before the show moves on.
    val delayDuration = 3000L

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.fillGrey4Color)),
        contentAlignment = Alignment.TopStart,
    ) {
        val pagerState = rememberPagerState(
            initialPage = initialPage,
            pageCount = count,
        )

        // Keyed on settledPage, so a finished swipe restarts the effect and cancels any pending
        // delay from the previous page.
        LaunchedEffect(pagerState.settledPage) {
            val pageIndex = pagerState.settledPage
            val currentItem = itemProvider(pageIndex)
            if (currentItem is ResourceItem.PhotoGroupItem) {
                // A non-empty group is advanced by its own GroupImage loop, and GroupImage draws
                // nothing for an empty list, so this branch times empty groups itself.
                if (currentItem.photoList.isEmpty()) {
                    delay(delayDuration)

                    // 播放结束，退出
                    if (pageIndex >= pagerState.pageCount - 1) {
                        App.instance.showToast(
                            App.instance.getLanguageString(R.string.photodetail_slideshow_playtoend)
                        )
                        onDismiss(pageIndex)
                    } else {
                        pagerState.animateScrollToPage(pageIndex + 1)
                    }
                }
            } else {
                delay(delayDuration)
                if (pageIndex >= pagerState.pageCount - 1) {
                    // 播放结束，退出
                    App.instance.showToast(
                        App.instance.getLanguageString(R.string.photodetail_slideshow_playtoend)
                    )
                    onDismiss(pageIndex)
                } else {
                    pagerState.animateScrollToPage(pageIndex + 1)
                }
            }
        }

        // Keyed on the PagerState object, so this collector is started once and follows every
        // currentPage change, including mid-swipe changes before the page settles.
        LaunchedEffect(pagerState) {
            // Collect from the pager state a snapshotFlow reading the currentPage
            snapshotFlow { pagerState.currentPage }.collectLatest { page ->
                //当前页面更新
                val item = itemProvider(page)
                if (item is ResourceItem.PhotoGroupItem) {
                    updateData(item)
                }
                //预加载下一个页面
                if (page < count() - 1) {
                    // Loads the following page's group ahead of time, but only when a next page
                    // exists; single photos are passed to updateData only when they are the
                    // current page.
                    val nextItem = itemProvider(page + 1)
                    if (nextItem is ResourceItem.PhotoGroupItem) {
                        updateData(nextItem)
                    }
                }
                if (item is ResourceItem.PhotoItem) {
                    updateData(item)
                }
            }
        }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize(),
            beyondViewportPageCount = 1,
            userScrollEnabled = true,
        ) { page ->
            val currentItem = itemProvider(page) ?: return@HorizontalPager

            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                if (currentItem is ResourceItem.PhotoItem) {
                    val photo = currentItem.photo
                    SingleImage(
                        photo = photo,
                    ) {
                        // Passes the outer pager's current page so the caller learns where the
                        // viewer was closed.
                        onDismiss.invoke(pagerState.currentPage)
                    }
                } else if (currentItem is ResourceItem.PhotoGroupItem) {
                    // Only the page the slideshow opened on resumes at groupPage; every other
                    // group starts at its first photo.
                    val current = if (page == initialPage) groupPage else 0
                    GroupImage(
                        delayDuration = delayDuration,
                        item = currentItem,
                        page = page,
                        state = pagerState,
                        groupPage = current,
                    ) {
                        onDismiss.invoke(pagerState.currentPage)
                    }
                }
            }
        }

        BackHandler(enabled = true) {
            onDismiss.invoke(pagerState.currentPage)
        }
    }

}

@Composable
private fun GroupImage(
    delayDuration: Long,
    item: ResourceItem.PhotoGroupItem,
    page: Int,
    state: PagerState,
    groupPage: Int,
    onSingleClick: () -> Unit)
{
    val photoList = item.photoList
    // An empty group shows nothing; the outer settledPage effect advances past it.
    if (photoList.isEmpty()) {
        return
    }

    // Clamps the requested start into the list, so groupPage 7 with 5 photos starts at index 4.
    val initializePage = groupPage.coerceIn(0, photoList.size - 1)
    val initialPager = rememberPagerState(
        initialPage = initializePage,
        pageCount = { photoList.size },
    )
    // The delayed outer scroll runs in this scope, not in the effect, so it still fires after the
    // loop breaks. It is cancelled only when GroupImage leaves composition.
    val groupScope = rememberCoroutineScope()
    // Only the group on the visible outer page runs its timer; neighbouring pages composed by
    // beyondViewportPageCount stay still. Leaving this page removes the effect and cancels its
    // loop.
    if (page == state.currentPage) {
        LaunchedEffect(Unit) {
            while (true) {
                // Reads the inner page on every pass, so a manual swipe inside the group changes
                // where the timer continues.
                val currentPage = initialPager.currentPage
                if (currentPage >= initialPager.pageCount - 1) {
                    // 最后一页停留3s
                    if (state.currentPage < state.pageCount - 1) {
                        groupScope.launch {
                            delay(delayDuration)
                            // Skips the jump if the user has already moved the outer pager away
                            // from this group during the delay.
                            if (state.currentPage == page) {
                                state.animateScrollToPage(page + 1)
                            }
                        }
                    } else {
                        delay(delayDuration)
                        App.instance.showToast(
                            App.instance.getLanguageString(R.string.photodetail_slideshow_playtoend)
                        )
                        // onSingleClick is the dismiss callback, so the last group closes the show
                        // after its final photo has been shown.
                        onSingleClick.invoke()
                    }
                    break
                }
                // With 3 photos starting at 0, the loop shows photo 0 for 3 s, then 1, then 2. It
                // reaches the last-page branch at 2, which waits another 3 s before leaving the
                // group.
                delay(delayDuration)
                initialPager.animateScrollToPage(initialPager.currentPage + 1)
            }
        }
    }
    HorizontalPager(
        state = initialPager,
        modifier = Modifier
            .fillMaxSize(),
        beyondViewportPageCount = 1,
        userScrollEnabled = true,
    ) { pageIndex ->
        val assignPhoto = photoList[pageIndex]
        SingleImage(
            photo = assignPhoto,
            onClick = onSingleClick,
        )
    }
}

@Composable
private fun SingleImage(
    photo: Photo,
    onClick: () -> Unit)
{
    // The photo key, together with the chosen url, decides when the zoom state is rebuilt.
    val key = photo.getPhotoKey()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.whiteBlackColor)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Prefers the large url and falls back to medium; if both are empty, only the background
        // box is drawn.
        val url = photo.large.takeIf { it.isNotEmpty() } ?: photo.medium
        if (url.isNotEmpty()) {
            // Remembered per key and url, so the click listener is registered once rather than on
            // every recomposition. A later onClick is not picked up until the key or url changes.
            val state = remember(key, url) {
                ZoomableImageState(PhotoGlideUrl(url))
                    .apply {
                        addListener(onClick, null, null)
                    }
            }

            val isNSFW = photo.showNsfw()

            ZoomableImage(
                modifier = Modifier
                    .fillMaxSize()
                    .then(if (isNSFW) Modifier.blur(100.dp) else Modifier),
                key = key,
                state = state,
                imageWidth = photo.width,
                imageHeight = photo.height,
            )

            if (isNSFW) {
                // The mask's own click handler is empty, while showClick forwards to onClick and
                // settingClick opens the preferences route.
                NsfwMaskView(
                    modifier = Modifier
                        .fillMaxSize()
                        .noRippleClickable {  },
                    showClick = onClick,
                    settingClick = {
                        Router.open("setting/preferences")
                    }
                )
            }
        }
    }
}
