package com.app.mobile.pages.resources.upload.photosedit

import androidx.compose.runtime.MutableState

import com.app.mobile.pages.resources.upload.MediaData

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [PhotosEditViewModel.AITitleResult] events and pushes the
 * generated titles for this photo into the Compose state vars.
 */
private class AiTitleResultCollector(
    private val photoData: MediaData.Photo,
    private val aiTitleResults: MutableState<List<String>>,
    private val showAIDropdown: MutableState<Boolean>
) : FlowCollector<PhotosEditViewModel.AITitleResult> {

    override suspend fun emit(result: PhotosEditViewModel.AITitleResult) {
        // Results for other photos are ignored, and an empty title list leaves the previous titles
        // and dropdown state untouched.
        if (result.photoId == photoData.id && result.titles.isNotEmpty()) {
            aiTitleResults.value = result.titles
            showAIDropdown.value = true
        }
    }
}
