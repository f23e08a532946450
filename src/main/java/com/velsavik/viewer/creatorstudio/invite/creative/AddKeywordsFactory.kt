/*
 * Passes the draft photo id, the optional title and the already-applied keywords into an
 * AddKeywordsViewModel, the only class it builds. The cast is unchecked, so it should only be
 * asked for that class.
 */
package com.velsavik.viewer.creatorstudio.invite.creative

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AddKeywordsFactory(private val draftPhotoId: String,
                         private val title: String?,
                         private val appliedKeywords: List<String>?) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AddKeywordsViewModel(draftPhotoId, title, appliedKeywords) as T
    }
}
