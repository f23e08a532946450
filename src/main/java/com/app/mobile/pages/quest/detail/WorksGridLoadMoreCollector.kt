/*
 * Collects index values and calls onLoadMore when an index enters the last six items of the
 * staggered grid.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 网格作品墙：索引进入末尾 6 项范围时触发加载更多。
 */
internal class WorksGridLoadMoreCollector<T>(
    private val gridState: LazyStaggeredGridState,
    private val onLoadMore: () -> Unit,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val totalItems = gridState.layoutInfo.totalItemsCount
        // For 12 items the threshold is index 6; an empty grid never triggers.
        if (totalItems > 0 && value >= totalItems - 6) {
            onLoadMore()
        }
    }
}
