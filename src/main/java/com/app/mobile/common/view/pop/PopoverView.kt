/*
 * Calls dismiss when a touch-down reaches no child that handles it. While preventEvent is true,
 * every touch is reported as consumed.
 */
package com.app.mobile.common.view.pop

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

class PopoverView(context: Context) : FrameLayout(context) {
    var dismiss: (() -> Unit)? = null
    var preventEvent: Boolean = true
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val isIntercept = super.dispatchTouchEvent(ev)
        if (isIntercept.not() && ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            dismiss?.invoke()
        }
        // A true preventEvent makes this return true even when no child took the event.
        return preventEvent || isIntercept
    }
}
