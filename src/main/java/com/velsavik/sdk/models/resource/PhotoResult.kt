package com.velsavik.sdk.models.resource

import com.velsavik.sdk.models.PagedResult
import java.util.ArrayList

data class PhotoResult(
    val status: String? = null,
    val nextStartTime: Long? = null,
    var data: List<Resource> = ArrayList()
) : PagedResult<Resource>() {
    /**
     * Never null here, since data defaults to an empty list.
     */
    override val items: List<Resource>?
        get() = data
    /**
     * Null when the response had no nextStartTime.
     */
    override val otherObject: Long?
        get() = nextStartTime
}
