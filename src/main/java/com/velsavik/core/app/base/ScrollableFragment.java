/*
 * Tracks a vertical scroll offset and reports it, with its change since the last report, to one
 * OnFragmentScrollListener. The offset is fed by a listener attached to a RecyclerView,
 * NestedScrollView or AppBarLayout through observeAndDispatchScrollEvents, and kept in the saved
 * state across recreation. Both RecyclerView overloads share one listener field, so attaching
 * again replaces the earlier listener and stopObservingScrollEvents detaches the current one.
 */
package com.velsavik.core.app.base;

import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.velsavik.sdk.interfaces.OnFragmentScrollListener;

/**
 * Fragment without data binding that forwards the vertical scroll offset of a RecyclerView,
 * NestedScrollView or AppBarLayout to the OnFragmentScrollListener, like RxScrollableFragment.
 */
public abstract class ScrollableFragment extends BaseFragment {

    private static final String CLASS_NAME = ScrollableFragment.class.getName();
    private static final String KEY_SCROLL_Y = CLASS_NAME + ".SCROLL_Y";

    private OnFragmentScrollListener mOnFragmentScrollListener;
    private int mScrollY;
    /**
     * Direction of the last autoHide toggle; it starts true, so the first toggle reports the
     * downward values.
     */
    private boolean mIsScrollUp = true;
    private RecyclerView.OnScrollListener mRecyclerViewScrollListener;
    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored so a RecyclerView that keeps summing deltas continues from the saved offset
            // instead of 0.
            mScrollY = savedInstanceState.getInt(KEY_SCROLL_Y, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SCROLL_Y, mScrollY);
    }

    /**
     * Overwrites the tracked offset; subclasses that own a list also scroll it.
     */
    public void setScrollY(int scrollY, int threshold) {
        mScrollY = scrollY;
    }

    public void setOnFragmentScrollListener(OnFragmentScrollListener listener) {
        mOnFragmentScrollListener = listener;
    }

    /**
     * The offset is stored before notifying, so the listener and the next delta see the same
     * value.
     */
    private void dispatch(int scrollY, int dy) {
        mScrollY = scrollY;
        if (mOnFragmentScrollListener != null) {
            mOnFragmentScrollListener.onFragmentScrolled(mScrollY, dy, this);
        }
    }

    protected void observeAndDispatchScrollEvents(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) view;
            // Removing the previous listener first keeps one per fragment, so a scroll is not
            // counted twice.
            rv.removeOnScrollListener(mRecyclerViewScrollListener);
            mRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // RecyclerView reports only deltas, so the offset is a running sum: at 100, a
                    // scroll with dy 30 reports 130 and 30.
                    dispatch(mScrollY + dy, dy);
                }
            };
            rv.addOnScrollListener(mRecyclerViewScrollListener);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                    (v, scrollX, scrollY, oldScrollX, oldScrollY) -> dispatch(scrollY, scrollY - oldScrollY));
        } else if (view instanceof AppBarLayout) {
            AppBarLayout appBarLayout = (AppBarLayout) view;
            appBarLayout.removeOnOffsetChangedListener(mOffsetChangedListener);
            // The app bar's offset is zero or negative, so it is negated; from a stored 10, an
            // offset of -30 reports 30 with a delta of 20.
            mOffsetChangedListener = (layout, verticalOffset) -> dispatch(-verticalOffset, -verticalOffset - mScrollY);
            appBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
        }
    }

    /**
     * With autoHide, a drag that starts near the top toggles the toolbar.
     */
    protected void observeAndDispatchScrollEvents(RecyclerView rv, boolean autoHide) {
        rv.removeOnScrollListener(mRecyclerViewScrollListener);
        mRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                dispatch(mScrollY + dy, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only when autoHide is on, the offset is under 20, a drag has just begun and
                // a listener is set.
                if (!autoHide || mScrollY >= 20 || newState != RecyclerView.SCROLL_STATE_DRAGGING
                        || mOnFragmentScrollListener == null) {
                    return;
                }
                mIsScrollUp = !mIsScrollUp;
                // Each such drag flips the direction and reports fixed values instead of real
                // ones: 500 and 10 on the first drag, 200 and -10 on the next.
                mOnFragmentScrollListener.onFragmentScrolled(mIsScrollUp ? 200 : 500, mIsScrollUp ? -10 : 10, ScrollableFragment.this);
            }
        };
        rv.addOnScrollListener(mRecyclerViewScrollListener);
    }

    protected void stopObservingScrollEvents(View view) {
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).removeOnScrollListener(mRecyclerViewScrollListener);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        } else if (view instanceof AppBarLayout) {
            ((AppBarLayout) view).removeOnOffsetChangedListener(mOffsetChangedListener);
        }
    }
}
