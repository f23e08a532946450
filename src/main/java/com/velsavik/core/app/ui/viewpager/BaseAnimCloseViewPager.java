/*
 * Watches every touch before the pager sees it. A gesture detector reports confirmed single taps.
 * While the host allows dragging and a shown view is set, a mostly downward drag moves that view
 * with the finger instead of paging. On release the code either hands the view to the host or
 * springs it back, then cancels the gesture for the pager.
 */
package com.velsavik.core.app.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * A picture pager that closes: a tap on a picture tells onPictureClick, and when the host allows
 * dragging, dragging the shown picture down and letting go tells onPictureRelease.
 */
public class BaseAnimCloseViewPager extends ViewPager {

    public interface IAnimClose {
        void onPictureClick();

        void onPictureRelease(View animView);

        boolean canDrag();
    }

    private static final float CLOSE_DISTANCE_DP = 120;

    private IAnimClose mIAnimClose;
    private View mCurrentShowView;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;
    private final GestureDetector mGestureDetector;

    public BaseAnimCloseViewPager(Context context) {
        this(context, null);
    }

    public BaseAnimCloseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mIAnimClose != null) {
                    mIAnimClose.onPictureClick();
                }
                return true;
            }
        });
    }

    public void setiAnimClose(IAnimClose iAnimClose) {
        mIAnimClose = iAnimClose;
    }

    public void setCurrentShowView(View currentShowView) {
        mCurrentShowView = currentShowView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fed first and with every event, so taps are seen even when the drag code below swallows
        // the event.
        mGestureDetector.onTouchEvent(ev);
        if (mIAnimClose != null && mIAnimClose.canDrag() && mCurrentShowView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Uses screen coordinates, which do not change as the shown view is moved.
                    mDownX = ev.getRawX();
                    mDownY = ev.getRawY();
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getRawY() - mDownY;
                    // A drag starts only when the finger has moved down more than the touch slop
                    // and more than it moved sideways. Once started, it goes on while the finger
                    // stays below the start point. Returning true keeps these moves from the
                    // pager.
                    if (dy > 0 && (mDragging
                            || (dy > mTouchSlop && dy > Math.abs(ev.getRawX() - mDownX)))) {
                        mDragging = true;
                        mCurrentShowView.setTranslationY(dy);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging) {
                        mDragging = false;
                        float distance = ev.getRawY() - mDownY;
                        // The close distance is 120 dp in pixels: at density 3, a release more
                        // than 360 px below the start calls onPictureRelease.
                        if (distance > CLOSE_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                            mIAnimClose.onPictureRelease(mCurrentShowView);
                        } else {
                            mCurrentShowView.animate().translationY(0).start();
                        }
                        // The pager and its children saw the down and the early moves, so a cancel
                        // ends the gesture for them instead of letting them act on this up.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
