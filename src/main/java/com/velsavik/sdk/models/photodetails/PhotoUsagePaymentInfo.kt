/*
 * Holds an optional price with a status and message, whose strings default to empty.
 */
package com.velsavik.sdk.models.photodetails

data class PhotoUsagePaymentInfo(
    val price: Int? = null,
    val status: String? = "",
    val message: String? = ""
)
