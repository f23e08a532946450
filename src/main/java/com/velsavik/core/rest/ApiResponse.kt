/*
 * Wraps a request's outcome as a status plus optional data or error payload, built only through
 * the companion factories because both constructors are private; the boolean getters read nothing
 * but status.
 */
package com.velsavik.core.rest

/**
 * Common class used by API responses.
 *
 * @param T the type of the response object
 */
class ApiResponse<T> {

    /**
     * status is mutable, so a response can be re-labelled after creation without rebuilding its
     * data.
     */
    var status: Status
    var data: T? = null
    var errorData: Any? = null

    /**
     * Both loading statuses count; SUCCESS_CACHE counts as neither loading nor success here.
     */
    val isRequestInProgress: Boolean
        get() = status == Status.LOADING_NEXT_PAGE || status == Status.LOADING_INITIAL_PAGE


    val isErrorState: Boolean
        get() = status == Status.ERROR

    val isAppendErrorState: Boolean
        get() = status == Status.APPEND_ERROR

    val isSuccessState: Boolean
        get() = status == Status.SUCCESS

    val isAppendState: Boolean
        get() = status == Status.APPEND

    private constructor(status: Status, data: T?) {
        this.status = status
        this.data = data
    }

    private constructor(status: Status, data: T?, errorData: Any?) {
        this.status = status
        this.errorData = errorData
        this.data = data
    }

    enum class Status {
        SUCCESS,
        SUCCESS_CACHE,
        LOADING_NEXT_PAGE,
        LOADING_INITIAL_PAGE,
        ERROR,
        APPEND,
        APPEND_ERROR
    }

    companion object {

        fun <T> success(data: T?): ApiResponse<T> {
            return ApiResponse(Status.SUCCESS, data)
        }

        /**
         * Error responses never carry data, so observers read errorData instead.
         */
        fun <T> error(errorData: Any?): ApiResponse<T> {
            return ApiResponse(Status.ERROR, null, errorData)
        }

        fun <T> loadingNextPage(): ApiResponse<T> {
            return ApiResponse(Status.LOADING_NEXT_PAGE, null)
        }

        fun <T> loadingInitialPage(): ApiResponse<T> {
            return ApiResponse(Status.LOADING_INITIAL_PAGE, null)
        }

        /**
         * Unlike loadingInitialPage, this keeps the given data while isRequestInProgress still
         * reports true.
         */
        fun <T> loading(data: T?): ApiResponse<T> {
            return ApiResponse(Status.LOADING_INITIAL_PAGE, data)
        }

        /**
         * APPEND differs from SUCCESS, so isSuccessState is false for appended pages; check
         * isAppendState.
         */
        fun <T> append(data:T?): ApiResponse<T> {
            return ApiResponse(Status.APPEND,data)
        }

        fun <T> appendError(errorData: Any): ApiResponse<T>{
            return ApiResponse(Status.APPEND_ERROR,null,errorData)
        }
    }
}
