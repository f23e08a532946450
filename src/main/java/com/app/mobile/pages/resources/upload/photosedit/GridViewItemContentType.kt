package com.app.mobile.pages.resources.upload.photosedit

class GridViewItemContentType(private val items: List<Any?>) : Function1<Int, Any?> {
    // Items have no content type; the element is still read as the list DSL does
    override fun invoke(index: Int): Any? {
        // The read still throws for an out-of-range index, although its result is discarded.
        items[index]
        return null
    }
}
