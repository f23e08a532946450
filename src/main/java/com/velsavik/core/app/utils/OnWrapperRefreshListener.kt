/*
 * Single-method callback interface that passes a SwipeRefreshLayout to its implementer.
 */
package com.velsavik.core.app.utils

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

interface OnWrapperRefreshListener {

    fun onWrapperRefresh(refreshLayout: SwipeRefreshLayout)

}
