package com.app.mobile.pages.activity.share

/** Content-type lambda for lazy list items */
private class SharePlatformContentTypeFunction(
    private val contentType: (SharePlatform) -> Any?,
    private val items: List<SharePlatform>,
) : (Int) -> Any? {
    /**
     * The index must be below items.size.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
