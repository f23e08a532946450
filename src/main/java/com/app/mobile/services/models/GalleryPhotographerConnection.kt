/*
 * Holds one page of a gallery's photographers as edges, with paging info and a total count. The
 * defaults make an empty page.
 */
package com.app.mobile.services.models

import com.app.mobile.services.api.core.GraphQLEdge
import com.app.mobile.services.api.core.PageInfo

data class GalleryPhotographerConnection(
    val edges: List<GraphQLEdge<User>> = emptyList(),
    val pageInfo: PageInfo = PageInfo(),
    val totalCount: Int = 0
)
