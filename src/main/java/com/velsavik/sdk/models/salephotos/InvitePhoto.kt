/*
 * Photo item with a nullable family, count and cover URL; family and count default to zero.
 */
package com.velsavik.sdk.models.salephotos

import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.models.url.CoverUrl

data class InvitePhoto(
        private val id: String,
        val assetFamily: Int? = 0,
        val totalCount: Int? = 0,
        val url: CoverUrl? = null
) : DataItem {
    /**
     * The identity is the caller-supplied id, returned unchanged.
     */
    override fun getId(): String = id
}
