/*
 * Loads one resource by id and type into a state flow, and builds paged resource-list flows in
 * which the subtype of the list parameters picks the paging source. The top-level helpers work out
 * page sizes, cursor keys and request bodies, turn paged GraphQL responses into Paging load
 * results, and wrap a flow so each emission is passed through a photo-key dedupe collector. The
 * first call to getResourceListFlow fixes the list flow for the life of the ViewModel, so
 * arguments to any later call are ignored. The single-resource load starts in init, and only for a
 * non-empty id.
 */
package com.app.mobile.pages.resources.photodetail.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.ResourceType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import androidx.paging.PagingSource
import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.models.QuestEntry
import com.app.mobile.services.models.Video
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes its id and type from the constructor, so it must be created through the nested Factory
 * when those values are needed.
 */
class ResourceDetailActivityViewModel(
    private val resourceId: String,
    private val resourceType: ResourceType
) : ViewModel() {

    companion object {
        const val API_GET_RESOURCE_LIST = "getResourceList"
        const val API_GET_GALLERY_RESOURCE_LIST = "getGalleryResourceList"
        const val API_GET_SUGGESTED_LICENSING_PHOTO_LIST = "getSuggestedLicensingPhotoList"
        const val API_GET_MY_LIKED_RESOURCE_LIST = "getMyLikedResourceList"
        const val API_GET_MY_FOLLOWING_RESOURCE_LIST = "getMyFollowingResourceList"
        const val API_GET_QUEST_OUTSTANDING_ENTRY_LIST = "getQuestOutstandingEntryList"
        const val API_GET_QUEST_ENTRY_LIST = "getQuestEntryList"
        const val API_GET_WINNING_ENTRIES = "getWinningEntries"
        const val API_GET_MY_RESOURCE_LIST = "getMyResourceList"
        const val API_GET_MY_FILTERED_RESOURCE_LIST = "getMyFilteredResourceList"
        const val API_GET_SIMILAR_PHOTO_LIST = "getSimilarPhotoList"
        const val API_GET_FOR_YOU_RESOURCE_LIST = "getForYouResourceList"
        const val API_GET_FRESH_RESOURCE_LIST = "getFreshResourceList"
        const val API_GET_EDITORS_CHOICE_RESOURCE_LIST = "getEditorsChoiceResourceList"
        const val API_GET_LEADERBOARD_RESOURCE_LIST = "getLeaderboardResourceList"
        const val API_SEARCH_RESOURCE = "searchResource"
        const val SCENE_PREVIEW_ASSETS = "previewAssets"
    }

    /**
     * Stays null until the first getResourceListFlow call and then holds that flow, which every
     * later call returns whatever parameters it is given.
     */
    private var resourceListFlow: Flow<PagingData<Resource>>? = null

    /**
     * Starts as null and is replaced only by a successful load; callers see it read-only through
     * resource.
     */
    private val _resource: MutableStateFlow<Resource?> = MutableStateFlow(null)
    val resource: StateFlow<Resource?> = _resource

    init {
        // An empty id skips the network call, so resource stays null for the life of the
        // ViewModel.
        if (resourceId.isNotEmpty()) {
            load()
        }
    }

    /**
     * Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared; the when
     * is an expression over ResourceType, so a new enum value will not compile until it gets a
     * branch here.
     */
    private fun load() {
        viewModelScope.launch {
            val r = when (resourceType) {
                ResourceType.PHOTO -> ResourceService.getPhotoById(mapOf("id" to resourceId))
                ResourceType.PHOTO_GROUP -> ResourceService.getPhotoGroupById(mapOf("id" to resourceId))
                ResourceType.VIDEO -> ResourceService.getVideoById(mapOf("id" to resourceId))
            }
            // Null data, from a failed or empty response, leaves the current value in place and
            // reports no error to observers.
            r.data?.let {
                _resource.value = it
            }
        }
    }

    /**
     * Builds the paged resource list once; later calls return the cached flow.
     */
    fun getResourceListFlow(
        initialResources: List<Resource>,
        listApiParams: ResourceListFlowApiParams,
        pageInfo: ResourceListPageInfo?,
        freshFoldHandoff: FreshFoldHandoff? = null,
    ): Flow<PagingData<Resource>> {
        // The early return makes this idempotent: a second call with different params or
        // initialResources still gets the first flow.
        resourceListFlow?.let { return it }
        // For-you lists always use the fixed recall size; every other list uses its own size, for
        // example size 0 or null gives the default of 20.
        val pageSize = when (listApiParams) {
            is ResourceListFlowApiParams.GetForYouResourceList -> PHOTO_SWIPE_RECALL_PAGE_SIZE
            else -> listApiParams.pageSizeOrDefault()
        }
        // Prefetch distance and initial load both equal the page size, so with 20 the first load
        // fetches 20 items and the next page is requested once the user is within 20 items of the
        // end. The factory lambda runs again on every invalidation, building a fresh source from
        // the same initialResources and pageInfo.
        val newFlow = Pager(
            PagingConfig(
                pageSize = pageSize,
                prefetchDistance = pageSize,
                initialLoadSize = pageSize,
            ),
            pagingSourceFactory = {
                when (listApiParams) {
                    is ResourceListFlowApiParams.GetSimilarPhotoList -> {
                        // The similar-photo source gets no list parameters, only the seed items
                        // and page info.
                        GetSimilarPhotoListPagingSource(
                            initialResources,
                            pageInfo
                        )
                    }

                    is ResourceListFlowApiParams.GetMyResourceList -> {
                        GetMyResourceListPagingSource(
                            initialResources,
                            listApiParams,
                            pageInfo,
                        )
                    }
                    is ResourceListFlowApiParams.GetMyFilteredResourceList -> {
                        GetMyFilteredResourceListPagingSource(
                            initialResources,
                            listApiParams,
                            pageInfo,
                        )
                    }
                    is ResourceListFlowApiParams.GetResourceList -> {
                        GetResourceListPagingSource(
                            initialResources,
                            listApiParams,
                            pageInfo,
                        )
                    }
                    is ResourceListFlowApiParams.GetGalleryResourceList -> {
                        GetGalleryResourceListPagingSource(
                            initialResources,
                            listApiParams,
                            pageInfo
                        )
                    }

                    is ResourceListFlowApiParams.GetMyLikedResourceList -> {
                        GetMyLikedResourceListPagingSource(
                            initialResources,
                            listApiParams,
                            pageInfo
                        )
                    }

                    is ResourceListFlowApiParams.GetMyFollowingResourceList -> {
                        GetMyFollowingResourceListPagingSource(
                            initialResources,
                            listApiParams,
                            pageInfo
                        )
                    }

                    is ResourceListFlowApiParams.GetForYouResourceList -> {
                        // The for-you source gets only the seed items, with no parameters or page
                        // info.
                        PhotoSwipeRecallPagingSource(initialResources)
                    }

                    is ResourceListFlowApiParams.GetFreshResourceList -> {
                        // The only source that receives freshFoldHandoff; the other branches
                        // ignore it.
                        GetFreshResourceListPagingSource(
                            initialResources,
                            listApiParams,
                            pageInfo,
                            freshFoldHandoff,
                        )
                    }

                    is ResourceListFlowApiParams.GetEditorsChoiceResourceList -> {
                        GetEditorsChoiceResourceListPagingSource(
                            initialResources,
                            listApiParams,
                            pageInfo,
                        )
                    }

                    is ResourceListFlowApiParams.GetLeaderboardResourceList -> {
                        GetLeaderboardResourceListPagingSource(
                            initialResources,
                            listApiParams,
                            pageInfo,
                        )
                    }

                    is ResourceListFlowApiParams.GetQuestOutstandingEntryList -> {
                        GetQuestOutstandingEntryListPagingSource(
                            initialResources,
                            listApiParams,
                            pageInfo,
                        )
                    }

                    is ResourceListFlowApiParams.GetQuestEntryList -> {
                        GetQuestEntryListPagingSource(
                            initialResources,
                            listApiParams,
                            pageInfo,
                        )
                    }

                    is ResourceListFlowApiParams.GetWinningEntries -> {
                        GetWinningEntriesPagingSource(
                            initialResources,
                            listApiParams,
                            pageInfo,
                        )
                    }

                    is ResourceListFlowApiParams.GetSuggestedLicensingPhotoList -> {
                        GetSuggestedLicensingPhotoListPagingSource(
                            initialResources,
                            listApiParams,
                            pageInfo,
                        )
                    }

                    is ResourceListFlowApiParams.SearchResource -> {
                        SearchResourcePagingSource(
                            initialResources,
                            listApiParams,
                            pageInfo,
                        )
                    }
                }
            },
        ).flow.distinctByPhotoKey().cachedIn(viewModelScope)

        // The dedupe wrapper and cachedIn are applied before caching, so all collectors share one
        // set of loaded, deduped pages that lives as long as viewModelScope.
        resourceListFlow = newFlow
        return newFlow
    }

    /**
     * Pages over the given preview resources, loading them all in one page.
     */
    fun getPreviewAssetsFlow(initialResources: List<Resource>): Flow<PagingData<Resource>> =
        Pager(
            PagingConfig(
                pageSize = initialResources.size.coerceAtLeast(1),
                initialLoadSize = initialResources.size.coerceAtLeast(1),
            ),
            pagingSourceFactory = {
                PreviewAssetsPagingSource(initialResources)
            },
        ).flow
            .distinctByPhotoKey()
            .cachedIn(viewModelScope)

    /**
     * Passes the id and type straight to the constructor and returns that ViewModel whatever
     * modelClass is asked for.
     */
    class Factory(
        private val resourceId: String,
        private val resourceType: ResourceType,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ResourceDetailActivityViewModel(resourceId, resourceType) as T
        }
    }
}

