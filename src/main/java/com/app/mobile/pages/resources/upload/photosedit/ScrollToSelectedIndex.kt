/*
 * Animates the list to a requested index, then records it as the selected photo and notifies the
 * caller.
 */
package com.app.mobile.pages.resources.upload.photosedit

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

import com.app.mobile.pages.resources.upload.MediaData

suspend fun scrollToSelectedIndex(scrollToIndex: Int, photos: List<MediaData.Photo>, lazyListState: LazyListState, onScrolledToIndex: () -> Unit, selectedPhotoIndex: MutableIntState) {
    // A negative or too-large index does nothing, so the callback is not called.
    if (scrollToIndex >= 0 && scrollToIndex < photos.size) {
        lazyListState.animateScrollToItem(scrollToIndex)
        selectedPhotoIndex.intValue = scrollToIndex
        onScrolledToIndex()
    }
}
