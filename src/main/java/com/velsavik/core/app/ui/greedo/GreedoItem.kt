/*
 * Per-item row counts for GreedoPhotosView; INVALID_MAX_ROWS marks counts that are not computed
 * yet.
 */
package com.velsavik.core.app.ui.greedo

open class GreedoItem(var maxRows: Int = INVALID_MAX_ROWS, var currentRows: Int = 0) {

    companion object {
        const val INVALID_MAX_ROWS = -1
    }
}
