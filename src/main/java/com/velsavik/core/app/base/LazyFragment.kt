package com.velsavik.core.app.base

/**
 * Calls loadData once, the first time the fragment is resumed while visible to the user.
 */
abstract class LazyFragment : ScrollableFragment() {

    private var isLoaded = false

    abstract fun loadData()

    override fun onResume() {
        super.onResume()
        @Suppress("DEPRECATION")
        if (!isLoaded && userVisibleHint) {
            isLoaded = true
            loadData()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && !isLoaded && isResumed) {
            isLoaded = true
            loadData()
        }
    }
}
