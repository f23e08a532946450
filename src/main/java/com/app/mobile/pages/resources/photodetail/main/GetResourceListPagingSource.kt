/*
 * Pages a resource list with string cursors: refresh serves the in-memory resources, each append
 * asks ResourceService for the next page, and prepend always returns an empty page without keys.
 * The owner id is resolved once at construction and reused by every append.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.Resource

internal class GetResourceListPagingSource(
    private val initialResources: List<Resource>,
    private val apiParams: ResourceListFlowApiParams.GetResourceList,
    private val pageInfo: ResourceListPageInfo?,
) : PagingSource<String, Resource>() {
    // Without an explicit id, fall back to the uploader of the first photo that has one.
    private val ownerId: String = apiParams.id.ifEmpty {
        initialResources.asSequence()
            .filterIsInstance<Photo>()
            .mapNotNull { photo -> photo.uploader?.id }
            .firstOrNull()
            .orEmpty()
    }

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
                // Null becomes empty, and unlike the other sources the cursor is sent even when
                // empty.
                val cursor = params.key.orEmpty()
                val result = ResourceService.getResourceList(
                    buildMap<String, Any> {
                        put("id", ownerId)
                        put("cursor", cursor)
                        put("size", apiParams.pageSizeOrDefault())
                        // Null types default to photos and photo groups; sort and excludeNsfw are
                        // sent only when set.
                        put("resourceTypes", apiParams.resourceTypes ?: listOf("PHOTO", "PHOTO_GROUP"))
                        apiParams.sort?.let { put("sort", it) }
                        apiParams.excludeNsfw?.let { put("excludeNsfw", it) }
                    }
                )
                result.toLoadResult()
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
