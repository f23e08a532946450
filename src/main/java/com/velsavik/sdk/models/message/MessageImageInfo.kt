/*
 * Mutable, serializable image details for a message: file name, size, cover URL, local path and
 * dimensions.
 */
package com.velsavik.sdk.models.message

import com.velsavik.sdk.models.url.CoverUrl

import java.io.Serializable

data class MessageImageInfo(
    var fileName: String? = null,
    var size: Long = 0,
    var url: CoverUrl? = null,
    var imageFilePath: String? = null,
    var width: Int = 0,
    var height: Int = 0
) : Serializable
