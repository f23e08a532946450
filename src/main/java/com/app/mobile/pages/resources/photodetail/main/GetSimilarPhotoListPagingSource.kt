/*
 * Pages a fixed similar-photo list. Refresh returns the in-memory resources with keys from
 * pageInfo, while append and prepend always return empty pages with null keys, so no request is
 * ever made and paging stops after the first page.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.app.mobile.services.models.Resource

internal class GetSimilarPhotoListPagingSource(
    private val initialResources: List<Resource>,
    private val pageInfo: ResourceListPageInfo?,
) : PagingSource<String, Resource>() {
    override suspend fun load(params: LoadParams<String>): LoadResult<String, Resource> {
        return when (params) {
            is LoadParams.Refresh -> {
                LoadResult.Page(
                    data = initialResources,
                    prevKey = pageInfo.refreshPrevKeyForPrepend(),
                    nextKey = pageInfo.refreshNextKeyForAppend(),
                )
            }

            is LoadParams.Append -> LoadResult.Page(
                data = emptyList(),
                prevKey = null,
                nextKey = null,
            )

            is LoadParams.Prepend -> LoadResult.Page(
                data = emptyList(),
                prevKey = null,
                nextKey = null,
            )
        }
    }

    /**
     * Refresh ignores its key and always reloads the in-memory list, so returning null here
     * changes nothing.
     */
    override fun getRefreshKey(state: PagingState<String, Resource>): String? = null
}
