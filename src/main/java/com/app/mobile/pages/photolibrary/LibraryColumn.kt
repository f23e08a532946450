/*
 * Lists the library columns, each pairing a label string resource with a ResourceType.
 */
package com.app.mobile.pages.photolibrary

import androidx.annotation.StringRes
import com.app.mobile.R
import com.app.mobile.services.models.ResourceType

enum class LibraryColumn(@StringRes val labelRes: Int, val resourceType: ResourceType?) {
    /**
     * ALL is the only column whose resourceType is null.
     */
    ALL(R.string.photolibrary_filter_all, null),
    PHOTO(R.string.photolibrary_filter_photos, ResourceType.PHOTO),
    PHOTO_GROUP(R.string.photolibrary_filter_photogroups, ResourceType.PHOTO_GROUP),
    VIDEO(R.string.photolibrary_filter_videos, ResourceType.VIDEO),
}
