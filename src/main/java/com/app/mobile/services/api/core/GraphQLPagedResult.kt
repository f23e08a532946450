/*
 * Holds one page of a GraphQL connection (edges, page info and total count), and getItems flattens
 * the edges into their non-null nodes.
 */
package com.app.mobile.services.api.core

class GraphQLPagedResult<T>(
    var edges: List<GraphQLEdge<T>> = listOf(),
    var pageInfo: PageInfo = PageInfo(),
    var totalCount: Int = 0
) {
    /**
     * The same list in the property form most callers read.
     */
    val items: List<T>
        /**
         * Builds a new list on every read. The JvmName keeps this getter from clashing with
         * getItems() in the JVM signature.
         */
        @JvmName("itemsProperty") get() = getItems()

    fun getItems(): List<T> {
        val items = mutableListOf<T>()
        // Edges with a null node are dropped, so the size of items can be smaller than edges.size.
        for(edge in edges) {
            edge.node?.let {
                items.add(it)
            }
        }
        return items
    }

}
