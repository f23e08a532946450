package com.velsavik.sdk.models.imageupload

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so callers must handle any missing value.
 * The server's keys are capitalised (SecurityToken, AccessKey, ...); the properties are read as
 * accessKey, securityToken, ... (Java getters getAccessKey(), getSecurityToken(), ...).
 */
data class AppOssInfoBean(
    @SerializedName("SecurityToken") val securityToken: String? = null,
    val bucketName: String? = null,
    val endpoint: String? = null,
    @SerializedName("AccessKeySecret") val accessKeySecret: String? = null,
    @SerializedName("Expiration") val expiration: String? = null,
    @SerializedName("AccessKey") val accessKey: String? = null
)
