package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.app.mobile.services.api.services.ActivityService
import com.app.mobile.services.models.Resource

/**
 * Liked resources, paged forward only. The first page is the list passed in, and later pages come
 * from ActivityService by cursor.
 */
internal class GetMyLikedResourceListPagingSource(
    initialResources: List<Resource>,
    private val apiParams: ResourceListFlowApiParams.GetMyLikedResourceList,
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
                // get next page using (cursor) in params.key
                // return page data and next/prev key
                val cursor = params.key ?: ""
                // Inside the builder, apiParams still names the constructor property, because this
                // local is not in scope until its declaration ends.
                val apiParams =
                    buildMap {
                        put("size", apiParams.pageSizeOrDefault())
                        // With no resourceTypes given, both photos and photo groups are requested.
                        put(
                            "resourceTypes",
                            apiParams.resourceTypes ?: listOf("PHOTO", "PHOTO_GROUP")
                        )
                        // An empty key sends no cursor.
                        if (cursor.isNotEmpty()) {
                            put("cursor", cursor)
                        }
                        // Sort and search text are left out of the request when null.
                        apiParams.sort?.let { put("sort", it) }
                        apiParams.searchText?.let { put("searchText", it) }
                    }
                val data = ActivityService.getMyLikedResourceList(apiParams)
                data.toLoadResult()
            }

            is LoadParams.Refresh -> {
                // The first page is the list that was already loaded.
                LoadResult.Page(
                    data = initialResources,
                    prevKey = pageInfo.refreshPrevKeyForPrepend(),
                    nextKey = pageInfo.refreshNextKeyForAppend(),
                )
            }
        }
}
