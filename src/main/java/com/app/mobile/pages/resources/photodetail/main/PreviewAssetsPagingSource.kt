/*
 * Serves a fixed list: refresh returns the initial resources as one page with both keys null, and
 * any append or prepend returns an empty page, so nothing beyond the initial list is loaded.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.app.mobile.services.models.Resource

class PreviewAssetsPagingSource(
    private val initialResources: List<Resource>,
) : PagingSource<String, Resource>() {
    override suspend fun load(params: LoadParams<String>): LoadResult<String, Resource> {
        return when (params) {
            is LoadParams.Refresh -> LoadResult.Page(
                data = initialResources,
                prevKey = null,
                nextKey = null,
            )
            is LoadParams.Append,
            is LoadParams.Prepend -> LoadResult.Page(
                data = emptyList(),
                prevKey = null,
                nextKey = null,
            )
        }
    }

    /**
     * Refresh ignores its key and always returns the full initial list.
     */
    override fun getRefreshKey(state: PagingState<String, Resource>): String? = null
}
