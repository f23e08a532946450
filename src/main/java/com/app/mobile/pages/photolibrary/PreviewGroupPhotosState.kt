/*
 * The state of one group's photo preview: loading, loaded with its photos, or failed.
 */
package com.app.mobile.pages.photolibrary

import com.app.mobile.services.models.Photo

sealed interface PreviewGroupPhotosState {
    data object Loading : PreviewGroupPhotosState

    data class Loaded(val photos: List<Photo>) : PreviewGroupPhotosState

    data object Failed : PreviewGroupPhotosState
}
