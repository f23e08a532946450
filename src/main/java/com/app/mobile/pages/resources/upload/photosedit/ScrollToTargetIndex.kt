/*
 * Suspends until the list has animated to the target item, with the given scroll offset applied.
 */
package com.app.mobile.pages.resources.upload.photosedit

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToTargetIndex(
    lazyListState: LazyListState,
    targetIndex: Int,
    centerScrollOffset: Int
) {
    lazyListState.animateScrollToItem(
        index = targetIndex,
        scrollOffset = centerScrollOffset
    )
}
