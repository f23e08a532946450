/*
 * Reports the pager's current page to the given callback, reading it at call time.
 */
package com.app.mobile.common.viewer

import androidx.compose.foundation.pager.PagerState

private fun notifyPageChanged(onPageChanged: (Int) -> Unit, pagerState: PagerState) {
    onPageChanged(pagerState.currentPage)
}
