/*
 * Binds a shared stream of AI description results to one photo's text field: results for other
 * photo ids are dropped, and a match overwrites what the user typed.
 */
package com.app.mobile.pages.resources.upload.photosedit

import androidx.compose.foundation.text.input.TextFieldState

import com.app.mobile.pages.resources.upload.MediaData

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [PhotosEditViewModel.AIDescriptionResult] events and writes the
 * generated description into the [descriptionState].
 */
private class AiDescriptionResultCollector(
    private val photoData: MediaData.Photo,
    private val descriptionState: TextFieldState
) : FlowCollector<PhotosEditViewModel.AIDescriptionResult> {

    override suspend fun emit(result: PhotosEditViewModel.AIDescriptionResult) {
        if (result.photoId == photoData.id) {
            descriptionState.edit {
                // Replacing from 0 to length discards all earlier text.
                replace(0, length, result.description)
            }
        }
    }
}
