/*
 * Holds one tracking entry whose action defaults to a page view, with page and button details kept
 * as plain strings.
 */
package com.velsavik.core.viewlogger

import com.velsavik.core.graphql.type.TrackingActionType
import com.velsavik.core.jackie.DataItem

data class PageAndButtonRecord(
        internal val id: String,
        val action : TrackingActionType = TrackingActionType.PAGE_VIEWED,
        val createdAt: String,
        val page: String,
        val pageInfo: String? = null,
        val button: String? = null,
        val buttonInfo: String? = null
) : DataItem {
    /**
     * Exposes the internal id through the DataItem contract.
     */
    override fun getId(): String = id
}
