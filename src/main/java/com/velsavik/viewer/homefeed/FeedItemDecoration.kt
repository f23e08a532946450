package com.velsavik.viewer.homefeed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velsavik.core.app.utils.MeasUtils

/**
 * Leaves a gap of 8dp under every feed card except the last one.
 */
class FeedItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.bottom = if (position in 0 until count - 1) MeasUtils.dpToPx(8f, view.context) else 0
    }
}