/**
 * Fallback page size used when a params type has no size or its size is not positive.
 */
private const val RESOURCE_LIST_PAGE_SIZE = 20

/**
 * Page size for the for-you list, applied in place of any size its params carry.
 */
private const val PHOTO_SWIPE_RECALL_PAGE_SIZE = 5

/**
 * Types without a size branch, such as similar-photo and for-you params, fall to else and get 20;
 * a size of 30 stays 30, while 0 or -3 becomes 20.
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
    // A null key tells Paging there is nothing more to append, so a list without a next page stops
    // here; otherwise endCursor is returned as it is, even if empty.
    !hasNextPage -> null
    else -> endCursor
}

/**
 * Gives a prepend key only when a previous page exists and its start cursor is non-empty; in every
 * other case it returns null, so no prepend is attempted.
 */
fun ResourceListPageInfo?.refreshPrevKeyForPrepend(): String? = when {
    this == null -> null
    !hasPreviousPage -> null
    startCursor.isNotEmpty() -> startCursor
    else -> null
}

/**
 * The cursor is always sent, even when empty, unlike the appendBody builders, which drop an empty
 * cursor.
 */
fun ResourceListFlowApiParams.GetMyResourceList.nextPageBody(cursor: String): Map<String, Any?> =
    mutableMapOf<String, Any?>(
        "cursor" to cursor,
        "size" to pageSizeOrDefault(),
        // Defaults to photos and photo groups when no resource types are given.
        "resourceTypes" to (resourceTypes ?: listOf("PHOTO", "PHOTO_GROUP")),
    ).apply {
        privacy?.let { put("privacy", it) }
        sort?.let { put("sort", it) }
        // An empty keyword is left out, so it is never sent as a blank search filter.
        keyword?.takeIf { it.isNotEmpty() }?.let { put("keyword", it) }
        excludeInReview?.let { put("excludeInReview", it) }
    }

