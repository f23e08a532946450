/*
 * Bundles id, sig, path, bucket, endpoint and region for a comment photo; unlike
 * CreatePhotoPayload it has no md5 and is not a CreatePhotoResult.
 */
package com.app.mobile.services.models

data class CreateCommentPhotoPayload(
    val id: String = "",
    val ak: String = "",
    val sk: String = "",
    val st: String = "",
    val sig: UploadPhotoSignature? = null,
    val path: String = "",
    val bucket: String = "",
    val endpoint: String = "",
    val region: String = ""
)
