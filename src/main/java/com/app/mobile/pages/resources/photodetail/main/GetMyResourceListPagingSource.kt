/*
 * Feeds the Paging library a forward-only list of the user's own resources. Refresh serves the
 * already-loaded initial resources, with keys taken from pageInfo. Append fetches the next page
 * from ResourceService, using the cursor key. Prepend always yields an empty page.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.Resource

internal class GetMyResourceListPagingSource(
    initialResources: List<Resource>,
    private val apiParams: ResourceListFlowApiParams.GetMyResourceList,
    private val pageInfo: ResourceListPageInfo?,
) : PagingSource<String, Resource>() {
    private val initialResources = initialResources

    override fun getRefreshKey(state: PagingState<String, Resource>): String? {
        // Refresh always starts again from the initial resources.
        return null
    }

    override suspend fun load(
        params: LoadParams<String>,
    ): LoadResult<String, Resource> =
        when (params) {
            is LoadParams.Prepend -> {
                // There is no previous page, so prepend yields an empty page.
                LoadResult.Page(
                    data = listOf(),
                    prevKey = null, // Only paging forward.
                    nextKey = null,
                )
            }

            is LoadParams.Append -> {
                val cursor = params.key ?: ""
                // The local name shadows the constructor property, but the right-hand side still
                // reads the property because a local is not in scope in its own initializer.
                val apiParams = apiParams.nextPageBody(cursor)
                val data = ResourceService.getMyResourceList(apiParams)
                data.toLoadResult()
            }

            is LoadParams.Refresh -> {
                // Refresh ignores params.key and rebuilds from initialResources; the key helpers
                // are called directly on the nullable pageInfo.
                LoadResult.Page(
                    data = initialResources,
                    prevKey = pageInfo.refreshPrevKeyForPrepend(),
                    nextKey = pageInfo.refreshNextKeyForAppend(),
                )
            }
        }
}
