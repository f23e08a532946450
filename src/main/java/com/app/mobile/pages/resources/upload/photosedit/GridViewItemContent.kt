package com.app.mobile.pages.resources.upload.photosedit

import android.net.Uri

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.app.mobile.pages.resources.upload.MediaData

/**
 * Renders one photo cell per index; the highlight follows currentPage, not selectedPhotoIndex.
 */
class GridViewItemContent(private val items: List<Any?>, private val photoWidth: Dp, private val viewModel: PhotosEditViewModel, private val previewIndex: MutableState<Int>, private val pendingScrollIndex: MutableIntState, private val onPhotoDelete: (String) -> Unit, private val currentPage: State<Int>) {
    @Composable
    fun invoke(itemScope: LazyItemScope, index: Int) {
            // Every element must be a MediaData.Photo; a null or any other type throws here.
            @Suppress("UNCHECKED_CAST") val photo = items[index] as MediaData.Photo
            val photoModifier = Modifier.width(photoWidth)

            // Photo source: local URI or remote URL
            val uriOrNull: Uri? = photo.uri
            val urlOrNull: String? = photo.url

            // Check if this photo is currently selected
            val isSelected = currentPage.value == index

            // Determine AI badge display state
            val isProcessed: Boolean = photo.published
            // In edit mode any AI-tagged or user-declared photo gets the badge; otherwise only
            // published ones do.
            val shouldShowAiBadge = (viewModel.isEditMode() || isProcessed) && (photo.taggedAigc || photo.userDeclaredAigc)

            // Check if photo has required info errors (title or location)
            val hasError = photo.titleRequiredError || photo.locationRequiredError

            // Deleting sets pendingScrollIndex before calling onPhotoDelete, so the index is
            // already saved when the shrunken list arrives.
            PhotoItem(photoModifier, uri = uriOrNull, path = urlOrNull, selected = isSelected, uploaded = false, isAigc = shouldShowAiBadge, hasError = hasError, onClick = {
                    // Open the preview for this photo on tap
                    previewIndex.value = index
                }, onDelete = {
                    // Remember the item before the removed one so the list can scroll back to it after deletion
                    pendingScrollIndex.intValue = (index - 1).coerceAtLeast(0)

                    // Delete the photo
                    onPhotoDelete(photo.id)
                })
        }
}
