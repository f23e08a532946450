/*
 * Upload usage figures: used defaults to zero, while limit and remaining default to null.
 */
package com.app.mobile.services.models

data class UploadQuota(
    val membership: String = "",
    val limit: Int? = null,
    val used: Int = 0,
    val remaining: Int? = null
)
