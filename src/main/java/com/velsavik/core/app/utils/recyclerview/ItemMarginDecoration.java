/*
 * Gives every RecyclerView item the same inset on all four sides, so neighbouring items end up
 * twice the spacing apart while the outer items sit one spacing in from the list edges.
 */
package com.velsavik.core.app.utils.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemMarginDecoration extends RecyclerView.ItemDecoration {

    private int mSpacing;

    public ItemMarginDecoration(int spacing) {
        this.mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(mSpacing, mSpacing, mSpacing, mSpacing);
    }

}
