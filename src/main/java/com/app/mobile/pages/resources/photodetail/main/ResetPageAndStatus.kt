package com.app.mobile.pages.resources.photodetail.main

import androidx.compose.foundation.pager.PagerState
import com.app.mobile.pages.resources.photodetail.PhotoDetailStatus
import com.app.mobile.pages.resources.photodetail.PhotoDetailViewModel
import kotlinx.coroutines.delay

/**
 * Jumps to the given page, then restores the normal status and stops the slide show.
 */
private suspend fun resetPageAndStatus(
    pagerState: PagerState,
    index: Int,
    isLand: Boolean,
    viewModel: PhotoDetailViewModel,
) {
    // Jumps without animation; offset fraction 0 lands exactly on the page, not between pages.
    pagerState.scrollToPage(index, pageOffsetFraction = 0f)
    delay(100)
    // Only the status for the current orientation is reset; the other keeps its value.
    if (isLand) {
        viewModel.landStatus.value = PhotoDetailStatus.NORMAL
    } else {
        viewModel.status.value = PhotoDetailStatus.NORMAL
    }
    viewModel.stopSlideShow()
}
