package com.app.mobile.pages.quest.detail

// Rows carry no content type; the lookup only checks the index.
private class AwardWorksItemContentType(
    private val items: List<AwardRow>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        // Returning null gives every row the same content type.
        return null }
}
