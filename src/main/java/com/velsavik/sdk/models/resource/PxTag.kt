package com.velsavik.sdk.models.resource

import com.velsavik.core.jackie.DataItem

/**
 * A tag under a feed item: a contest the work is in, or a link.
 */
data class PxTag(
    val contestInfo: ContestInfo?,
    val linkItem: LinkItem?
) : DataItem {
    override fun getId(): Any? = contestInfo?.id ?: linkItem?.id
}
