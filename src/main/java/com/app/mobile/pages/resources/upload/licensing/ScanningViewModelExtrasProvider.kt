package com.app.mobile.pages.resources.upload.licensing

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Companion to [ScanningViewModelStoreProvider]: uses the given extras
 * producer if it yields extras, otherwise the hosting activity's default
 * creation extras.
 */
internal class ScanningViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    /**
     * The activity's extras apply only when no producer is given; a producer's result is always
     * used.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
}
