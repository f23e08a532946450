package com.app.mobile.pages.resources.upload.licensing

import com.app.mobile.pages.resources.upload.UploadedItem
import com.app.mobile.services.api.services.ReleaseType

/**
 * humanFlaggedIds is recomputed on every read; a model release at any step other than ACTIVATED
 * keeps the photo flagged.
 */
data class LicensingReleaseUIState(
    val photos: List<UploadedItem> = emptyList(),
    val currentPhotoId: String = "",
    val releases: List<ReleaseItem> = emptyList(),
    val humanBannerDismissed: Boolean = false,
) {
    // Ids of photos with an AI-detected human that still lack an activated model release
    val humanFlaggedIds: Set<String>
        get() = photos.filter { it.hasAiHuman && releases.none { r -> r.photoId == it.id && r.type == ReleaseType.MODEL && r.step == ReleaseStep.ACTIVATED } }
            .map { it.id }.toSet()
}
