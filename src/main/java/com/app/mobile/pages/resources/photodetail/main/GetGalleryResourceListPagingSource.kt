/*
 * Pages a gallery's resources for a list screen, starting from resources already in hand. Refresh
 * gives Paging the preloaded list, with keys taken from the optional page info. Prepend always
 * ends at an empty page. Each append sends the cursor key, gallery id, page size and optional NSFW
 * filter to the resource service and turns the reply into the next page.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.Resource

class GetGalleryResourceListPagingSource(
    private val initialResources: List<Resource>,
    private val apiParams: ResourceListFlowApiParams.GetGalleryResourceList,
    private val pageInfo: ResourceListPageInfo?,
) : PagingSource<String, Resource>() {

    /**
     * Read once at construction, so every append queries the same gallery.
     */
    private val galleryId = apiParams.id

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
                // A null append key becomes an empty string, and the cursor entry is sent even
                // then.
                val cursor = params.key.orEmpty()
                val map =
                    mutableMapOf<String, Any>(
                        "id" to galleryId,
                        "cursor" to cursor,
                        "size" to apiParams.pageSizeOrDefault(),
                    )
                // The NSFW flag is added only when set, so an unset flag is absent from the
                // request.
                apiParams.excludeNsfw?.let { map["excludeNsfw"] = it }
                ResourceService.getGalleryResourceList(map).toLoadResult()
            }
        }
}
