/*
 * Pairs a CoverUrl image with a link string; both default to null.
 */
package com.velsavik.sdk.models.user

import com.velsavik.sdk.models.url.CoverUrl

data class AdvertiseItem(
    val url: CoverUrl? = null,
    val linkUrl: String? = null
)
