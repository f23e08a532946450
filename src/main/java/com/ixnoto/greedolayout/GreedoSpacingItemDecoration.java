package com.ixnoto.greedolayout;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing around every child of a GreedoLayoutManager grid, outer edges included: each child
 * gets spacing on its right and bottom, and the children of the first row and of a row's start
 * also on their top and left.
 */
public class GreedoSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public static final int DEFAULT_SPACING = 64;

    private final int mSpacing;

    public GreedoSpacingItemDecoration(int spacing) {
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GreedoLayoutManager)) {
            throw new IllegalArgumentException(String.format("The %s must be used with a %s",
                    GreedoSpacingItemDecoration.class.getSimpleName(),
                    GreedoLayoutManager.class.getSimpleName()));
        }
        GreedoLayoutManager layoutManager = (GreedoLayoutManager) parent.getLayoutManager();
        int childPosition = parent.getChildAdapterPosition(view);
        if (childPosition == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.top = isTopChild(childPosition, layoutManager) ? mSpacing : 0;
        outRect.left = isLeftChild(childPosition, layoutManager) ? mSpacing : 0;
        outRect.right = mSpacing;
        outRect.bottom = mSpacing;
    }

    /**
     * Whether the child is in the first row (a header view counts as the first row).
     */
    protected boolean isTopChild(int position, GreedoLayoutManager layoutManager) {
        if (layoutManager.isFirstViewHeader()) {
            if (position == 0) {
                return true;
            }
            position--;
        }
        return layoutManager.getSizeCalculator().getRowForChildPosition(position) == 0;
    }

    /**
     * Whether the child starts its row (a header view counts as starting its row).
     */
    protected boolean isLeftChild(int position, GreedoLayoutManager layoutManager) {
        if (layoutManager.isFirstViewHeader()) {
            if (position == 0) {
                return true;
            }
            position--;
        }
        GreedoLayoutSizeCalculator sizeCalculator = layoutManager.getSizeCalculator();
        int row = sizeCalculator.getRowForChildPosition(position);
        return sizeCalculator.getFirstChildPositionForRow(row) == position;
    }
}
