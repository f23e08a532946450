/*
 * Builds each lazy list key from both the index and its intro group.
 */
package com.app.mobile.pages.quest.detail

import com.app.mobile.services.models.QuestIntroGroup

private class BriefItemKey(
    private val key: (Int, QuestIntroGroup) -> Any,
    private val items: List<QuestIntroGroup>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index]) }
}
