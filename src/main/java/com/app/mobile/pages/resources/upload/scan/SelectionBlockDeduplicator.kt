package com.app.mobile.pages.resources.upload.scan

/**
 * Call [beginAction] once at the start of a user action, then [tryMark] returns true only for
 * the first call after it.
 */
class SelectionBlockDeduplicator {
    /**
     * Cleared by beginAction and set by the first tryMark after it.
     */
    private var marked = false

    fun beginAction() {
        marked = false
    }

    /**
     * Later calls return false until beginAction runs again.
     */
    fun tryMark(): Boolean = if (marked) {
        false
    } else {
        marked = true
        true
    }
}
