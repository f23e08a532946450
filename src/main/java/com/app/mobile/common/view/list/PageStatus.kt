/*
 * Describes a page load as loading, success or failure with a message; instances come only from
 * the companion, where loading and success are shared values.
 */
package com.app.mobile.common.view.list

class PageStatus private constructor(val status: Status, val message: String = "") {

    enum class Status {
        LOADING,
        SUCCESS,
        FAIL
    }

    companion object {
        val loading: PageStatus = PageStatus(Status.LOADING)

        val success: PageStatus = PageStatus(Status.SUCCESS)

        fun fail(message: String = ""): PageStatus {
            return PageStatus(Status.FAIL, message)
        }
    }
}
