package com.app.mobile.pages.activity.share

/** Key function for lazy list items */
private class SharePlatformKeyFunction(
    private val key: (SharePlatform) -> Any,
    private val items: List<SharePlatform>,
) : (Int) -> Any {
    /**
     * The index must be below items.size. Keys must be unique, because lazy lists reject duplicate
     * keys.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
