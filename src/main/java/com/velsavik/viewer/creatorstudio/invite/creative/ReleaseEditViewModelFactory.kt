/*
 * Builds a ReleaseEditViewModel from the draft photo id and both release lists, and casts it
 * unchecked to the ViewModel type that the provider requests.
 */
package com.velsavik.viewer.creatorstudio.invite.creative

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velsavik.sdk.models.imageupload.Release

class ReleaseEditViewModelFactory(
    var draftPhotoId: String, var modelRelease: MutableList<Release>,
    var propertyRelease: MutableList<Release>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ReleaseEditViewModel(draftPhotoId, modelRelease, propertyRelease) as T
    }
}
