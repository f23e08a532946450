/*
 * A linear layout manager whose smooth scrolls time any distance above 3000 px as if it were 3000
 * px, so long jumps finish in bounded time instead of taking longer with distance.
 */
package com.velsavik.core.app.utils.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction comes from LinearLayoutManager, which lets the scroller head
                // toward a target that is not laid out yet.
                return FastScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics);
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                final int limitedDx;
                // Example: a 9000 px step is timed as 3000 px, so it moves three times faster than
                // the default speed.
                if (dx > 3 * 1000) {
                    limitedDx = 3 * 1000;
                } else {
                    limitedDx = dx;
                }
                return super.calculateTimeForScrolling(limitedDx);
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
