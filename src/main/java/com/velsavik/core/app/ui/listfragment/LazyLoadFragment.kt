/*
 * On resume, starts the view model's load once, if it asks for lazy loading; a null view model
 * skips this.
 */
package com.velsavik.core.app.ui.listfragment

import com.velsavik.core.app.base.ScrollableFragment

open class LazyLoadFragment : ScrollableFragment() {

    protected var lazyLoadViewModel: LazyLoadViewModel? = null

    override fun onResume() {
        super.onResume()
        if (lazyLoadViewModel?.needLazyLoad() == true && !lazyLoadViewModel!!.isPrepared) {
            // The flag is set before load(), and it lives on the view model, so later resumes do
            // not load again.
            lazyLoadViewModel?.isPrepared = true
            lazyLoadViewModel?.load()
        }
    }
}
