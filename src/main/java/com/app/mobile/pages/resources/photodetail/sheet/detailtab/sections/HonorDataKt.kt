/*
 * Maps a Photo's honors and pulse score into the HonorData shown in the honor section.
 */
@file:JvmName("HonorDataKt")

package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoHonorAmbassadorsPick
import com.app.mobile.services.models.PhotoHonorPxGallery
import com.app.mobile.services.models.PhotoHonorSelected

fun Photo.toHonorData(): HonorData {
    // Null honors count as empty, and unknown honor kinds are dropped while order and duplicates
    // are kept, so [Selected with type "other", PxGallery] gives [OFFICIAL_SELECTION,
    // FEATURED_GALLERY].
    val types = honors.orEmpty().mapNotNull { honor ->
        when (honor) {
            is PhotoHonorAmbassadorsPick -> HonorType.AMBASSADORS_PICK
            is PhotoHonorPxGallery       -> HonorType.FEATURED_GALLERY
            is PhotoHonorSelected        -> when (honor.type) {
                "EDITORS_CHOICE" -> HonorType.EDITORS_CHOICE
                else             -> HonorType.OFFICIAL_SELECTION
            }
            else                         -> null
        }
    }
    // Pulse score passes through unchanged.
    return HonorData(types = types, pulseScore = pulseScore)
}
