/*
 * Wraps a page of usage records for PagedResult: the records become its items, and the summary
 * fields are bundled into a UsageDetail.
 */
package com.velsavik.sdk.models.photodetails

import com.velsavik.sdk.models.PagedResult

data class PhotoUsageResult(
        val data: List<PhotoUsageRecord>? = null,
        val usedAmount: Int? = null,
        val payedAndNotExpired: Boolean = false,
        val resourceInfo: UsageResource? = null,
        val expiredDate: Long? = null
) : PagedResult<PhotoUsageRecord>() {

    override fun getItems() = data
    /**
     * Each call builds a new UsageDetail copying the four summary fields.
     */
    override fun getOtherObject(): Any? = UsageDetail(usedAmount, payedAndNotExpired, resourceInfo, expiredDate)
}
