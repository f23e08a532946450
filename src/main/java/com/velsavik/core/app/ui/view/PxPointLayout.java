/*
 * A draggable floating frame that moves itself by calling layout while a finger drags it, clamped
 * to device bounds, and snaps back to where it was first laid out when the gesture ends. It works
 * with an optional PxPointView: a drag only starts if that view reports isDrag, and its animator
 * set is paused on press. It is cancelled when the drop lands more than 500 px away on either
 * axis, which also hides the frame. Otherwise the animator set is resumed and the frame stays
 * visible.
 */
package com.velsavik.core.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.velsavik.core.app.utils.MeasUtils;

public class PxPointLayout extends FrameLayout {

    private float mDownX;
    private float mDownY;
    private float mDownRawX;
    private float mDownRawY;

    /**
     * Fixed 182 px size, set in init, used for clamping in place of the measured size.
     */
    private int mWidth;
    private int mHeight;

    /**
     * The vertical limit is the device height minus the status bar and navigation bar heights.
     */
    private int mMaxWidth;
    private int mMaxHeight;


    private boolean mTouch = true;

    // 拖拽的最大长度
    private static final int DRAY_MAX_LENGTH = 500;


    /**
     * Home bounds that dragFinish restores at the end of each gesture.
     */
    private int mInitLeft;
    private int mInitRight;
    private int mInitTop;
    private int mInitBottom;


    private PxPointView mPxPointView;

    public void setTouch(boolean touch) {
        mTouch = touch;
    }

    public void setPxPointView(PxPointView pxPointView) {
        mPxPointView = pxPointView;
    }

    public PxPointLayout(Context context) {
        this(context, null);
    }

    public PxPointLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PxPointLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }


    private void init(AttributeSet attrs) {

        mWidth = 182;
        mHeight = 182;

        mMaxWidth = MeasUtils.getDeviceWidth(getContext());
        mMaxHeight = MeasUtils.getDeviceHeight(getContext()) - MeasUtils.getStatusBarHeight() - MeasUtils.getNavigationBarHeight();

        // Posted so the bounds are read on a later pass, after the view has a position; before
        // that, getLeft and the others are still zero.
        post(new Runnable() {
            @Override
            public void run() {
                mInitLeft = getLeft();
                mInitRight = getRight();
                mInitTop = getTop();
                mInitBottom = getBottom();
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int newLeft, newRight, newTop, newBottom;
        if (mTouch) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mDownRawX = event.getRawX();
                    mDownRawY = event.getRawY();
                    // Returning false on the down event means the rest of this gesture is not
                    // delivered here.
                    if (mPxPointView != null && !mPxPointView.isDrag()) {
                        return false;
                    }
                    if (mPxPointView != null) {
                        mPxPointView.onPauseAnimatorSet();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The offset is taken from the view's own coordinates at the press point, and
                    // the view moves with the finger.
                    float moveX = event.getX() - mDownX;
                    float moveY = event.getY() - mDownY;

                    if (Math.abs(moveX) > 3 || Math.abs(moveY) > 3) {
                        newLeft = (int) (getLeft() + moveX);
                        newRight = newLeft + mWidth;
                        newTop = (int) (getTop() + moveY);
                        newBottom = newTop + mHeight;
                        // Horizontally the frame may slide up to two widths past the left edge but
                        // not past the right; with a width of 182, a newLeft of -500 becomes -364
                        // and newRight becomes -182.
                        if (newLeft < -2 * mWidth) {
                            newLeft = -2 * mWidth;
                            newRight = newLeft + mWidth;
                        } else if (newRight > mMaxWidth) {
                            newLeft = mMaxWidth - mWidth;
                            newRight = newLeft + mWidth;
                        }

                        if (newTop < 0) {
                            newBottom = 0 + mHeight;
                            newTop = 0;
                        } else if (newBottom > mMaxHeight) {
                            newBottom = mMaxHeight;
                            newTop = newBottom - mHeight;
                        }
                        layout(newLeft, newTop, newRight, newBottom);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float moveClickX = event.getRawX() - mDownRawX;
                    float moveClickY = event.getRawY() - mDownRawY;
                    // The view is left pressed only when the finger moved 10 px or less overall,
                    // which treats the gesture as a tap.
                    if (Math.abs(moveClickX) > 10 || Math.abs(moveClickY) > 10) {
                        setPressed(false);
                    } else {
                        setPressed(true);
                    }
                    dragFinish(event.getRawX(), event.getRawY());
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    dragFinish(event.getRawX(), event.getRawY());
                    break;
                default:
                    break;
            }
            // The event is always passed to super, and returning true keeps the gesture coming
            // here.
            super.onTouchEvent(event);
            return true;
        } else {
            super.onTouchEvent(event);
            return false;
        }
    }


    private void dragFinish(float rawX, float rawY) {
        // Compares the home left and top edges with the finger's raw screen position; with
        // mInitLeft 100 and rawX 700 the distance is 600, so the frame is hidden.
        float dragX = Math.abs(mInitLeft - rawX);
        float dragY = Math.abs(mInitTop - rawY);
        if (dragX > DRAY_MAX_LENGTH || dragY > DRAY_MAX_LENGTH) {
            if (mPxPointView != null) {
                mPxPointView.onCancelAnimatorSet();
            }
            setVisibility(GONE);
        } else {
            if (mPxPointView != null) {
                mPxPointView.onResumeAnimatorSet();
            }
            setVisibility(VISIBLE);
        }
        // Whatever the outcome, the frame is laid back at its home bounds.
        layout(mInitLeft, mInitTop, mInitRight, mInitBottom);
    }
}
