/*
 * Attaches a PagerSnapHelper to the list, plus a scroll listener. Each time scrolling stops, the
 * listener asks the snap helper which card is at the centre and reports its adapter position if it
 * differs from the last one reported.
 */
package com.velsavik.core.app.utils.gallery;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a horizontal list into a row of cards that snaps one card to the centre, and reports the
 * centred card's position when the list comes to rest on a new card.
 */
public class ScalableCardHelper {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final OnPageChangeListener mListener;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    /**
     * Starts as no position, so the first rest reports even position 0; nothing is reported before
     * the first scroll comes to rest.
     */
    private int mCurrentPosition = RecyclerView.NO_POSITION;

    public ScalableCardHelper(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        mSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Only a list at rest with a LinearLayoutManager is checked; dragging and settling
                // states are ignored.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || !(rv.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                android.view.View snapView = mSnapHelper.findSnapView(rv.getLayoutManager());
                if (snapView == null) {
                    return;
                }
                int position = rv.getLayoutManager().getPosition(snapView);
                // A rest on the same card, as after a small drag that snaps back, is not reported
                // again.
                if (position != mCurrentPosition) {
                    mCurrentPosition = position;
                    if (mListener != null) {
                        mListener.onPageSelected(position);
                    }
                }
            }
        });
    }
}
