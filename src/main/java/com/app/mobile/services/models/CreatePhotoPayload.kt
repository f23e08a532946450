/*
 * Success variant of CreatePhotoResult; like CreatePhotoFailure it carries md5, and since sig
 * defaults to null, every field may be left unset.
 */
package com.app.mobile.services.models

data class CreatePhotoPayload(
    val md5: String = "",
    val id: String = "",
    val ak: String = "",
    val sk: String = "",
    val st: String = "",
    val sig: UploadPhotoSignature? = null,
    val path: String = "",
    val bucket: String = "",
    val endpoint: String = "",
    val region: String = ""
) : CreatePhotoResult
