package com.app.mobile.pages.activity.share

/** Default content-type lambda for lazy list items */
private object SharePlatformContentTypeDefault : (Any) -> Nothing? {
    /**
     * Every item gets the same null content type, so compositions can be reused across all items.
     */
    override fun invoke(any: Any): Nothing? = null
}
