package com.velsavik.core.app.base

/**
 * Calls loadData once, the first time the fragment is resumed while visible to the user.
 * isVisibleToUser follows the visibility hint; a subclass may set it itself (a fragment that is not
 * lazily shown marks itself visible so it loads on its first resume).
 */
abstract class LazyFragment : ScrollableFragment() {

    private var isLoaded = false

    var isVisibleToUser = false

    abstract fun loadData()

    override fun onResume() {
        super.onResume()
        @Suppress("DEPRECATION")
        if (!isLoaded && (isVisibleToUser || userVisibleHint)) {
            isLoaded = true
            loadData()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser && !isLoaded && isResumed) {
            isLoaded = true
            loadData()
        }
    }
}
