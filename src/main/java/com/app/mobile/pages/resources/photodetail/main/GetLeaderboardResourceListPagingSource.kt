/*
 * Pages leaderboard resources, starting from a preloaded list. Refresh returns that list with keys
 * derived from the optional page info, and prepend stops at an empty page. Each append builds a
 * request from page size, leaderboard type, cursor and NSFW filter, and turns the resource
 * service's reply into the next page.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.Resource

class GetLeaderboardResourceListPagingSource(
    private val initialResources: List<Resource>,
    private val apiParams: ResourceListFlowApiParams.GetLeaderboardResourceList,
    private val pageInfo: ResourceListPageInfo?,
) : PagingSource<String, Resource>() {

    /**
     * Returning null means a refresh never resumes from a scroll position; the Refresh branch
     * returns the preloaded list regardless.
     */
    override fun getRefreshKey(state: PagingState<String, Resource>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Resource> =
        when (params) {
            // Refresh serves the preloaded page; earlier pages are never fetched.
            is LoadParams.Refresh ->
                LoadResult.Page(
                    data = initialResources,
                    prevKey = pageInfo.refreshPrevKeyForPrepend(),
                    nextKey = pageInfo.refreshNextKeyForAppend(),
                )

            is LoadParams.Prepend -> LoadResult.Page(data = emptyList(), prevKey = null, nextKey = null)

            is LoadParams.Append -> {
                val cursor = params.key.orEmpty()
                val map =
                    buildMap {
                        put("size", apiParams.pageSizeOrDefault())
                        // A null type falls back to WEEKLY, so the type entry is always present.
                        put("type", apiParams.type ?: "WEEKLY")
                        // A null or empty key leaves cursor out of the request entirely rather
                        // than sending an empty value.
                        if (cursor.isNotEmpty()) put("cursor", cursor)
                        apiParams.excludeNsfw?.let { put("excludeNsfw", it) }
                    }
                ResourceService.getLeaderboardResourceList(map).toLoadResult()
            }
        }
}
