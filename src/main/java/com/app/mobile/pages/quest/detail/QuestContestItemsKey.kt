package com.app.mobile.pages.quest.detail

/**
 * Turns an element-based key lambda into an index-based one by looking up `items`.
 */
private class QuestContestItemsKey(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items.get(index))
    }
}
