/*
 * Takes last-visible indices from a flow and calls onLoadMore whenever shouldLoadMoreAwardWorks
 * accepts that index with the grid's item count.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import kotlinx.coroutines.flow.FlowCollector

private class AwardWorksLoadMoreCollector(
    private val gridState: LazyStaggeredGridState,
    private val onLoadMore: () -> Unit
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val lastVisible = value
        // The total count is read again at each emission.
        if (shouldLoadMoreAwardWorks(lastVisible, gridState.layoutInfo.totalItemsCount)) onLoadMore()
    }
}
