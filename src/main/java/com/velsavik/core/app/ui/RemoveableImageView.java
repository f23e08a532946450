/*
 * Image view with a close mark. onDraw paints a dark circle with a white cross in a 20 dp square
 * at the top right, and onTouchEvent treats down and up events inside that square as a remove tap,
 * calling the listener on up. Hiding the mark with setShowCloseIcon also turns off its touch area.
 * Without a listener, every touch goes to the normal image view handling.
 */
package com.velsavik.core.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture with a close mark in its top right corner; a tap on the mark tells the remove listener.
 */
public class RemoveableImageView extends AppCompatImageView {

    private boolean mShowCloseIcon = true;
    private View.OnClickListener mOnRemoveClickListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RemoveableImageView(Context context) {
        this(context, null);
    }

    public RemoveableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Holds one listener, and each call replaces the previous one.
     */
    public void addOnRemoveClickListener(View.OnClickListener listener) {
        mOnRemoveClickListener = listener;
    }

    public void setShowCloseIcon(boolean showCloseIcon) {
        mShowCloseIcon = showCloseIcon;
        invalidate();
    }

    /**
     * Converts 20 dp to pixels, for example 60 px at density 3. Drawing and hit testing both use
     * this value, so the touch area always matches the drawn mark.
     */
    private float closeSize() {
        return 20 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The down event is consumed too, which keeps the gesture coming to this view so the up
        // can arrive. Move events and touches outside the square go to the superclass.
        if (mShowCloseIcon && mOnRemoveClickListener != null
                && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
                && event.getX() >= getWidth() - closeSize() && event.getY() <= closeSize()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mOnRemoveClickListener.onClick(this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowCloseIcon) {
            return;
        }
        float size = closeSize();
        float left = getWidth() - size;
        mPaint.setColor(Color.argb(0x99, 0, 0, 0));
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(left + size / 2, size / 2, size / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The cross arms start a third of the square in from each side, for example from 20 to 40
        // px in a 60 px square.
        float inset = size / 3;
        canvas.drawLine(left + inset, inset, left + size - inset, size - inset, mPaint);
        canvas.drawLine(left + size - inset, inset, left + inset, size - inset, mPaint);
    }
}
