/*
 * Wraps one page of feed entries so code using PagedResult can read the entries and four extra
 * paging values through its generic numbered accessors.
 */
package com.velsavik.sdk.models.index

import com.velsavik.sdk.models.PagedResult

data class FeedDataResult (
        val status: String? = null,
        val nextStartTime: Long? = null,
        val isNeedFollowV2: Boolean = false,
        val updateCount: Int? = null,
        val myRankResQty: Int = 0,
        var data: List<FeedData> = ArrayList()
) : PagedResult<FeedData>() {

    override fun getItems(): List<FeedData> {
        return data
    }

    override fun getOtherObject(): Long? {
        return nextStartTime
    }

    override fun getOtherObject2(): Boolean {
        return isNeedFollowV2
    }

    override fun getOtherObject3(): Int? {
        return updateCount
    }

    /**
     * Declared nullable by the base type, but myRankResQty defaults to 0, so this never returns
     * null.
     */
    override fun getOtherObject4(): Int? {
        return myRankResQty
    }
}
