/*
 * Carries a video upload's bucket, object key, endpoint, region, temporary credentials and mode as
 * strings, each defaulting to empty.
 */
package com.app.mobile.services.models

data class VideoUploadPayload(
    val id: String = "",
    val objectKey: String = "",
    val bucket: String = "",
    val endpoint: String = "",
    val region: String = "",
    val accessKeyId: String = "",
    val accessKeySecret: String = "",
    val securityToken: String = "",
    val expiration: String = "",
    val uploadMode: String = ""
)
