package com.velsavik.sdk.models.resource

import com.velsavik.core.jackie.DataItem

/**
 * A tag under a feed item: a contest the work is in, or a plain named tag.
 */
data class PxTag(
    val contestInfo: ContestInfo?,
    val name: String?
) : DataItem {
    override fun getId(): Any? = contestInfo?.id ?: name
}
