package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

/**
 * EXIF values shown in the full-screen detail sheet's Technical Info section.
 * [category] holds the photo's manual sub-category or category label.
 */
data class TechnicalInfo(
    val locationText: String?,
    val takenAtLocal: String?,
    val camera: String?,
    val lens: String?,
    val focalLength: String?,
    val aperture: String?,
    val shutterSpeed: String?,
    val iso: String?,
    val category: String?,
    val techniques: String?,

    /** Id of the photo these values belong to. */
    val photoId: String = "",

    /**
     * Whether the photographer turned EXIF sharing off; mirrors
     * [com.app.mobile.services.models.Photo.hideExif]. Defaults to false (sharing on).
     */
    val hideExif: Boolean = false,
)
