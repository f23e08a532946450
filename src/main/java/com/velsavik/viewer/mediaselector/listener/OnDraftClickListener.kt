/*
 * This is a single-method fun interface, so a Kotlin lambda can implement the draft click.
 */
package com.velsavik.viewer.mediaselector.listener

fun interface OnDraftClickListener {
    fun onDraftClick()
}
