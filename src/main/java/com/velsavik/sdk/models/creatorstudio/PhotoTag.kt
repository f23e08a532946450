/*
 * Immutable pair of nullable id and cnname strings, both defaulting to null.
 */
package com.velsavik.sdk.models.creatorstudio

data class PhotoTag(
        val id: String? = null,
        val cnname: String? = null
        )
