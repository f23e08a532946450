package com.app.mobile.pages.quest.detail

import com.app.mobile.services.models.QuestIntroGroup

// Groups carry no content type; the lookup only checks the index.
private class BriefItemContentType(
    private val items: List<QuestIntroGroup>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        // Returning null gives every group the same content type.
        return null }
}
