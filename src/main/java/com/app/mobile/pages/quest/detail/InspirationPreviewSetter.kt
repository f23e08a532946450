/*
 * Stores a tapped photo list and index as one pair in shared Compose state; each call replaces the
 * earlier pair and never writes null.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.runtime.MutableState
import com.app.mobile.services.models.CommentPhoto

internal class InspirationPreviewSetter(
    private val inspirationPreviewDelegate: MutableState<Pair<List<CommentPhoto>, Int>?>
) : (List<CommentPhoto>, Int) -> Unit {
    override fun invoke(photos: List<CommentPhoto>, index: Int) {
        inspirationPreviewDelegate.value = photos to index
    }
}
