/*
 * Base fragment that tracks the vertical scroll of a RecyclerView or NestedScrollView and passes
 * each change to an optional OnFragmentScrollListener as position, delta and this fragment. The
 * position and the observing flag survive recreation through the saved-instance bundle. While
 * observing is off, scroll events are dropped without updating the position. One RecyclerView
 * listener is held at a time: both RecyclerView observe methods remove the previous one before
 * installing their own.
 */
package com.velsavik.core.app.base;

import android.os.Bundle;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.interfaces.OnFragmentScrollListener;

public abstract class RxScrollableFragment<E extends ViewDataBinding> extends DataBindingBaseFragment<E> {

    private static final String CLASS_NAME = RxScrollableFragment.class.getName();
    private static final String KEY_SCROLL_Y = CLASS_NAME + ".SCROLL_Y";
    private static final String KEY_IS_OBSERVING_SCROLL_EVENTS = CLASS_NAME + ".IS_OBSERVING_SCROLL_EVENTS";

    private OnFragmentScrollListener mOnFragmentScrollListener;
    /**
     * For RecyclerView this is the running sum of dy deltas, not a value read from the view;
     * deltas 30 then -10 give 20.
     */
    private int mScrollY;
    private boolean mIsObservingScrollEvents;

    //自动隐藏Toolbar
    private boolean mIsScrollUp;
    /**
     * Copy of mScrollY kept by the auto-hide listener, used to tell whether a drag started near
     * the top.
     */
    private int mScrollDy;


    public RxScrollableFragment() {
        super();
        // Observing starts enabled; onCreate may replace this from saved state.
        mIsObservingScrollEvents = true;
        mIsScrollUp = true;
        mScrollDy = 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The defaults of 0 and true match a fresh fragment when the keys are absent.
            mScrollY = savedInstanceState.getInt(KEY_SCROLL_Y, 0);
            mIsObservingScrollEvents = savedInstanceState.getBoolean(KEY_IS_OBSERVING_SCROLL_EVENTS, true);
        }
    }

    public void setOnFragmentScrollListener(OnFragmentScrollListener listener) {
        mOnFragmentScrollListener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SCROLL_Y, mScrollY);
        outState.putBoolean(KEY_IS_OBSERVING_SCROLL_EVENTS, mIsObservingScrollEvents);
    }

    /**
     * Observe RecyclerView scroll events and dispatch them to OnFragmentScrollListener.
     */
    private RecyclerView.OnScrollListener mRecyclerViewScrollListener;
    protected void observeAndDispatchScrollEvents(RecyclerView rv) {
        // Removing the old listener first keeps repeated calls from stacking listeners on the same
        // view.
        rv.removeOnScrollListener(mRecyclerViewScrollListener);
        mRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!mIsObservingScrollEvents) {
                    return;
                }
                mScrollY += dy;
                if (mOnFragmentScrollListener != null) {
                    mOnFragmentScrollListener.onFragmentScrolled(mScrollY, dy, RxScrollableFragment.this);
                }
            }
        };
        rv.addOnScrollListener(mRecyclerViewScrollListener);
    }

    /**
     * Observe RecyclerView scroll events and dispatch them to OnFragmentScrollListener.
     */
    protected void observeAndDispatchScrollEvents(RecyclerView rv,boolean autoHide) {
        rv.removeOnScrollListener(mRecyclerViewScrollListener);
        mRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!mIsObservingScrollEvents) {
                    return;
                }
                mScrollY += dy;
                mScrollDy = mScrollY;
                if (mOnFragmentScrollListener != null) {
                    mOnFragmentScrollListener.onFragmentScrolled(mScrollY, dy, RxScrollableFragment.this);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // Toggling happens only while the accumulated scroll is below 20 and autoHide is
                // set; past that, the onScrolled dispatch is the only signal.
                if( mScrollDy >= 20 || !autoHide ){
                    return;
                }

                if( RecyclerView.SCROLL_STATE_SETTLING == newState ){
                    return;
                }

                // Only a change into the dragging state gets past these checks, so each new drag
                // near the top toggles once.
                if( RecyclerView.SCROLL_STATE_IDLE == newState ){
                    return;
                }

                if( mOnFragmentScrollListener == null ){
                    return;
                }

                // Dragging near the top toggles the toolbar
                if( mIsScrollUp ){
                    // Alternates between two fixed position and delta pairs regardless of the real
                    // offset, so successive drags send a positive and then a negative delta.
                    mIsScrollUp = false;
                    mOnFragmentScrollListener.onFragmentScrolled(500, 10, RxScrollableFragment.this);
                } else {
                    mIsScrollUp = true;
                    mOnFragmentScrollListener.onFragmentScrolled(200, -10, RxScrollableFragment.this);
                }

            }
        };
        rv.addOnScrollListener(mRecyclerViewScrollListener);
    }

    /**
     * Detaches the current RecyclerView listener; calling an observe method again resumes
     * dispatch.
     */
    protected void stopObservingScrollEvents(RecyclerView rv) {
        rv.removeOnScrollListener(mRecyclerViewScrollListener);
    }

    protected void observeAndDispatchScrollEvents(NestedScrollView nsv)  {
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (!mIsObservingScrollEvents) {
                    return;
                }
                // NestedScrollView reports an absolute position, so it is assigned rather than
                // added, and the delta comes from the new and old values.
                mScrollY = scrollY;
                if (mOnFragmentScrollListener != null) {
                    mOnFragmentScrollListener.onFragmentScrolled(mScrollY, scrollY - oldScrollY, RxScrollableFragment.this);
                }
            }
        });
    }

    protected void stopObservingScrollEvents(NestedScrollView nsv) {
        // The cast picks NestedScrollView's own listener setter over the View method of the same
        // name.
        nsv.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
    }

    public void setScrollY(int scrollY, int threshold) {
        // Overrides the tracked position without notifying the listener.
        mScrollY = scrollY;
    }

    public void setObservingScrollEventsEnabled(boolean shouldObserveScrollEvents) {
        // While this is off, mScrollY stays frozen, and deltas that occur meanwhile are not
        // counted once it is turned back on.
        mIsObservingScrollEvents = shouldObserveScrollEvents;
    }

}
