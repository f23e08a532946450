/*
 * Adapts a cursor-based GraphQL fetch to Paging: subclasses implement the two-argument load, and
 * the Paging override turns its response into a forward-only page or an error. Keys are cursor
 * strings, and the first load passes an empty cursor.
 */
package com.app.mobile.common.view.list

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.app.mobile.services.api.core.ErrorCode
import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse

abstract class PagingListPageSource<T : Any> : PagingSource<String, T>() {

    /**
     * Returning null makes a refresh start again from the first page, with an empty cursor.
     */
    override fun getRefreshKey(state: PagingState<String, T>): String? {
        return null
    }

    override suspend fun load(params: PagingSource.LoadParams<String>): PagingSource.LoadResult<String, T> {
        val key = params.key ?: ""
        val response = load(key, params.loadSize)
        return if (response.isSuccess()) {
            val endCursor = response.data?.pageInfo?.endCursor ?: ""
            val pageList = response.data?.items ?: emptyList()
            // Paging stops unless hasNextPage is true and endCursor is non-empty.
            val nextCursor = if (response.data?.pageInfo?.hasNextPage == true && endCursor.isNotEmpty()) endCursor else null
            PagingSource.LoadResult.Page(
                data = pageList,
                prevKey = null,
                nextKey = nextCursor
            )
        } else {
            PagingSource.LoadResult.Error(
                Throwable(
                    ErrorCode.getErrorDescription(response),
                    response.throwable
                )
            )
        }
    }

    abstract suspend fun load(
        cursor: String,
        loadSize: Int,
    ): GraphqlResponse<GraphQLPagedResult<T>>
}
