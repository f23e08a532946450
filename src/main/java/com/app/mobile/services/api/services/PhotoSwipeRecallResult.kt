/*
 * Pairs a list of photos with a flag for more; the defaults give an empty list with no more.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.models.Photo

data class PhotoSwipeRecallResult(
    val photos: List<Photo> = emptyList(),
    val hasMore: Boolean = false,
)
