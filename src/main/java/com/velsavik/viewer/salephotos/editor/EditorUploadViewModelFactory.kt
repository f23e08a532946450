package com.velsavik.viewer.salephotos.editor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class EditorUploadViewModelFactory(val draftBoxId: String) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always returns a EditorUploadViewModel for draftBoxId.
        return EditorUploadViewModel(draftBoxId) as T
    }
}
