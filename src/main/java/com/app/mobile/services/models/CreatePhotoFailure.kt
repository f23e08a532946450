/*
 * Failure variant of CreatePhotoResult: an md5 with a reason and an optional photo.
 */
package com.app.mobile.services.models

data class CreatePhotoFailure(
    val md5: String = "",
    val reason: String = "",
    val photo: Photo? = null
) : CreatePhotoResult
