/*
 * Keeps a loading state for each group id in a Compose state map, so composables that read stateOf
 * recompose when a fetch finishes. loadIfNeeded fetches each id once, while retry always fetches
 * again. Both set the state to Loading, then launch loader.load in the given scope.
 */
package com.app.mobile.pages.photolibrary

import androidx.compose.runtime.mutableStateMapOf

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PreviewGroupPhotosStore(
    private val loader: PhotoGroupPhotosLoader,
    private val scope: CoroutineScope
) {
    private val states = mutableStateMapOf<String, PreviewGroupPhotosState>()

    /**
     * An id that was never requested reads as Loading, and stateOf alone starts no fetch.
     */
    fun stateOf(groupId: String): PreviewGroupPhotosState =
        states[groupId] ?: PreviewGroupPhotosState.Loading

    fun loadIfNeeded(groupId: String) {
        if (!states.containsKey(groupId)) fetch(groupId)
    }

    fun retry(groupId: String) {
        fetch(groupId)
    }

    private fun fetch(groupId: String) {
        // Setting Loading before the launch makes a repeated loadIfNeeded for the same id a no-op
        // while the fetch runs.
        states[groupId] = PreviewGroupPhotosState.Loading
        scope.launch {
            val response = try {
                loader.load(groupId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            // A successful response with null data counts as Loaded with an empty list.
            states[groupId] = if (response != null && response.isSuccess) {
                PreviewGroupPhotosState.Loaded(response.data ?: emptyList())
            } else {
                PreviewGroupPhotosState.Failed
            }
        }
    }
}
