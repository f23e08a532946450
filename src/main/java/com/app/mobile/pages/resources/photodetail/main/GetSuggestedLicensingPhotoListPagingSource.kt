/*
 * Pages suggested licensing photos. Refresh serves the resources already in memory with keys from
 * pageInfo, each append fetches the next page from LicensingService by cursor, and prepend always
 * returns an empty page with null keys, so nothing loads before the start.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.app.mobile.services.api.services.LicensingService
import com.app.mobile.services.models.Resource

internal class GetSuggestedLicensingPhotoListPagingSource(
    private val initialResources: List<Resource>,
    private val apiParams: ResourceListFlowApiParams.GetSuggestedLicensingPhotoList,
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
                val result = LicensingService.getSuggestedLicensingPhotoList(
                    buildMap<String, Any> {
                        put("size", apiParams.pageSizeOrDefault())
                        // An empty or null key is omitted, so that request carries no cursor at
                        // all.
                        if (cursor.isNotEmpty()) {
                            put("cursor", cursor)
                        }
                        // qualityTier is sent only when set.
                        apiParams.qualityTier?.let { put("qualityTier", it) }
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

    /**
     * Refresh ignores its key, so null is harmless.
     */
    override fun getRefreshKey(state: PagingState<String, Resource>): String? = null
}
