/*
 * Adds spacing around single-span items in a GridLayoutManager grid. Items at a row's left or
 * right edge get the edge spacing on that side, inner sides get half the spacing, and rows after
 * the first get half the spacing above. Neighbouring halves add up to one full gap. Row and column
 * position come from the layout manager's SpanSizeLookup, and items spanning more than one column
 * get no offsets.
 */
package com.velsavik.core.app.utils.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DiscoverGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static final boolean DEFAULT_EDGE_INCLUSION = true;
    public static final int DEFAULT_SPACING = 64;

    private int mSpacing;
    private int mEdgeSpacing;

    public DiscoverGridSpacingItemDecoration(int spacing, int edgeSpacing) {
        mSpacing = spacing;
        mEdgeSpacing = edgeSpacing;
    }

    /**
     * The layout manager must be a GridLayoutManager, because the cast fails otherwise.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // 获取LayoutManager相关参数
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();

        int childViewPosition = parent.getChildAdapterPosition(view);

        // 获取当前ViewHolder占用的span数
        int spanSize = lookup.getSpanSize(childViewPosition);

        // 获取一行的总span数
        int spanCount = layoutManager.getSpanCount();

        // 获取当行能容纳的Item数量
        int spanItemCount = spanCount / spanSize;

        // 获取当前Item在行内的序号
        int spanIndex = lookup.getSpanIndex(childViewPosition, spanCount) / spanSize;

        if (isCategoryChild(spanSize)) {

            if (isLeftChild(childViewPosition, spanCount, lookup)) {
                outRect.left = mEdgeSpacing;
            } else {
                // With spacing 64 and edge spacing 16 in three columns, the left item gets 16/32,
                // the middle 32/32 and the right 32/16, so every inner gap is 64; an odd spacing
                // such as 65 halves to 32, leaving a 64 gap.
                outRect.left = mSpacing / 2;
            }

            if (isRightChild(childViewPosition, spanCount, lookup)) {
                outRect.right = mEdgeSpacing;
            } else {
                outRect.right = mSpacing / 2;
            }

            if (!isTopChild(childViewPosition, spanCount, lookup)) {
                outRect.top = mSpacing / 2;
            }

            // Every row gets half the spacing below it, the last row included, and the next row
            // adds its half on top.
            outRect.bottom = mSpacing / 2;
        }
    }

    private boolean isTopChild(int childViewPosition, int spanCount, GridLayoutManager.SpanSizeLookup lookup) {
        return lookup.getSpanGroupIndex(childViewPosition, spanCount) == 0;

    }

    /**
     * True when the item sits in the same row as the adapter item at size - 1.
     */
    private boolean isBottomChild(int childViewPosition, int spanCount, int size, GridLayoutManager.SpanSizeLookup lookup) {
        return lookup.getSpanGroupIndex(childViewPosition, spanCount) == lookup.getSpanGroupIndex(size - 1, spanCount);
    }

    private boolean isLeftChild(int childViewPosition, int spanCount, GridLayoutManager.SpanSizeLookup lookup) {
        return lookup.getSpanIndex(childViewPosition, spanCount) == 0;
    }

    private boolean isRightChild(int childViewPosition, int spanCount, GridLayoutManager.SpanSizeLookup lookup) {
        int spanSize = lookup.getSpanSize(childViewPosition);
        return lookup.getSpanIndex(childViewPosition, spanCount) + spanSize == spanCount;
    }

    private boolean isCategoryChild(int spanSize) {
        return spanSize == 1;
    }
}
