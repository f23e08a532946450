package com.app.mobile.pages.resources.upload.licensing

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the hosting activity's [ViewModelStore], so the view model is
 * shared at activity scope.
 */
internal class ScanningViewModelStoreProvider(private val fragment: Fragment) :
    () -> ViewModelStore {
    /**
     * requireActivity throws if the fragment is not attached, so call this only while it is.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
