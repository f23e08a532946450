package com.velsavik.core.app.ui.listfragment

import androidx.lifecycle.ViewModel

/**
 * Base view model whose data can be loaded lazily by [LazyLoadFragment].
 */
open class LazyLoadViewModel : ViewModel() {

    /**
     * Used by [LazyLoadFragment] (the fragment that needs data to be loaded at its view model
     * lazily) to indicate whether the view model has been loaded inside it's view model reference.
     */
    var isPrepared: Boolean = false

    /**
     * Indicate whether when view model initialized, whether it need to be lazy loaded from the
     * LazyLoadFragment.
     */
    open fun needLazyLoad(): Boolean = true

    /**
     * Loading the list items.
     */
    open fun load() {
    }
}
