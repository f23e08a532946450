/*
 * Suspends until the pager has animated to the given page index.
 */
package com.app.mobile.pages.photolibrary

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToPage(pagerState: PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
