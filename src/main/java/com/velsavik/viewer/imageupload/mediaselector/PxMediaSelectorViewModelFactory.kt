/*
 * Gives ViewModelProvider a way to build the media selector's view model around the Context held
 * by this factory.
 */
package com.velsavik.viewer.imageupload.mediaselector

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import android.content.Context

class PxMediaSelectorViewModelFactory(val context: Context) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always returns a PxMediaSelectorViewModel for context.
        return PxMediaSelectorViewModel(context) as T
    }
}
