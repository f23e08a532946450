/*
 * Batch of photos plus a hasMore flag and a cursor, defaulting to empty and false.
 */
package com.app.mobile.services.models

data class FreshFoldMemberBatch(
    val members: List<Photo> = emptyList(),
    val hasMore: Boolean = false,
    val nextCursor: String = "",
)
