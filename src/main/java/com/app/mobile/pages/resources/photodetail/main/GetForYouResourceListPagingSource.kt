/*
 * Pages "for you" resources the same way as the editors' choice source. Refresh returns
 * initialResources with keys from pageInfo, and prepending is closed off with an empty page. Each
 * append builds its request map inline from the cursor key and apiParams before calling the user
 * service.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.Resource

class GetForYouResourceListPagingSource(
    private val initialResources: List<Resource>,
    private val apiParams: ResourceListFlowApiParams.GetForYouResourceList,
    private val pageInfo: ResourceListPageInfo?
) : PagingSource<String, Resource>() {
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
                LoadResult.Page(
                    data = listOf(),
                    prevKey = null,
                    nextKey = null
                )
            }
            is LoadParams.Append -> {
                // A null append key becomes an empty cursor, and the body below then omits the
                // cursor field.
                val cursor = params.key ?: ""

                // Optional fields are only sent when present
                val requestBody = mutableMapOf<String, Any>().apply {
                    // Each append asks for 20 items. The refresh page keeps whatever size
                    // initialResources has.
                    put("size", 20)
                    if (cursor.isNotEmpty()) put("cursor", cursor)
                    // Null options are skipped rather than stored, since the map's Any values
                    // cannot be null.
                    apiParams.filter?.let { put("filter", it) }
                    apiParams.excludeNsfw?.let { put("excludeNsfw", it) }
                }.toMap()

                val response =
                    UserService.getForYouResourceList(requestBody)

                response.toLoadResult()
            }
        }
    }

    /**
     * A null key makes any reload start over from initialResources.
     */
    override fun getRefreshKey(state: PagingState<String, Resource>): String? = null

}
