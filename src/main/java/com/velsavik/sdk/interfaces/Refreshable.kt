/*
 * Defines a type that refreshes and reports completion through a supplied listener.
 */
package com.velsavik.sdk.interfaces

interface Refreshable {
    fun refresh(onRefreshFinishedListener: OnRefreshFinishedListener)
}
