package com.velsavik.core.app.ui.greedo

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.greedolayout.GreedoSpacingItemDecoration

/**
 * Every item gets the spacing above it and to its left, the items along the top and left edges
 * included, so the grid has the same gap at its outer top and left edges as between items.
 */
class GreedoSpacingFullItemDecoration(private val spacing: Int) : GreedoSpacingItemDecoration(spacing) {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == RecyclerView.NO_POSITION) {
            return
        }
        outRect.set(spacing, spacing, 0, 0)
    }
}
