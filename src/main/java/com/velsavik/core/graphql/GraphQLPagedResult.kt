/*
 * Wraps one page of feed items with a flag and cursor telling whether another page follows.
 */
package com.velsavik.core.graphql

import com.velsavik.core.jackie.DataItem

class GraphQLPagedResult<T : DataItem>(
        val items: List<T>,
        val hasNextPage: Boolean = false,
        val endCursor: String? = null
) {

    fun hasMoreItems(): Boolean {
        return hasNextPage
    }
}
