/*
 * Holds four nullable strings that each default to null, so any of them may be absent.
 */
package com.velsavik.sdk.models.creatorstudio

data class UrlLook(
    val p600: String? = null,
    val p600s: String? = null,
    val p1000: String? = null,
    val p2048: String? = null
)
