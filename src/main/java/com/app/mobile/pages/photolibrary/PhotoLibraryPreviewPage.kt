/*
 * Models each page of the fullscreen preview pager as one of three cases: a single photo, a photo
 * group, or a video.
 */
package com.app.mobile.pages.photolibrary

import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.PhotoResource
import com.app.mobile.services.models.Video

/** One page in the fullscreen photo library preview pager. */
sealed interface PhotoLibraryPreviewPage {
    data class SinglePhoto(val photo: PhotoResource) : PhotoLibraryPreviewPage
    data class PhotoGroupPage(val group: PhotoGroup) : PhotoLibraryPreviewPage {
        val groupId: String get() = group.id
    }
    data class VideoPage(val video: Video) : PhotoLibraryPreviewPage {
        /**
         * Null URLs read as empty strings, so callers get a non-null value.
         */
        val url: String get() = video.url ?: ""
        val coverUrl: String get() = video.coverURL ?: ""
    }
}
