package com.velsavik.viewer.homefeed.view

/**
 * Separate callbacks for a single tap and a double tap.
 */
interface OnTouchGestureListener {
	fun onSingleTap()
	fun onDoubleTap()
}
