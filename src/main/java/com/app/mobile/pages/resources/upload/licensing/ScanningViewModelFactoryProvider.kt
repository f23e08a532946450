package com.app.mobile.pages.resources.upload.licensing

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Companion to [ScanningViewModelStoreProvider]: supplies the hosting
 * activity's default view model factory.
 */
internal class ScanningViewModelFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    /**
     * Pairs with the activity's store, and throws if the fragment is not attached.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
