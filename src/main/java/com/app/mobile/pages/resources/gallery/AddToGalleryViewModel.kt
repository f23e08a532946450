package com.app.mobile.pages.resources.gallery

import com.app.mobile.services.models.Gallery
import com.app.mobile.services.models.getCover

/**
 * cover is an empty string when coverResources is null or empty, or when there is no 600 size.
 */
private fun Gallery.toGalleryItem(): GalleryItem = GalleryItem(
    id = id,
    name = name,
    itemCount = itemCount,
    cover = coverResources?.firstOrNull()?.getCover()?.size600 ?: "", // 取第一个的 600
    isPrivate = isPrivate,
    isInGallery = isInGallery,
)
