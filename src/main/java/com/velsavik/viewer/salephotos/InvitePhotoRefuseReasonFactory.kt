package com.velsavik.viewer.salephotos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InvitePhotoRefuseReasonFactory(val draftBoxId: String) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always returns a InvitePhotoRefuseReasonViewModel for draftBoxId.
        return InvitePhotoRefuseReasonViewModel(draftBoxId) as T
    }
}
