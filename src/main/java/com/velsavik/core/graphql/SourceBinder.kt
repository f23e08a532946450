/*
 * Pages through GraphQL results as cold flows that emit a loading state and then one result or
 * error. load resets cursor state and removes the page parameter before fetching. loadNext writes
 * the stored cursor into params under nextPageQueryPageName and fetches the following page.
 * makeRequest picks a backend call by endpoint, and requestPagedResult turns the response into
 * success or append while updating the cursors. State changes only when a returned flow is
 * collected.
 */
package com.velsavik.core.graphql

import android.text.TextUtils
import com.velsavik.core.jackie.DataItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SourceBinder<T : DataItem>(
    var endpoint: String,
    var params: MutableMap<String, Any?>,
    val nextPageQueryPageName: String
) {

    /**
     * Stops loadNext from starting a second request while one is in flight; cleared once a paged
     * response is handled.
     */
    private var isLoadingNext = false

    var currentPage: Any? = null
    /**
     * Cursor for the next request; null means no further page, since END_OF_RESULTS is null.
     */
    var nextPage: Any? = null

    fun isValid() = !TextUtils.isEmpty(endpoint)

    private val isFirstPage : Boolean
        get() = currentPage == null

    suspend fun load(): Flow<GraphqlApiResponse<List<T>>> {
        return flow {
            isLoadingNext = false
            currentPage = null
            nextPage = END_OF_RESULTS
            if (nextPageQueryPageName.isNotEmpty()) {
                params.remove(nextPageQueryPageName)
            }
            emit(GraphqlApiResponse.loadingInitialPage())
            val result = makeRequest()
            emit(result)
        }
    }

    /**
     * Emits nothing if a request is running, no page parameter name is set, or no cursor is
     * stored.
     */
    fun loadNext(): Flow<GraphqlApiResponse<List<T>>> {
        return flow {
            if (isLoadingNext) {
                return@flow
            }
            if (nextPage == END_OF_RESULTS || nextPageQueryPageName.isEmpty()) {
                return@flow
            }
            if (nextPage == null) {
                return@flow
            }
            isLoadingNext = true
            params[nextPageQueryPageName] = nextPage
            emit(GraphqlApiResponse.loadingNextPage())
            val result = makeRequest()
            emit(result)
        }
    }

    private suspend fun makeRequest(): GraphqlApiResponse<List<T>> {
        return when (endpoint) {
            "discover/tab/forYouFeedContent" -> {
                val response = GraphqlManager.getForYouFeed()
                requestPagedResult(response)
            }
            else -> {
                GraphqlApiResponse.error(GraphqlApiResponse.Error(-1,-1,"unkonwn endpoint"))
            }
        }
    }

    private fun <S : DataItem, U : GraphQLPagedResult<S>> requestPagedResult(response: GraphqlResponse<U>) : GraphqlApiResponse<List<T>> {
        isLoadingNext = false
        val result: GraphqlApiResponse<List<T>>
        if (response.isSuccess()) {
            val data = response.data
            data?.let { updatePagination(it) }
            if (isFirstPage) {
                // Example: after load, nextPage is null, so updatePagination leaves currentPage
                // null and success is emitted; on a later page currentPage holds the cursor used,
                // so append is emitted.
                result = GraphqlApiResponse.success((data?.items ?: listOf()) as List<T>)
            } else {
                result = GraphqlApiResponse.append((data?.items ?: listOf()) as List<T>)
            }

        } else {
            result = GraphqlApiResponse.error(GraphqlApiResponse.Error(response.httpStatus, response.errorCode, response.errorMessage))
        }
        return result
    }

    private fun <S : DataItem, U : GraphQLPagedResult<S>> updatePagination(pageResult: U) {
        currentPage = nextPage
        // An empty page ends paging even when the response reports more items.
        if (pageResult.items.isNotEmpty() && pageResult.hasMoreItems()) {
            nextPage = pageResult.endCursor
        } else {
            nextPage = END_OF_RESULTS
        }
    }

    companion object {

        var TAG = SourceBinder::class.java.name

        // Marks that no further pages are available
        val END_OF_RESULTS: Nothing? = null

        const val GRAPHQL_CURSOR = "cursor"
    }

}
