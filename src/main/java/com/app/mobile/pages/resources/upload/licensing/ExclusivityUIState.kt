/*
 * Screen state: uploaded photos, the selected photo id and a Boolean choice keyed by photo id.
 */
package com.app.mobile.pages.resources.upload.licensing

import com.app.mobile.pages.resources.upload.UploadedItem

data class ExclusivityUIState(
    val photos: List<UploadedItem> = emptyList(),
    val currentPhotoId: String = "",
    val choices: Map<String, Boolean> = emptyMap()
) {
    /**
     * An empty list gives false, and with photos a and b but only a in choices it is still false.
     */
    val submitEnabled: Boolean
        get() = photos.isNotEmpty() && photos.all { choices.containsKey(it.id) }
}
