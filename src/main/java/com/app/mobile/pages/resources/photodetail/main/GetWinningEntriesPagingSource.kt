/*
 * Pages quest winning entries. Refresh serves the resources already in memory with keys from
 * pageInfo, each append requests the next page from QuestService by cursor and page size only, and
 * prepend always returns an empty page with null keys.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.app.mobile.services.api.services.QuestService
import com.app.mobile.services.models.Resource

internal class GetWinningEntriesPagingSource(
    private val initialResources: List<Resource>,
    private val apiParams: ResourceListFlowApiParams.GetWinningEntries,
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

            is LoadParams.Append -> {
                val cursor = params.key.orEmpty()
                val result = QuestService.getWinningEntries(
                    buildMap<String, Any> {
                        put("size", apiParams.pageSizeOrDefault())
                        // An empty or null key is left out of the request instead of being sent as
                        // an empty cursor.
                        if (cursor.isNotEmpty()) {
                            put("cursor", cursor)
                        }
                    }
                )
                // The conversion here is toResourceLoadResult, not the toLoadResult used by the
                // other sources.
                result.toResourceLoadResult()
            }

            is LoadParams.Prepend -> LoadResult.Page(
                data = emptyList(),
                prevKey = null,
                nextKey = null,
            )
        }
    }

    override fun getRefreshKey(state: PagingState<String, Resource>): String? = null
}
