/*
 * Adapts an item-based content-type function to the index-based form: it looks up items[index] and
 * returns contentType of that item.
 */
package com.app.mobile.pages.quest.detail

internal class QuestSkillLevelItemContentType(private val contentType: (String) -> Any?, private val items: List<String>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType(item)
    }
}
