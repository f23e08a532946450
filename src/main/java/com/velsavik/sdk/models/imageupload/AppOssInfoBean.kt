package com.velsavik.sdk.models.imageupload

/**
 * Every field defaults to null, so callers must handle any missing value.
 */
data class AppOssInfoBean(
    val SecurityToken: String? = null,
    val bucketName: String? = null,
    val endpoint: String? = null,
    val AccessKeySecret: String? = null,
    val Expiration: String? = null,
    val AccessKey: String? = null
)
