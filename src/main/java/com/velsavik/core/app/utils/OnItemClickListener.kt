/*
 * Callback that receives the clicked item of type T.
 */
package com.velsavik.core.app.utils

interface OnItemClickListener<T> {
    fun onItemClick(t: T)
}
