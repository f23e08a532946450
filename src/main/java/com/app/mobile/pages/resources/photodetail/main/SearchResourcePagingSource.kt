/*
 * Feeds already fetched search results into Paging and loads further pages from the search service
 * by a string cursor. No state is kept between loads, so each append rebuilds its request from the
 * constructor parameters.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.app.mobile.services.api.services.SearchService
import com.app.mobile.services.models.Resource

/**
 * 搜索资源分页：
 * - Refresh：返回 [initialResources]，prevKey / nextKey 由 [pageInfo] 决定。
 * - Append：按 cursor 调用搜索接口拉取更多。
 * - Prepend：返回空（搜索列表不向上翻页）。
 * - getRefreshKey：始终 null。
 */
internal class SearchResourcePagingSource(
    private val initialResources: List<Resource>,
    private val apiParams: ResourceListFlowApiParams.SearchResource,
    private val pageInfo: ResourceListPageInfo?,
) : PagingSource<String, Resource>() {
    override suspend fun load(
        params: LoadParams<String>,
    ): LoadResult<String, Resource> {
        return when (params) {
            is LoadParams.Refresh -> {
                // No network call on refresh; pageInfo is nullable, so the key helpers run on a
                // possibly null receiver.
                LoadResult.Page(
                    data = initialResources,
                    prevKey = pageInfo.refreshPrevKeyForPrepend(),
                    nextKey = pageInfo.refreshNextKeyForAppend(),
                )
            }
            is LoadParams.Prepend -> {
                // Null keys on both sides end prepending, so Paging stops asking for earlier
                // pages.
                LoadResult.Page(
                    data = emptyList(),
                    prevKey = null,
                    nextKey = null,
                )
            }
            is LoadParams.Append -> {
                // A null key becomes an empty cursor string.
                val cursor = params.key ?: ""
                val params = mutableMapOf<String, Any?>(
                    "keyword" to apiParams.keyword,
                    "cursor" to cursor,
                    "size" to apiParams.pageSizeOrDefault(),
                )
                // Optional filters are added only when set, so absent ones are left out of the map
                // rather than sent as null.
                apiParams.sort?.let { params["sort"] = it }
                apiParams.resourceTypes?.let { params["resourceTypes"] = it }
                apiParams.type?.let { params["type"] = it }
                apiParams.categories?.let { params["categories"] = it }
                apiParams.equipments?.let { params["equipments"] = it }
                apiParams.downloadable?.let { params["downloadable"] = it }
                apiParams.excludeNsfw?.let { params["excludeNsfw"] = it }

                SearchService.searchResource(params).toLoadResult()
            }
        }
    }


    /**
     * A null refresh key means any refresh restarts from initialResources, not from the current
     * scroll position.
     */
    override fun getRefreshKey(state: PagingState<String, Resource>): String? = null
}
