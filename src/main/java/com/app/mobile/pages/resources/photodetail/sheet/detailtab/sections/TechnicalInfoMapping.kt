@file:JvmName("TechnicalInfoKt")

package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

import com.app.mobile.services.models.Photo

/**
 * Maps a [Photo] to the EXIF-style values shown in the detail sheet's
 * Technical Info section. Model fields are passed through unchanged.
 */
fun Photo.toTechnicalInfo(): TechnicalInfo = TechnicalInfo(
    locationText = locationText,
    takenAtLocal = takenAt,
    camera = camera,
    lens = lens,
    focalLength = focalLength,
    shutterSpeed = shutterSpeed,
    aperture = aperture,
    iso = iso,
    // Sub-category label, falling back to the category label; null when the
    // category is "no category" or no label is set.
    category = if (manualCategory?.value?.trim().equals("no category", ignoreCase = true)) {
        // The check reads value, not label, ignoring case and outer spaces, and hides the
        // sub-category label too.
        null
    } else {
        // Blank labels become null, so an all-space sub-category label falls through to the
        // category label.
        manualSubCategory?.label?.trim()?.ifEmpty { null }
            ?: manualCategory?.label?.trim()?.ifEmpty { null }
    },
    techniques = techniques,
    photoId = id,
    hideExif = hideExif,
)
