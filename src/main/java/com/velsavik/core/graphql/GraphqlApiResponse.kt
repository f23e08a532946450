/*
 * Carries the outcome of a GraphQL load as a status plus either data or an error, built only
 * through the companion factories.
 */
package com.velsavik.core.graphql

/**
 * The private constructor forces use of the factories, which keep the pairing: SUCCESS and APPEND
 * carry data, ERROR carries an error, and both loading states carry neither.
 */
class GraphqlApiResponse<T> private constructor(
        var status: Status,
        var data: T?,
        var error: Error?
) {

    companion object {

        fun <T> success(data: T): GraphqlApiResponse<T> {
            return GraphqlApiResponse(Status.SUCCESS, data, null)
        }

        fun <T> error(error: Error): GraphqlApiResponse<T> {
            return GraphqlApiResponse(Status.ERROR, null, error)
        }

        fun <T> loadingInitialPage(): GraphqlApiResponse<T> {
            return GraphqlApiResponse(Status.LOADING_INITIAL_PAGE, null, null)
        }

        fun <T> append(data: T): GraphqlApiResponse<T> {
            return GraphqlApiResponse(Status.APPEND, data, null)
        }

        fun <T> loadingNextPage(): GraphqlApiResponse<T> {
            return GraphqlApiResponse(Status.LOADING_NEXT_PAGE, null, null)
        }
    }

    /**
     * Holds the HTTP status, an error code and a message for the ERROR state.
     */
    data class Error(
            val httpsStatus: Int,
            val errorCode: Int,
            val errorMessage: String
    )

    enum class Status {
        /**
         * 加载成功
         */
        SUCCESS,

        /**
         * 初始化数据加载中
         */
        LOADING_INITIAL_PAGE,

        /**
         * 下一页数据加载中
         */
        LOADING_NEXT_PAGE,

        /**
         * 下一页数据加载成功
         */
        APPEND,

        /**
         * 异常情况
         */
        ERROR
    }
}
