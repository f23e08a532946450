/*
 * Measures and places every adapter item in each layout pass, shifted up by mScrollOffset so a
 * relayout keeps the scroll position, and records the resulting height in mContentHeight.
 * scrollVerticallyBy reads that height to clamp the offset, and it moves the views already placed
 * rather than laying out again. That is why setSpace has to request a new layout before changed
 * gaps show.
 */
package com.velsavik.core.app.utils.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out left to right like words, starting a new row when the next item does not fit.
 * setSpace gives the gaps between items in a row and between rows. Scrolls vertically.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private int mHorizontalSpace;
    private int mVerticalSpace;
    /**
     * Kept between 0 and mContentHeight minus the view height; onLayoutChildren subtracts it from
     * every item's top and bottom.
     */
    private int mScrollOffset;
    private int mContentHeight;

    public void setSpace(int horizontalSpace, int verticalSpace) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            // The x > left test keeps an item wider than the row on an empty row instead of
            // opening a blank one. Example: right 300, gap 10, widths 120: items land at x 0 and
            // 130, and the next would end at 380, so it wraps.
            if (x > left && x + width > right) {
                x = left;
                y += rowHeight + mVerticalSpace;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y - mScrollOffset, x + width, y + height - mScrollOffset);
            x += width + mHorizontalSpace;
            rowHeight = Math.max(rowHeight, height);
        }
        mContentHeight = y + rowHeight + getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        // Example: content 1000, height 600, offset 350, dy 100: the limit is 400, so 50 is
        // consumed and returned.
        int target = Math.max(0, Math.min(maxOffset, mScrollOffset + dy));
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
