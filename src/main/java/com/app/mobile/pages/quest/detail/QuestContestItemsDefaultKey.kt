package com.app.mobile.pages.quest.detail

/**
 * A key lambda that ignores its argument and always returns null.
 */
private data object QuestContestItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
