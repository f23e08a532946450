/*
 * Pages photos outward from an anchor photo, fetching batches of five from the resource service
 * with string offset keys. Refresh returns the initial list and opens both directions at key "0";
 * appends request the right side, prepends the left. With no anchor photo, the initial list is
 * served as a single page with both directions closed.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.Resource

class PhotoSwipeRecallPagingSource(
    private val initialResources: List<Resource>,
) : PagingSource<String, Resource>() {
    /**
     * Empty when the list is empty or starts with a non-Photo item.
     */
    private val anchorPhotoId = initialResources.firstOrNull()?.let { it as? Photo }?.id.orEmpty()

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Resource> {
        if (anchorPhotoId.isEmpty()) {
            return LoadResult.Page(data = initialResources, prevKey = null, nextKey = null)
        }
        // Both directions start at offset 0 around the anchor photo.
        if (params is LoadParams.Refresh) {
            return LoadResult.Page(data = initialResources, prevKey = "0", nextKey = "0")
        }

        // A missing or non-numeric key falls back to offset 0.
        val offset = params.key?.toIntOrNull() ?: 0
        val direction = when (params) {
            is LoadParams.Append -> "RIGHT"
            else -> "LEFT"
        }
        val response = try {
            ResourceService.getPhotoSwipeRecall(
                mapOf(
                    "photoId" to anchorPhotoId,
                    "direction" to direction,
                    "offset" to offset,
                    "limit" to 5,
                )
            )
        } catch (error: Throwable) {
            return LoadResult.Error(error)
        }

        return try {
            val result = response.data
                ?: return LoadResult.Error(IllegalStateException(response.errorMessage.ifEmpty { "photo swipe recall failed" }))
            // Offset 5 plus 5 returned photos gives key "10"; it is kept only for the requested
            // direction while hasMore is set and the batch is non-empty.
            val nextKey = (offset + result.photos.size).toString()
            // Prepend batches are reversed before going ahead of the loaded items.
            LoadResult.Page(
                data = when (params) {
                    is LoadParams.Prepend -> result.photos.reversed()
                    else -> result.photos
                },
                prevKey = nextKey.takeIf { params is LoadParams.Prepend && result.hasMore && result.photos.isNotEmpty() },
                nextKey = nextKey.takeIf { params is LoadParams.Append && result.hasMore && result.photos.isNotEmpty() },
            )
        } catch (error: Throwable) {
            LoadResult.Error(error)
        }
    }

    override fun getRefreshKey(state: PagingState<String, Resource>): String? = null
}
