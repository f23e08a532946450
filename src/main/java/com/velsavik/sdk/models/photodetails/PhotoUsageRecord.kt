/*
 * Describes one photo usage entry and exposes its internal id through the DataItem contract, so
 * list code can key items without reaching the field.
 */
package com.velsavik.sdk.models.photodetails

import com.velsavik.core.jackie.DataItem

data class PhotoUsageRecord(
    internal val id: String? = "",
    val customerName: String? = "",
    val clueType: String? = "",
    val clientDate: Long? = null,
    val url: String? = "",
    val trial: Int? = null,
    var expiredDate: Long? = null,
    var isFakeData: Boolean = false
) : DataItem {

    override fun getId(): String? = id
}
