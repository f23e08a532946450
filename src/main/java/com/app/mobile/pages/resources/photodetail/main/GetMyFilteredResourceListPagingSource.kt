/*
 * Pages the current user's own resources under a set of optional filters, starting from a
 * preloaded list. Refresh serves that list with keys from the optional page info, and prepend
 * always ends with an empty page. Each append sends the cursor, page size and whichever filters
 * are set to the resource service, and converts the reply into the next page.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.Resource

class GetMyFilteredResourceListPagingSource(
    private val initialResources: List<Resource>,
    private val apiParams: ResourceListFlowApiParams.GetMyFilteredResourceList,
    private val pageInfo: ResourceListPageInfo?,
) : PagingSource<String, Resource>() {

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
                // A null key is sent as an empty cursor rather than omitted.
                val cursor = params.key.orEmpty()
                val map =
                    mutableMapOf<String, Any>(
                        "cursor" to cursor,
                        "size" to apiParams.pageSizeOrDefault(),
                    )
                // Each filter below is added only when non-null, so an unset filter is absent from
                // the request rather than sent as null. With none set, the map holds just cursor
                // and size.
                apiParams.resourceTypes?.let { map["resourceTypes"] = it }
                apiParams.sort?.let { map["sort"] = it }
                apiParams.excludeInReview?.let { map["excludeInReview"] = it }
                apiParams.excludePrivateBySelf?.let { map["excludePrivateBySelf"] = it }
                apiParams.excludeNsfw?.let { map["excludeNsfw"] = it }
                apiParams.excludeAigc?.let { map["excludeAigc"] = it }
                apiParams.excludeAutoPrivate?.let { map["excludeAutoPrivate"] = it }
                apiParams.excludedLicensing?.let { map["excludedLicensing"] = it }
                ResourceService.getMyFilteredResourceList(map).toLoadResult()
            }
        }
}
