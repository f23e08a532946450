/*
 * Carries the object key, bucket, endpoint, region, access keys, security token and expiration for
 * uploading a video cover; every field defaults to empty.
 */
package com.app.mobile.services.models

data class VideoCoverUploadPayload(
    val id: String = "",
    val objectKey: String = "",
    val bucket: String = "",
    val endpoint: String = "",
    val region: String = "",
    val accessKeyId: String = "",
    val accessKeySecret: String = "",
    val securityToken: String = "",
    val expiration: String = ""
)
