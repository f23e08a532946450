/*
 * Keeps a single scroll offset in pixels and rebuilds the visible children on every fill. fill
 * walks adapter positions from 0 and asks the size calculator for each child's row and size. A
 * row's top is the sum of the heights of the rows above it, so there is no per-child position
 * cache. A position requested through scrollToPosition becomes an offset at the next layout, and
 * any adapter change resets the calculator so that every size is recomputed. When
 * setFixedNumberOfRows is used, both layout and scroll range stop at that row count.
 */
package com.ixnoto.greedolayout;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertically scrolling grid of rows whose children keep their aspect ratios, sized by a
 * GreedoLayoutSizeCalculator over the adapter (its SizeCalculatorDelegate). A child's computed
 * size includes its item decoration offsets, so every row spans the content width.
 */
public class GreedoLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Default cap in pixels on a row's height, passed to the calculator at construction.
     */
    private static final int DEFAULT_MAX_ROW_HEIGHT = 600;

    private final GreedoLayoutSizeCalculator mSizeCalculator;
    /**
     * The grids of this app have no header view: every adapter position is a sized child.
     */
    private final boolean mIsFirstViewHeader = false;
    /**
     * -1 means every row is laid out.
     */
    private int mFixedNumberOfRows = -1;
    /**
     * Pixels scrolled from the top of the content.
     */
    private int mScrollOffset = 0;
    /**
     * Set by scrollToPosition and consumed by the next onLayoutChildren.
     */
    private int mPendingScrollPosition = RecyclerView.NO_POSITION;

    public GreedoLayoutManager(GreedoLayoutSizeCalculator.SizeCalculatorDelegate sizeCalculatorDelegate) {
        mSizeCalculator = new GreedoLayoutSizeCalculator(sizeCalculatorDelegate);
        mSizeCalculator.setMaxRowHeight(DEFAULT_MAX_ROW_HEIGHT);
    }

    public void setMaxRowHeight(int maxRowHeight) {
        mSizeCalculator.setMaxRowHeight(maxRowHeight);
        // Row sizes depend on the maximum height, so the grid is laid out again.
        requestLayout();
    }

    public void setFixedHeight(boolean fixedHeight) {
        mSizeCalculator.setFixedHeight(fixedHeight);
        requestLayout();
    }

    /**
     * Lays out only the first rows; a negative number lays out all of them.
     */
    public void setFixedNumberOfRows(int fixedNumberOfRows) {
        mFixedNumberOfRows = fixedNumberOfRows;
        requestLayout();
    }

    public boolean isFirstViewHeader() {
        return mIsFirstViewHeader;
    }

    public GreedoLayoutSizeCalculator getSizeCalculator() {
        return mSizeCalculator;
    }

    /**
     * Adapter position of the first child laid out in the visible area, or RecyclerView.NO_POSITION.
     * Children are laid out in adapter order and only while visible, so it is the first child.
     */
    public int findFirstVisibleItemPosition() {
        return getChildCount() == 0 ? RecyclerView.NO_POSITION : getPosition(getChildAt(0));
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A grid with a wrap_content height (for example inside a scroll view) is as tall as its rows.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        // Any adapter change drops all sizes cached in the calculator, so the next layout
        // recomputes every row.
        mSizeCalculator.reset();
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        // An insertion can move later children into other rows, so the whole cache is reset
        // instead of patched; the other change callbacks below do the same.
        mSizeCalculator.reset();
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        mSizeCalculator.reset();
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        mSizeCalculator.reset();
    }

    @Override
    public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        mSizeCalculator.reset();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Width available to rows. With no items or no width nothing can be sized, so every view
        // is recycled.
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (getItemCount() == 0 || contentWidth <= 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // Set before any row query, since the calculator sizes rows to this width.
        mSizeCalculator.setContentWidth(contentWidth);
        if (mPendingScrollPosition != RecyclerView.NO_POSITION) {
            // Scrolls so that the row holding the pending position sits at the top. A position
            // past the end is clamped to the last item.
            mScrollOffset = rowTopForPosition(Math.min(mPendingScrollPosition, getItemCount() - 1));
            mPendingScrollPosition = RecyclerView.NO_POSITION;
        }
        // Keeps the offset within 0 and maxScrollOffset, for example after items were removed or
        // the view grew.
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, maxScrollOffset()));
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        // The offset is clamped. For example, offset 900, max 1000 and dy 300 give target 1000, so
        // 100 is returned and RecyclerView learns that only 100 px were consumed.
        int target = Math.max(0, Math.min(mScrollOffset + dy, maxScrollOffset()));
        int scrolled = target - mScrollOffset;
        mScrollOffset = target;
        fill(recycler);
        return scrolled;
    }

    @Override
    public void scrollToPosition(int position) {
        // The offset is computed in onLayoutChildren, once the content width is known.
        mPendingScrollPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        Context context = recyclerView.getContext();
        LinearSmoothScroller scroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                // Aligns the target's top with the top of the list.
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getItemCount() == 0 || getWidth() <= 0) {
            return null;
        }
        int top = rowTopForPosition(Math.min(targetPosition, getItemCount() - 1));
        // Only the direction matters: -1 (up) when the target's row starts above the current
        // offset, otherwise 1 (down).
        return new PointF(0, top < mScrollOffset ? -1 : 1);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mScrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        // The visible content height, in the same pixels as the offset and range.
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return getItemCount() == 0 || getWidth() <= 0 ? 0 : contentHeight();
    }

    private boolean isLaidOutRow(int row) {
        return mFixedNumberOfRows < 0 || row < mFixedNumberOfRows;
    }

    /**
     * Height of all rows that are laid out.
     */
    private int contentHeight() {
        // The row count is the last child's row plus one; a last child in row 4 gives 5 rows. A
        // fixed row limit lowers it.
        int rows = mSizeCalculator.getRowForChildPosition(getItemCount() - 1) + 1;
        if (mFixedNumberOfRows >= 0) {
            rows = Math.min(rows, mFixedNumberOfRows);
        }
        return rowTop(rows);
    }

    private int maxScrollOffset() {
        int visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Never negative, so content shorter than the view cannot scroll.
        return Math.max(0, contentHeight() - visibleHeight);
    }

    private int rowTopForPosition(int position) {
        return rowTop(mSizeCalculator.getRowForChildPosition(position));
    }

    /**
     * Sum of the heights of the rows above the given row.
     */
    private int rowTop(int row) {
        int top = 0;
        for (int r = 0; r < row; r++) {
            // A row's height is read from its first child here and from its last child in fill, so
            // both rely on every child of a row having the same height. For example, rows of
            // heights 200 and 300 give rowTop(2) = 500.
            top += mSizeCalculator.sizeForChildAtPosition(mSizeCalculator.getFirstChildPositionForRow(r)).getHeight();
        }
        return top;
    }

    /**
     * Lays out the children whose rows intersect the visible area, recycling all others.
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Every attached child is scrapped and re-added. Those not re-added stay in the scrap list
        // and are recycled at the end.
        detachAndScrapAttachedViews(recycler);
        int visibleTop = mScrollOffset;
        // While measured with no height limit every row is laid out.
        int visibleBottom = getHeightMode() == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : mScrollOffset + getHeight() - getPaddingTop() - getPaddingBottom();
        // rowTop is measured from the top of the first row and becomes a view coordinate by
        // subtracting mScrollOffset.
        int rowTop = 0;
        int rowLeft = 0;
        int row = 0;
        Rect insets = new Rect();
        for (int position = 0; position < getItemCount(); position++) {
            int childRow = mSizeCalculator.getRowForChildPosition(position);
            // Rows past the fixed limit are never laid out, so the walk stops at the first one.
            if (!isLaidOutRow(childRow)) {
                break;
            }
            Size size = mSizeCalculator.sizeForChildAtPosition(position);
            if (childRow != row) {
                rowTop += mSizeCalculator.sizeForChildAtPosition(position - 1).getHeight();
                rowLeft = 0;
                row = childRow;
            }
            // Once a row starts at or below the visible bottom, all later rows are lower still, so
            // the walk ends.
            if (rowTop >= visibleBottom) {
                break;
            }
            int left = rowLeft;
            // Advanced before the visibility check, so left edges stay correct whichever children
            // are skipped.
            rowLeft += size.getWidth();
            // A row that ends at or above the visible top is skipped. With offset 500, a row at
            // 300 with height 200 ends at 500 and is not added.
            if (rowTop + size.getHeight() <= visibleTop) {
                continue;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            // Decoration offsets are subtracted from the measure size, so the child plus its
            // decorations fills exactly the computed cell.
            calculateItemDecorationsForChild(child, insets);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.max(0, size.getWidth() - insets.left - insets.right), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.max(0, size.getHeight() - insets.top - insets.bottom), View.MeasureSpec.EXACTLY);
            child.measure(widthSpec, heightSpec);
            // layoutDecorated positions the decorated bounds, so the cell, decorations included,
            // spans from l to l + width.
            int top = getPaddingTop() + rowTop - mScrollOffset;
            int l = getPaddingLeft() + left;
            layoutDecorated(child, l, top, l + size.getWidth(), top + size.getHeight());
        }
        // Copied to an array because recycleView removes each holder from the scrap list while the
        // loop runs.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }
}
