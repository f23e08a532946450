/*
 * Sets each list item's leading and trailing offset from its adapter position, so that neighbours
 * end up mSpacing apart, along whichever axis the layout manager uses.
 */
package com.velsavik.core.app.utils.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a linear list by mSpacing along its orientation. With includeEdge the first
 * item gets the spacing before it and the last one after it too.
 */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public static final boolean DEFAULT_EDGE_INCLUSION = true;

    private final int mSpacing;
    private final boolean mIncludeEdge;

    public LinearSpacingItemDecoration(int spacing) {
        this(spacing, DEFAULT_EDGE_INCLUSION);
    }

    public LinearSpacingItemDecoration(int spacing, boolean includeEdge) {
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, get no offsets set here.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int itemCount = state.getItemCount();
        // Only a horizontal LinearLayoutManager, or a subclass of it, spaces items sideways; any
        // other manager is treated as vertical.
        boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        // With 3 items and spacing 8, edges on gives before/after of 8/8, 0/8, 0/8; edges off
        // gives 0/8, 0/8, 0/0. A single item is both first and last.
        int before = position == 0 ? (mIncludeEdge ? mSpacing : 0) : 0;
        int after = position == itemCount - 1 ? (mIncludeEdge ? mSpacing : 0) : mSpacing;
        if (horizontal) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
