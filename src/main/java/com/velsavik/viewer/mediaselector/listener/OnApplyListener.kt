/*
 * Handles a list of path strings and reports the outcome through OnApplyCallBack.
 */
package com.velsavik.viewer.mediaselector.listener

interface OnApplyListener {
    fun onApply(paths: List<String>, callBack: OnApplyCallBack)
}
