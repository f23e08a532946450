package com.app.mobile.pages.photolibrary

import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.PhotoURL
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.Video

/** Maps a grid item into fullscreen preview page. */
fun Resource.toPreviewPage(): PhotoLibraryPreviewPage? {
    return when (this) {
        is Photo -> PhotoLibraryPreviewPage.SinglePhoto(this)
        is PhotoGroup -> PhotoLibraryPreviewPage.PhotoGroupPage(this)
        is Video ->
            if (!url.isNullOrBlank()) {
                PhotoLibraryPreviewPage.VideoPage(this)
            } else {
                // A video with a null or blank URL cannot play, so it previews as a still photo of
                // its cover.
                PhotoLibraryPreviewPage.SinglePhoto(coverPhoto())
            }
        else -> null
    }
}

/**
 * The cover URL fills all three PhotoURL slots. Id, uploader, size and both AIGC flags carry over,
 * so the own-AIGC badge still applies.
 */
private fun Video.coverPhoto(): Photo =
    Photo(
        id = id,
        uploader = uploader,
        urls = PhotoURL(coverURL, coverURL, coverURL),
        width = width,
        height = height,
        taggedAigc = taggedAigc,
        userDeclaredAigc = userDeclaredAigc,
    )

/** Photos on a group preview page: the loaded ones, or else the group's cover. */
fun groupPagePhotos(group: PhotoGroup, loaded: List<Photo>): List<Photo> =
    loaded.ifEmpty { listOfNotNull(group.cover ?: group.coverPhotos.firstOrNull()) }

/** Show AI tag when the viewer is the uploader. */
fun showsOwnAigcBadge(currentUserId: String?, uploaderId: String?, taggedAigc: Boolean, userDeclaredAigc: Boolean): Boolean =
    !currentUserId.isNullOrEmpty() && currentUserId == uploaderId && (taggedAigc || userDeclaredAigc)
