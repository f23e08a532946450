/*
 * Immutable holder for six nullable upload string fields, each defaulting to null.
 */
package com.velsavik.sdk.models.imageupload

data class OssInfoBean(
    val accessid: String? = null,
    val policy: String? = null,
    val signature: String? = null,
    val dir: String? = null,
    val host: String? = null,
    val expire: String? = null
)
