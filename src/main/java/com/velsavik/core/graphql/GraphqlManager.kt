/*
 * Sends GraphQL queries and mutations through one lazily built Apollo client and wraps each
 * outcome in a GraphqlResponse. The public calls build an operation and pass it to request with a
 * translation block. request awaits the call, records HTTP status, error code and message, keeps
 * the raw data as JSON and converts that data with the block. GraphQL errors and caught exceptions
 * are reported in the returned object rather than thrown, and handleGeneralError runs last on
 * every path.
 */
package com.velsavik.core.graphql

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.toJson
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.velsavik.core.graphql.type.TrackingAction
import com.velsavik.core.rest.Credentials
import com.velsavik.core.rest.RestManager
import com.velsavik.core.viewlogger.PageAndButtonRecord
import com.velsavik.sdk.models.feed.ForYou

object GraphqlManager {

    /**
     * Built on first use, so Credentials and the shared OkHttp client of RestManager must be ready
     * before the first request; queries are sent by POST, and automatic persisted queries by GET.
     */
    private val apolloClient: ApolloClient by lazy {
        ApolloClient.builder()
            .serverUrl("${Credentials.pxUrl()}/apiv2/graphql")
            .okHttpClient(RestManager.getInstance().okHttpClient)
            .useHttpGetMethodForQueries(false)
            .enableAutoPersistedQueries(true)
            .useHttpGetMethodForPersistedQueries(true)
            .build()
    }

    suspend fun getForYouFeed(): GraphqlResponse<GraphQLPagedResult<ForYou>> {
        val query = ForYouFeedQuery.builder()
            .build()
        return request(query) {
            it?.forYouFeedContent?.run(GraphQLTranslation::translateForYouFeedList)
        }
    }

    /**
     * Each record is copied field by field into a TrackingAction, and all of them go out in one
     * mutation; the result is false when the server returns no data or no value.
     */
    suspend fun batchTracking(records: List<PageAndButtonRecord>): GraphqlResponse<Boolean> {
        val actions = mutableListOf<TrackingAction>()
        for (r: PageAndButtonRecord in records) {
            val action = TrackingAction.builder().id(r.id).action(r.action).createdAt(r.createdAt)
                .page(r.page).pageInfo(r.pageInfo).button(r.button).buttonInfo(r.buttonInfo)
                .build()
            actions.add(action)
        }
        val mutation = BatchTrackingMutation.builder().actions(actions)
            .build()
        return request(mutation) {
            it?.batchTracking() ?: false
        }
    }

    private suspend fun <T : Operation.Data, S> request(
        operation: Operation<*, T, *>,
        translationBlock: ((T?) -> S?)? = null
    )
            : GraphqlResponse<S> {
        val response = GraphqlResponse<S>()
        try {
            // Operations that are not queries are cast to Mutation, so any other operation kind
            // fails the cast and ends in the catch branch.
            val result = if (operation is Query<*, *, *>) {
                apolloClient.query(operation).await()
            } else {
                apolloClient.mutate(operation as Mutation<*, T, *>).await()
            }
            // Any awaited response counts as HTTP 200, even one that carries GraphQL errors;
            // errorCode becomes 0 only when no errors came back.
            response.httpStatus = 200
            val hasErrors = checkErrors(result, response)
            if (!hasErrors) {
                response.errorCode = 0
                response.originData =
                    (result.data as Operation.Data?)?.toJson() ?: ""
                @Suppress("UNCHECKED_CAST")
                response.data = translationBlock?.invoke(result.data as T?)
            }
        } catch (ex: Exception) {
            response.throwable = ex
            ex.printStackTrace()
            handleException(ex, response)
        }
        handleGeneralError(response)
        return response
    }

    /**
     * Reads only the first error: an extensions code of "401" gives errorCode 401, and no code
     * gives -1; a non-numeric code throws, and the catch in request then reports UnknownError.
     */
    private fun checkErrors(result: Response<*>, response: GraphqlResponse<*>): Boolean {
        return if (result.hasErrors()) {
            val extensions = result.errors?.get(0)?.customAttributes?.get("extensions")
            val extensionsMap = extensions as? Map<*, *>
            val code: String? = extensionsMap?.get("code") as String?
            response.errorCode = code?.toInt() ?: -1
            response.errorMessage = result.errors?.get(0)?.message ?: ""
            true
        } else {
            false
        }
    }

    /**
     * Apollo HTTP errors keep their status code and message, while network and other exceptions
     * set status -1.
     */
    private fun handleException(exception: Exception, response: GraphqlResponse<*>) {
        when (exception) {
            is ApolloHttpException -> {
                response.httpStatus = exception.code()
                response.errorMessage = exception.message()
            }
            is ApolloNetworkException -> {
                response.httpStatus = -1
                response.errorMessage = exception.message ?: ""
            }
            else -> {
                response.httpStatus = -1
                response.errorMessage = "UnknownError"
            }
        }
    }

    private fun handleGeneralError(response: GraphqlResponse<*>) {
        response.errorIsHandled = true
        when (response.errorCode) {
            else -> response.errorIsHandled = false
        }
    }
}
