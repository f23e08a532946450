package com.velsavik.viewer.homefeed.view

/**
 * Callback raised when the user clicks to refresh.
 */
interface OnRefreshListener {
	fun onRefreshClick()
}
