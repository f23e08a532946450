/*
 * Builds pages of generated items from a page-number key, loading forward only because every page
 * has a null prevKey.
 */
package com.app.mobile.pages.example.nested

import androidx.paging.PagingSource
import androidx.paging.PagingState

class ExampleNestedPagingSource(
    private val label: String,
    private val total: Int = 60,
    private val pageSize: Int = 15,
) : PagingSource<Int, ExampleNestedItem>() {

    /**
     * Refresh always goes back to page 0, not to the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, ExampleNestedItem>): Int? = 0

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ExampleNestedItem> {
        val page = params.key ?: 0
        val start = page * pageSize
        // A key past the end returns an empty final page instead of failing.
        if (start >= total) return LoadResult.Page(emptyList(), null, null)
        val end = minOf(start + pageSize, total)
        val items = (start until end).map { ExampleNestedItem(it, "$label #$it") }
        // With the defaults, page 3 covers 45 to 59. End reaches 60, so there is no next key.
        val nextKey = if (end >= total) null else page + 1
        return LoadResult.Page(items, null, nextKey)
    }
}
