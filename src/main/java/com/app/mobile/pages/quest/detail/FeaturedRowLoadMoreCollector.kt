/*
 * Collects index values and calls onLoadMore when an index falls within the last six items of the
 * horizontal list.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 横滑行：索引进入末尾 6 项范围时触发加载更多。
 */
internal class FeaturedRowLoadMoreCollector<T>(
    private val rowState: LazyListState,
    private val onLoadMore: () -> Unit,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val totalItems = rowState.layoutInfo.totalItemsCount
        // With 30 items, any index of 24 or more triggers; zero items never does.
        if (totalItems > 0 && value >= totalItems - 6) {
            onLoadMore()
        }
    }
}
