/*
 * Wraps an optional short URL, which stays null when none is supplied.
 */
package com.velsavik.sdk.models.shared.sharesdk

data class ShortUrl(
    val shortUrl:String? = null
)
