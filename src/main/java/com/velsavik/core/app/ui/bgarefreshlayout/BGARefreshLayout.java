/*
 * Wraps SwipeRefreshLayout. setDelegate turns the pull gesture into the delegate's
 * begin-refreshing call, and the spinner stays until the page calls endRefreshing.
 */
package com.velsavik.core.app.ui.bgarefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around a list: pulling down tells the delegate to begin refreshing, and the
 * page calls endRefreshing when the data is in.
 */
public class BGARefreshLayout extends SwipeRefreshLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGANormalRefreshViewHolder mRefreshViewHolder;

    public BGARefreshLayout(Context context) {
        super(context);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(final BGARefreshLayoutDelegate delegate) {
        // Each call replaces the refresh listener, so only the latest delegate is told. A null
        // delegate makes a pull show the spinner without notifying anyone.
        setOnRefreshListener(() -> {
            if (delegate != null) {
                delegate.onBGARefreshLayoutBeginRefreshing(BGARefreshLayout.this);
            }
        });
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder refreshViewHolder) {
        mRefreshViewHolder = refreshViewHolder;
    }

    public void endRefreshing() {
        setRefreshing(false);
    }
}
