/*
 * Serves resources as pages: the first page is the in-memory initialResources and later pages come
 * from the editors' choice endpoint. Refresh takes its keys from pageInfo, each append builds a
 * request body from its key and converts the service response into a load result, and prepending
 * always yields an empty page.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.Resource

class GetEditorsChoiceResourceListPagingSource(
    private val initialResources: List<Resource>,
    private val apiParams: ResourceListFlowApiParams.GetEditorsChoiceResourceList,
    private val pageInfo: ResourceListPageInfo?
) :
    PagingSource<String, Resource>() {
    override suspend fun load(params: LoadParams<String>): LoadResult<String, Resource> {
        return when (params) {
            is LoadParams.Refresh -> {
                LoadResult.Page(
                    data = initialResources,
                    prevKey = pageInfo.refreshPrevKeyForPrepend(),
                    nextKey = pageInfo.refreshNextKeyForAppend()
                )
            }
            is LoadParams.Prepend -> {
                // Null keys on both sides end prepending, so a non-null prevKey from refresh leads
                // to this one empty page and no more.
                LoadResult.Page(
                    data = listOf(),
                    prevKey = null,
                    nextKey = null
                )
            }
            is LoadParams.Append -> {
                val requestBody =
                    apiParams.appendBody(params.key)

                val response =
                    ResourceService.getEditorsChoiceResourceList(requestBody)

                response.toLoadResult()
            }
        }
    }

    /**
     * With a null refresh key, a reload after invalidation returns initialResources again, because
     * Refresh ignores its key.
     */
    override fun getRefreshKey(state: PagingState<String, Resource>): String? = null
}
