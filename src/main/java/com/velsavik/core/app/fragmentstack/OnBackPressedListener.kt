/*
 * Declares a single callback that answers a back press with a Boolean.
 */
package com.velsavik.core.app.fragmentstack

interface OnBackPressedListener {
    fun onBackPressed(): Boolean
}
