/*
 * Treats a response as successful only with HTTP 200 and error code 0.
 */
package com.velsavik.core.graphql

fun GraphqlResponse<*>.isSuccess(): Boolean =
    httpStatus == 200 && errorCode == 0
