/*
 * Builds a ReleaseEditViewModel around the two lists it was given, so the view model mutates those
 * same lists. The requested class is cast to, not checked.
 */
package com.velsavik.viewer.salephotos.creative

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velsavik.sdk.models.imageupload.Release

class ReleaseEditViewModelFactory(var modelRelease: MutableList<Release>, var propertyRelease: MutableList<Release>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ReleaseEditViewModel(modelRelease, propertyRelease) as T
    }

}
