package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.app.mobile.services.api.services.QuestService
import com.app.mobile.services.models.Resource

/**
 * Entries of one quest contest, paged forward only. Refresh serves the list passed in, and appends
 * fetch from QuestService by cursor.
 */
internal class GetQuestEntryListPagingSource(
    initialResources: List<Resource>,
    private val apiParams: ResourceListFlowApiParams.GetQuestEntryList,
    private val pageInfo: ResourceListPageInfo?,
) : PagingSource<String, Resource>() {
    private val initialResources = initialResources

    override fun getRefreshKey(state: PagingState<String, Resource>): String? {
        // Refresh always starts again from the initial resources.
        return null
    }

    override suspend fun load(
        params: LoadParams<String>,
    ): LoadResult<String, Resource> =
        when (params) {
            is LoadParams.Prepend -> {
                // There is no previous page, so prepend yields an empty page.
                LoadResult.Page(
                    data = listOf(),
                    prevKey = null, // Only paging forward.
                    nextKey = null,
                )
            }

            is LoadParams.Append -> {
                // get next page using (cursor) in params.key
                // return page data and next/prev key
                val cursor = params.key ?: ""
                // In this builder, apiParams is still the constructor property. The local shadows
                // it only after this statement.
                val apiParams =
                    buildMap {
                        // questId and contestId go on every page, so later pages stay in the same
                        // quest and contest.
                        put("questId", apiParams.questId)
                        put("contestId", apiParams.contestId)
                        put("size", apiParams.pageSizeOrDefault())
                        // An empty key sends no cursor.
                        if (cursor.isNotEmpty()) {
                            put("cursor", cursor)
                        }
                    }
                val data = QuestService.getQuestEntryList(apiParams)
                data.toResourceLoadResult()
            }

            is LoadParams.Refresh -> {
                // The first page is the list that was already loaded.
                LoadResult.Page(
                    data = initialResources,
                    prevKey = pageInfo.refreshPrevKeyForPrepend(),
                    nextKey = pageInfo.refreshNextKeyForAppend(),
                )
            }
        }
}
