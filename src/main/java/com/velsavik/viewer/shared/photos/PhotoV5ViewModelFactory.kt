/*
 * Builds a PhotoV5ViewModel from the stored category, user id and isPrivate, which becomes
 * initOpenState. modelClass is ignored, and the result is cast to T.
 */
package com.velsavik.viewer.shared.photos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PhotoV5ViewModelFactory constructor(
    val category: String,
    val userId: String,
    val isPrivate: Boolean? = null
) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PhotoV5ViewModel(category, userId, isPrivate) as T
    }
}
