/*
 * Builds ScanningViewModel instances for ViewModelProvider from the values given at construction.
 */
package com.app.mobile.pages.resources.upload.scan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.mobile.common.upload.UploadType

class ScanningViewModelFactory(
    private val uploadType: UploadType,
    private val min: Int,
    private val max: Int,
    private val selectMedias: List<ScanningMedia>,
    private val batchId: String,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A ScanningViewModel is returned whatever modelClass asks for, and the unchecked cast
        // cannot catch a mismatch here.
        return ScanningViewModel(uploadType, min, max, selectMedias, batchId) as T
    }
}
