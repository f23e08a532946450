package com.app.mobile.pages.resources.upload.photosedit

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

import com.app.mobile.pages.resources.upload.MediaData

/**
 * Scrolls to pending index after list compaction after removal
 */
suspend fun scrollToPendingIndex(photos: List<MediaData.Photo>, lazyListState: LazyListState, centerScrollOffset: Int, previousPhotosSize: MutableIntState, pendingScrollIndex: MutableIntState, selectedPhotoIndex: MutableIntState) {
    // Check if photos were removed (list size decreased)
    if (photos.size < previousPhotosSize.intValue) {
        // If list shrunk and we have a saved scroll index, scroll to it

        // Only scroll if we have a valid index
        if (pendingScrollIndex.intValue >= 0) {
            // Only scroll if the photos list isn't empty
            if (photos.isNotEmpty()) {
                // Ensure the target index is valid for the current list size
                val targetIndex = pendingScrollIndex.intValue.coerceIn(0, photos.size - 1)

                // Scroll so the target item sits at the center offset
                lazyListState.animateScrollToItem(
                    index = targetIndex,
                    scrollOffset = centerScrollOffset
                )

                // Update selected index to match the scroll position
                selectedPhotoIndex.intValue = targetIndex

                // Clear the saved scroll index
                pendingScrollIndex.intValue = -1
            }
        }
    }

    // Update the size tracker
    previousPhotosSize.intValue = photos.size
}
