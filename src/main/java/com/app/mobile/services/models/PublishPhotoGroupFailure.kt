/*
 * Groups optional per-field and per-photo failures; either list may be null.
 */
package com.app.mobile.services.models

data class PublishPhotoGroupFailure(
    val fieldErrors: List<PublishPhotoFieldFailure>? = null,
    val photoErrors: List<PublishPhotoFailure>? = null
)
