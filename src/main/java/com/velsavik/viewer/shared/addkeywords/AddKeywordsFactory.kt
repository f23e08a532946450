/*
 * Builds an AddKeywordsViewModel from the image source and starting keywords, because the view
 * model needs them in its constructor to start its request.
 */
package com.velsavik.viewer.shared.addkeywords

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AddKeywordsFactory(private val isLocalImage: Boolean,
                         private val imageFilePathOrUrl: String?,
                         private val appliedKeywords: List<String>?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AddKeywordsViewModel(isLocalImage, imageFilePathOrUrl, appliedKeywords) as T
    }
}
