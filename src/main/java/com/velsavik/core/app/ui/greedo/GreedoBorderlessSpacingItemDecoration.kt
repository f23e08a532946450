/*
 * Spaces grid cells on their top and left sides only, and drops that spacing for cells in the top
 * row or left column. Gaps therefore fall between cells and never along the outer edges.
 * isTopChild and isLeftChild come from GreedoSpacingItemDecoration.
 */
package com.velsavik.core.app.ui.greedo

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ixnoto.greedolayout.GreedoLayoutManager
import com.ixnoto.greedolayout.GreedoSpacingItemDecoration

class GreedoBorderlessSpacingItemDecoration @JvmOverloads constructor(private val spacing: Int = GreedoSpacingItemDecoration.DEFAULT_SPACING) :
    GreedoSpacingItemDecoration(spacing) {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Checked on every call, so any other layout manager fails fast with
        // IllegalArgumentException.
        if (parent.layoutManager !is GreedoLayoutManager) {
            throw IllegalArgumentException(
                String.format(
                    "The %s must be used with a %s",
                    "GreedoBorderlessSpacingItemDecoration", "GreedoLayoutManager"
                )
            )
        }
        val manager = parent.layoutManager as GreedoLayoutManager
        val childPosition = parent.getChildAdapterPosition(view)
        // Views without an adapter position, such as ones being removed, keep outRect as passed
        // in.
        if (childPosition == RecyclerView.NO_POSITION) {
            return
        }

        // Define spacings around each child
        outRect.top = spacing
        outRect.bottom = 0
        outRect.left = spacing
        outRect.right = 0

        // Remove offsets for the child against the edges of the content area
        if (isTopChild(childPosition, manager)) {
            outRect.top = 0
        }
        if (isLeftChild(childPosition, manager)) {
            outRect.left = 0
        }
    }
}
