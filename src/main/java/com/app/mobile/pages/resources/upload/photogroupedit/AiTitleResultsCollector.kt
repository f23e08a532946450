package com.app.mobile.pages.resources.upload.photogroupedit

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that handles AI-generated title recommendations.
 *
 * Updates the dropdown results and shows the dropdown to user
 * for selecting from the AI-generated title options.
 */
@Suppress("OPT_IN_USAGE")
internal class AiTitleResultsCollector(
    private val aiTitleResults: MutableState<List<String>>,
    private val showAIDropdown: MutableState<Boolean>
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        aiTitleResults.value = value
        // The dropdown opens on every emission, even when the emitted list is empty.
        showAIDropdown.value = true
    }
}
