/*
 * Maps a staggered grid index to a key by passing the QuestEntry there to the supplied key
 * function.
 */
package com.app.mobile.pages.quest.detail

import com.app.mobile.services.models.QuestEntry

class WorksGridItemKey(private val key: Function1<Any, Any>, private val items: List<QuestEntry>) :
    Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return this.key.invoke(this.items[index])
    }
}
