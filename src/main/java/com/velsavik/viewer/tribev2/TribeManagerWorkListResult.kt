/*
 * Resource list result that carries a time range, handed out as a (beginTime, endTime) pair by
 * getOtherObject.
 */
package com.velsavik.viewer.tribev2

import com.velsavik.sdk.models.ListResult
import com.velsavik.sdk.models.resource.Resource

data class TribeManagerWorkListResult(val beginTime: Long, val endTime: Long) : ListResult<Resource>() {

    override fun getOtherObject(): Any {
        return Pair(beginTime, endTime)
    }
}
