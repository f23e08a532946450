/*
 * Builds a VideoUploadViewModel from the held uri, edit id and source whenever the
 * ViewModelProvider asks this factory for one.
 */
package com.app.mobile.pages.resources.upload.video

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VideoUploadFactory(
    private val uri: Uri?,
    private val editVideoId: String?,
    internal val source: String?,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        VideoUploadViewModel(uri, editVideoId, source) as T
}
