/*
 * Describes the resource behind a usage, with uploader identity, title, description and a cover
 * URL; strings default to empty.
 */
package com.velsavik.sdk.models.photodetails

import com.velsavik.sdk.models.url.CoverUrl

data class UsageResource(
        val uploaderId: String? = "",
        val uploaderName: String? = "",
        val description: String? = "",
        val title: String? = "",
        val url: CoverUrl? = null
)
