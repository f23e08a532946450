/*
 * A content-type function that yields null for every index, so all staggered grid items share one
 * content type.
 */
package com.app.mobile.pages.quest.detail

import com.app.mobile.services.models.QuestEntry

class WorksGridNullContentType(
    private val items: List<QuestEntry>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // 仍按索引取元素，contentType 恒为 null
        this.items[index]
        return null
    }
}
