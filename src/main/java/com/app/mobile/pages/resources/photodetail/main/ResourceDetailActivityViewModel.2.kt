package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingData
import androidx.paging.PagingSource
import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.models.QuestEntry
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.Video
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private const val RESOURCE_LIST_PAGE_SIZE = 20

private const val PHOTO_SWIPE_RECALL_PAGE_SIZE = 5

/**
 * Only the listed variants supply a size. Other variants, and a null, zero or negative size, fall
 * back to 20. For example, size 0 gives 20.
 */
fun ResourceListFlowApiParams.pageSizeOrDefault(): Int = when (this) {
    is ResourceListFlowApiParams.GetMyResourceList -> size
    is ResourceListFlowApiParams.GetMyFilteredResourceList -> size
    is ResourceListFlowApiParams.GetResourceList -> size
    is ResourceListFlowApiParams.GetGalleryResourceList -> size
    is ResourceListFlowApiParams.GetMyLikedResourceList -> size
    is ResourceListFlowApiParams.GetMyFollowingResourceList -> size
    is ResourceListFlowApiParams.GetFreshResourceList -> size
    is ResourceListFlowApiParams.GetEditorsChoiceResourceList -> size
    is ResourceListFlowApiParams.GetLeaderboardResourceList -> size
    is ResourceListFlowApiParams.GetWinningEntries -> size
    is ResourceListFlowApiParams.GetQuestOutstandingEntryList -> size
    is ResourceListFlowApiParams.GetQuestEntryList -> size
    is ResourceListFlowApiParams.GetSuggestedLicensingPhotoList -> size
    is ResourceListFlowApiParams.SearchResource -> size
    else -> null
}?.takeIf { it > 0 } ?: RESOURCE_LIST_PAGE_SIZE

fun ResourceListPageInfo?.refreshNextKeyForAppend(): String? = when {
    // Without page info an empty key is returned rather than ending the list.
    this == null -> ""
    // A null key tells Paging that no page follows, so appending stops.
    !hasNextPage -> null
    else -> endCursor
}

/**
 * A prepend key is returned only when a previous page exists and its start cursor is non-empty.
 * Otherwise null stops prepending.
 */
fun ResourceListPageInfo?.refreshPrevKeyForPrepend(): String? = when {
    this == null -> null
    !hasPreviousPage -> null
    startCursor.isNotEmpty() -> startCursor
    else -> null
}

fun ResourceListFlowApiParams.GetMyResourceList.nextPageBody(cursor: String): Map<String, Any?> =
    mutableMapOf<String, Any?>(
        "cursor" to cursor,
        "size" to pageSizeOrDefault(),
        // Defaults to photos and photo groups when no resource types are given.
        "resourceTypes" to (resourceTypes ?: listOf("PHOTO", "PHOTO_GROUP")),
    ).apply {
        // Optional filters are sent only when set. An empty keyword is left out, just as a null
        // one is.
        privacy?.let { put("privacy", it) }
        sort?.let { put("sort", it) }
        keyword?.takeIf { it.isNotEmpty() }?.let { put("keyword", it) }
        excludeInReview?.let { put("excludeInReview", it) }
    }

fun ResourceListFlowApiParams.GetMyFollowingResourceList.appendBody(cursor: String?): Map<String, Any?> =
    buildMap {
        put("size", pageSizeOrDefault())
        // A null or empty cursor omits the key, so the request asks for the first page.
        cursor?.takeIf { it.isNotEmpty() }?.let { put("cursor", it) }
        resourceTypes?.let { put("resourceTypes", it) }
        excludeNsfw?.let { put("excludeNsfw", it) }
        foldReposts?.let { put("foldReposts", it) }
    }

fun ResourceListFlowApiParams.GetEditorsChoiceResourceList.appendBody(cursor: String?): Map<String, Any?> =
    buildMap {
        put("size", pageSizeOrDefault())
        cursor?.takeIf { it.isNotEmpty() }?.let { put("cursor", it) }
        categories?.let { put("categories", it) }
        resourceTypes?.let { put("resourceTypes", it) }
        excludeNsfw?.let { put("excludeNsfw", it) }
    }

/**
 * prevKey is always null, so these feeds only append. nextKey is null when there is no next page
 * or the end cursor is empty, which ends the feed.
 */
private fun <T : Resource> GraphqlResponse<GraphQLPagedResult<T>>.toLoadResult():
        PagingSource.LoadResult<String, Resource> =
    if (isSuccess) {
        val page = data
        PagingSource.LoadResult.Page(
            data = page?.items.orEmpty(),
            prevKey = null,
            nextKey = page?.pageInfo?.takeIf { it.hasNextPage && it.endCursor.isNotEmpty() }?.endCursor,
        )
    } else {
        // A failed response without its own throwable still yields an Error carrying a generic
        // one.
        PagingSource.LoadResult.Error(throwable ?: Throwable("load failed"))
    }

private fun GraphqlResponse<GraphQLPagedResult<QuestEntry>>.toResourceLoadResult():
        PagingSource.LoadResult<String, Resource> =
    if (isSuccess) {
        val page = data
        // Entries without a resource, and video resources, are dropped. A page can hold fewer
        // items than requested, even none, while nextKey still continues paging.
        val resources = page?.items.orEmpty().mapNotNull { it.resource }.filterNot { it is Video }
        PagingSource.LoadResult.Page(
            data = resources,
            prevKey = null,
            nextKey = page
                ?.pageInfo
                ?.takeIf { it.hasNextPage && it.endCursor.isNotEmpty() }
                ?.endCursor,
        )
    } else {
        PagingSource.LoadResult.Error(throwable ?: Throwable("load failed"))
    }

/**
 * Dedupes each [PagingData] emission of a feed flow so each photo key
 * ([com.app.mobile.services.models.getPhotoKey]) appears only once within it.
 */
private fun distinctByPhotoKey(upstream: Flow<PagingData<Resource>>): Flow<PagingData<Resource>> =
    object : Flow<PagingData<Resource>> {
        override suspend fun collect(collector: FlowCollector<PagingData<Resource>>) {
            upstream.collect(DistinctByPhotoKeyCollector(collector))
        }
    }
