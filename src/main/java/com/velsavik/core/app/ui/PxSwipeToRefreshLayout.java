package com.velsavik.core.app.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh layout under its view package name (the behaviour is in
 * core.app.utils.PxSwipeToRefreshLayout).
 */
public class PxSwipeToRefreshLayout extends com.velsavik.core.app.utils.PxSwipeToRefreshLayout {

    public PxSwipeToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
