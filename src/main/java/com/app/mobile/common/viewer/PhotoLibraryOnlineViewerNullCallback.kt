/*
 * Shared no-argument function object whose only possible result is null.
 */
package com.app.mobile.common.viewer

private object PhotoLibraryOnlineViewerNullCallback : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
