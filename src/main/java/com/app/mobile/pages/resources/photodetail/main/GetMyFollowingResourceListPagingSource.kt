/*
 * Pages resources from accounts the user follows, starting from a preloaded list. Refresh returns
 * that list with keys from the optional page info, prepend ends with an empty page, and each
 * append asks the user service for the next page.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.Resource

class GetMyFollowingResourceListPagingSource(
    private val initialResources: List<Resource>,
    private val apiParams: ResourceListFlowApiParams.GetMyFollowingResourceList,
    private val pageInfo: ResourceListPageInfo?,
) : PagingSource<String, Resource>() {

    /**
     * Null here means a refresh never resumes from a scroll position; the Refresh branch returns
     * the preloaded list regardless.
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
                // The raw, possibly null key goes to appendBody, whose result is the entire
                // request map sent to the service.
                val map = apiParams.appendBody(params.key)
                UserService.getMyFollowingResourceList(map).toLoadResult()
            }
        }
}
