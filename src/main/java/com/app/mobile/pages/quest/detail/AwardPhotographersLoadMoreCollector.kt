/*
 * Collects index values from a flow and calls onLoadMore once an index reaches the last four items
 * of the grid.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 获奖摄影师列表：索引进入末尾 4 项范围时触发加载更多。
 */
internal class AwardPhotographersLoadMoreCollector<T>(
    private val gridState: LazyGridState,
    private val onLoadMore: () -> Unit,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val totalItems = gridState.layoutInfo.totalItemsCount
        // With 20 items, any index of 16 or more triggers. An empty grid never does, and each
        // in-range emission triggers again.
        if (totalItems > 0 && value >= totalItems - 4) {
            onLoadMore()
        }
    }
}
