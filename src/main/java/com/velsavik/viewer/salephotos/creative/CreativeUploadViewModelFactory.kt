package com.velsavik.viewer.salephotos.creative

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CreativeUploadViewModelFactory(val draftBoxId: String) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always returns a CreativeUploadViewModel for draftBoxId.
        return CreativeUploadViewModel(draftBoxId) as T
    }
}
