/*
 * Exposes one pager and one collapsing top-bar behavior together, so callers can read the current
 * page and the collapse progress and can drive tab changes or header expansion from a coroutine.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.app.mobile.common.nested

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TopAppBarScrollBehavior
import com.canlioya.appbarlayoutcompose.expandAnimating

/**
 * 外部操作 Pager / 折叠头状态的句柄。所有方法均为
 * suspend 函数，请在协程作用域内调用。
 */
class PXNestedViewState(
    val pagerState: PagerState,
    val scrollBehavior: TopAppBarScrollBehavior,
) {
    val currentPage: Int get() = pagerState.currentPage
    /**
     * Read from the Material3 app-bar state, where 0 means fully expanded and 1 means fully
     * collapsed.
     */
    val collapsedFraction: Float get() = scrollBehavior.state.collapsedFraction

    /** 动画切到指定 tab。 */
    suspend fun selectTab(index: Int) {
        pagerState.animateScrollToPage(index)
    }

    /** 直接跳到指定 tab，不带动画。 */
    suspend fun scrollToTab(index: Int) {
        pagerState.scrollToPage(index)
    }

    /** 把折叠头平滑展开。 */
    suspend fun expandHeader() {
        scrollBehavior.expandAnimating()
    }
}
