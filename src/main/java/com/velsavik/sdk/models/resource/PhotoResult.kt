/*
 * Wraps one page of Resource items for PagedResult: getItems returns data, and getOtherObject
 * returns nextStartTime, which may be null.
 */
package com.velsavik.sdk.models.resource

import com.velsavik.sdk.models.PagedResult
import java.util.ArrayList

data class PhotoResult(
    val status: String? = null,
    val nextStartTime: Long? = null,
    var data: List<Resource> = ArrayList()
) : PagedResult<Resource>() {
    override fun getItems(): List<Resource>? = data
    override fun getOtherObject(): Long? = nextStartTime
}
