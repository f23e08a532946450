/*
 * Reports whether an apply step succeeded or failed, carrying no detail.
 */
package com.velsavik.viewer.mediaselector.listener

interface OnApplyCallBack {

    fun onApplySuccess()

    fun onApplyFail()
}
