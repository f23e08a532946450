/*
 * Sets per-item offsets for a RecyclerView arranged by GreedoLayoutManager, giving each item
 * spacing below it and on one horizontal side. Any other layout manager makes it throw. An item's
 * adapter position is mapped to a row through the manager's sizeCalculator, shifted by one when
 * the first view is a header. That row tells whether the item is in the first row or starts a row.
 * With includeEdge, the top row gets top spacing and row starts get left spacing; without it, row
 * starts get no left offset.
 */
package com.velsavik.core.app.utils.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.greedolayout.GreedoLayoutManager

/**
 * Item spacing decoration for a RecyclerView laid out by GreedoLayoutManager.
 */
class PxGreedoSpacingItemDecoration(
    /**
     * The Item Spacing
     */
    private val spacing: Int,
    /**
     * Will this Item Decoration draw spacing on the outer edges
     */
    private val includeEdge: Boolean = true) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        if (parent.layoutManager !is GreedoLayoutManager) {
            throw IllegalArgumentException(String.format("The %s must be used with a %s",
                "PxGreedoSpacingItemDecoration", "GreedoLayoutManager"))
        }
        val layoutManager = parent.layoutManager as GreedoLayoutManager
        val itemPosition = parent.getChildAdapterPosition(view)

        // For NO_POSITION, for example a view being removed, outRect is left as passed in.
        if (itemPosition != RecyclerView.NO_POSITION) {

            outRect.top = 0
            outRect.bottom = spacing

            // General Item Offsets
            if (includeEdge && isTopChild(itemPosition, layoutManager)) {
                outRect.top = spacing
            }

            // Example with spacing 8 and three items in a row: every item gets right 8 and the
            // first also gets left 8, so both outer edges and each gap are 8.
            if (includeEdge) {
                outRect.left = 0
                outRect.right = spacing

                if (isLeftChild(itemPosition, layoutManager)) {
                    outRect.left = spacing
                }
            } else {
                // Without edges, each item except the row start gets left 8 and right 0, so
                // spacing appears only between items.
                outRect.left = spacing
                outRect.right = 0

                if (isLeftChild(itemPosition, layoutManager)) {
                    outRect.left = 0
                }
            }
        }
    }

    private fun isTopChild(itemPosition: Int, manager: GreedoLayoutManager): Boolean {

        var itemPosition = itemPosition

        if (manager.isFirstViewHeader && itemPosition == 0) {
            return true
        }

        // The header takes adapter position 0 but the sizeCalculator counts only the items after
        // it, so position 5 is looked up as child 4.
        if (manager.isFirstViewHeader && itemPosition > 0) {
            itemPosition--
        }

        val row = manager.sizeCalculator.getRowForChildPosition(itemPosition)

        return row == 0
    }

    private fun isLeftChild(itemPosition: Int, manager: GreedoLayoutManager): Boolean {

        var itemPosition = itemPosition

        if (manager.isFirstViewHeader && itemPosition == 0) {
            return true
        }

        if (manager.isFirstViewHeader && itemPosition > 0) {
            itemPosition--
        }

        val sizeCalculator = manager.sizeCalculator
        val row = sizeCalculator.getRowForChildPosition(itemPosition)

        // An item starts its row exactly when it is that row's first child position.
        return sizeCalculator.getFirstChildPositionForRow(row) == itemPosition
    }

}
