/*
 * Publish result carrying an id and per-field errors, both empty by default.
 */
package com.app.mobile.services.models

data class PublishPhotoFailure(
    val id: String = "",
    val fieldErrors: List<PublishPhotoFieldFailure> = emptyList()
) : PublishPhotoResult
