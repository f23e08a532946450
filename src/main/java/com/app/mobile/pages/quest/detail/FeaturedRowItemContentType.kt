/*
 * Maps a lazy list index to the content type that the supplied function returns for the QuestEntry
 * at that index.
 */
package com.app.mobile.pages.quest.detail

import com.app.mobile.services.models.QuestEntry

class FeaturedRowItemContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<QuestEntry>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return this.contentType.invoke(this.items[index])
    }
}
