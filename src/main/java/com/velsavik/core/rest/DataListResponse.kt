/*
 * One page of list results; every field has a default and data may be null.
 */
package com.velsavik.core.rest

data class DataListResponse<T>(
    val page: Int = 1,
    val size: Int = 0,
    val totalCount: Int = 0,
    val data: List<T>? = null
)
