/*
 * Copies a response's status, error fields, raw body and flags into a new response of another data
 * type, either leaving data null or putting in a given value. The top-level wrappers expose the
 * same copies under distinct JVM names.
 */
@file:JvmName("GraphqlResponseKt")

package com.app.mobile.services.api.core

/**
 * Field assignment copies references, so errorContext and throwable are shared with the source;
 * data starts as null.
 */
fun <T> GraphqlResponse<*>.copyWithoutData(): GraphqlResponse<T> {
    val newResponse = GraphqlResponse<T>()
    newResponse.httpStatus = this.httpStatus
    newResponse.errorCode = this.errorCode
    newResponse.errorMessage = this.errorMessage
    newResponse.errorContext = this.errorContext
    newResponse.originData = this.originData
    newResponse.errorIsHandled = this.errorIsHandled
    newResponse.throwable = this.throwable
    newResponse.accessTokenInvalid = this.accessTokenInvalid
    return newResponse
}


fun <T> GraphqlResponse<*>.copyWithData(value: T): GraphqlResponse<T> {
    // Every field except data comes from copyWithoutData, so the two copies cannot drift apart.
    val newResponse = copyWithoutData<T>()
    newResponse.data = value
    return newResponse
}

/**
 * The extension and the top-level function would both compile to a static method with the same
 * parameters, and the JvmName keeps them apart.
 */
@JvmName("copyWithoutDataOf")
fun <T> copyWithoutData(response: GraphqlResponse<*>): GraphqlResponse<T> = response.copyWithoutData()

@JvmName("copyWithDataOf")
fun <T> copyWithData(response: GraphqlResponse<*>, value: T): GraphqlResponse<T> = response.copyWithData(value)
