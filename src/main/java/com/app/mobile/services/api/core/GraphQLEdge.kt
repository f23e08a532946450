/*
 * One paged item with its cursor. A null node is skipped by GraphQLPagedResult.getItems.
 */
package com.app.mobile.services.api.core

data class GraphQLEdge<T>(
	val cursor: String = "",
	val node: T? = null
)
