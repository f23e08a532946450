/*
 * A ViewPager that lets zoomable image pages keep horizontal drags while they can still pan, that
 * can be frozen through setEnabled, and that swallows exceptions thrown while it dispatches
 * touches.
 */
package com.velsavik.core.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class PxHackyViewPager extends ViewPager {

    private boolean enabled = true;

    public PxHackyViewPager(Context context) {
        super(context);
    }

    public PxHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the local flag changes; super is not called, so View's own enabled state stays as
        // it was.
        this.enabled = enabled;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Lets a zoomed ImageViewTouch page claim the drag so the pager does not turn the page.
        if (v instanceof ImageViewTouch) {
            return ((ImageViewTouch) v).canScroll(dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        // When disabled, every touch is consumed here and never reaches the pager or its pages.
        if (!enabled) {
            return true;
        }
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            // A failed dispatch is logged and reported as not handled instead of crashing.
            e.printStackTrace();
            return false;
        }
    }
}
