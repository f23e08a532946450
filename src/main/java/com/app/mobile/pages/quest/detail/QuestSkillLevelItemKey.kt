/*
 * Turns an item-based key function into an index-based one by looking up items[index] and passing
 * that item to key.
 */
package com.app.mobile.pages.quest.detail

internal class QuestSkillLevelItemKey(private val key: (String) -> Any?, private val items: List<String>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return key(item)
    }
}
