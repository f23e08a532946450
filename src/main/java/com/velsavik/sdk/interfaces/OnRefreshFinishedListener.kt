/*
 * Defines a callback with one method, invoked when a refresh completes.
 */
package com.velsavik.sdk.interfaces

interface OnRefreshFinishedListener {
    fun onRefreshFinished()
}