/**
 * Size is always sent; a null or empty cursor is omitted, so a request without a cursor asks for
 * the first page, and each optional filter is added only when set.
 */
fun ResourceListFlowApiParams.GetMyFollowingResourceList.appendBody(cursor: String?): Map<String, Any> =
    buildMap {
        put("size", pageSizeOrDefault())
        cursor?.takeIf { it.isNotEmpty() }?.let { put("cursor", it) }
        resourceTypes?.let { put("resourceTypes", it) }
        excludeNsfw?.let { put("excludeNsfw", it) }
        foldReposts?.let { put("foldReposts", it) }
    }

/**
 * Follows the same rules as the following-list body, with a categories filter added only when it
 * is non-null.
 */
fun ResourceListFlowApiParams.GetEditorsChoiceResourceList.appendBody(cursor: String?): Map<String, Any?> =
    buildMap {
        put("size", pageSizeOrDefault())
        cursor?.takeIf { it.isNotEmpty() }?.let { put("cursor", it) }
        categories?.let { put("categories", it) }
        resourceTypes?.let { put("resourceTypes", it) }
        excludeNsfw?.let { put("excludeNsfw", it) }
    }

/**
 * On success, missing items become an empty page, and prevKey is always null, so these sources
 * never prepend. nextKey is the end cursor only when hasNextPage is true and the cursor is
 * non-empty; for example hasNextPage true with cursor "" gives null and ends the list.
 */
internal fun <T : Resource> GraphqlResponse<out GraphQLPagedResult<T>?>.toLoadResult():
        PagingSource.LoadResult<String, Resource> =
    if (isSuccess) {
        val page = data
        PagingSource.LoadResult.Page(
            data = page?.items.orEmpty(),
            prevKey = null,
            nextKey = page?.pageInfo?.takeIf { it.hasNextPage && !it.endCursor.isNullOrEmpty() }?.endCursor,
        )
    } else {
        // Uses the response's throwable when present, otherwise a generic one, so a failure always
        // reaches Paging as an Error result rather than an empty page.
        PagingSource.LoadResult.Error(throwable ?: Throwable("load failed"))
    }

internal fun GraphqlResponse<GraphQLPagedResult<QuestEntry>>.toResourceLoadResult():
        PagingSource.LoadResult<String, Resource> =
    if (isSuccess) {
        val page = data
        // Entries with no resource and entries whose resource is a Video are dropped, so a page
        // can hold fewer items than requested, or none, while nextKey still points on.
        val resources = page?.items.orEmpty().mapNotNull { it.resource }.filterNot { it is Video }
        PagingSource.LoadResult.Page(
            data = resources,
            prevKey = null,
            nextKey = page
                ?.pageInfo
                ?.takeIf { it.hasNextPage && !it.endCursor.isNullOrEmpty() }
                ?.endCursor,
        )
    } else {
        PagingSource.LoadResult.Error(throwable ?: Throwable("load failed"))
    }

/**
 * Dedupes each [PagingData] emission of a feed flow so each photo key
 * ([com.app.mobile.services.models.getPhotoKey]) appears only once within it.
 */
private fun Flow<PagingData<Resource>>.distinctByPhotoKey(): Flow<PagingData<Resource>> =
    object : Flow<PagingData<Resource>> {
        // Each collection collects the upstream flow anew through a new
        // DistinctByPhotoKeyCollector wrapping the caller's collector, so no state is shared
        // between collectors.
        override suspend fun collect(collector: FlowCollector<PagingData<Resource>>) {
            this@distinctByPhotoKey.collect(DistinctByPhotoKeyCollector(collector))
        }
    }
