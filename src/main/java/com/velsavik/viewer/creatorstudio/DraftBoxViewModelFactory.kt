/*
 * Builds a DraftBoxViewModel with an optional draft box id, null by default, whatever class is
 * requested.
 */
package com.velsavik.viewer.creatorstudio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DraftBoxViewModelFactory(val draftBoxId: String? = null) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DraftBoxViewModel(draftBoxId) as T
    }
}
