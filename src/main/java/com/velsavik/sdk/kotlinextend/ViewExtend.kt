/*
 * Shorthand for setting a View's visibility to each of its three states.
 */
package com.velsavik.sdk.kotlinextend

import android.view.View

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
