/*
 * ViewPager whose touch handling depends on one flag. While canScroll is false it neither
 * intercepts touches from its children nor consumes its own, so touches still reach the pages and
 * paging by setCurrentItem still works.
 */
package com.velsavik.core.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages only through setCurrentItem: swiping is ignored unless setCanScroll(true).
 */
public class NoSwipeViewPager extends ViewPager {

    private boolean canScroll = false;

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips the superclass entirely while scrolling is off, so a drag never
        // starts.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
