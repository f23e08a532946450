/*
 * Adapts an element-based content-type lambda so it can be called by index.
 */
package com.app.mobile.pages.quest.detail

private class QuestContestItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
