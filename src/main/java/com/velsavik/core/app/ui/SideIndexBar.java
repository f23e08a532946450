/*
 * Fixed A to Z index bar. onDraw splits the height into 26 equal slots and centers one letter in
 * each, and onTouchEvent maps the finger's y position to the same slots. mCurrentIndex remembers
 * the last reported slot, so the overlay and listener are updated only when the finger enters a
 * different letter. It resets to -1 on lift or cancel, so the next touch reports a letter even if
 * it is the same one.
 */
package com.velsavik.core.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index down the side of a list. Touching a letter shows it in the overlay text view and
 * tells the listener the letter and its position.
 */
public class SideIndexBar extends View {

    public static final String[] DEFAULT_INDEX_ITEMS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnIndexChangedListener {
        void onIndexChanged(String index, int position);
    }

    /**
     * Declares nothing beyond OnIndexChangedListener, so setOnIndexChangedListener accepts either
     * type and treats them the same.
     */
    public interface OnIndexTouchedChangedListener extends OnIndexChangedListener {
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mOverlayTextView;
    private OnIndexChangedListener mOnIndexChangedListener;
    private int mCurrentIndex = -1;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(0x75, 0x75, 0x75));
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * This setter and setOnIndexChangedListener both return this so calls can be chained.
     */
    public SideIndexBar setOverlayTextView(TextView overlayTextView) {
        mOverlayTextView = overlayTextView;
        return this;
    }

    public SideIndexBar setOnIndexChangedListener(OnIndexChangedListener listener) {
        mOnIndexChangedListener = listener;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) DEFAULT_INDEX_ITEMS.length;
        for (int i = 0; i < DEFAULT_INDEX_ITEMS.length; i++) {
            // Each baseline is at 0.75 of its slot, so a 40 px slot puts A at 30 px and B at 70
            // px.
            canvas.drawText(DEFAULT_INDEX_ITEMS[i], getWidth() / 2f, itemHeight * (i + 0.75f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Scales y to a slot number. For example, y 150 in a 520 px bar gives 150/520*26 =
                // 7.5, which truncates to 7, the letter H.
                int index = (int) (event.getY() / getHeight() * DEFAULT_INDEX_ITEMS.length);
                // The clamp keeps drags above the top or below the bottom on A or Z, instead of
                // indexing outside the array.
                index = Math.max(0, Math.min(DEFAULT_INDEX_ITEMS.length - 1, index));
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    if (mOverlayTextView != null) {
                        mOverlayTextView.setVisibility(VISIBLE);
                        mOverlayTextView.setText(DEFAULT_INDEX_ITEMS[index]);
                    }
                    if (mOnIndexChangedListener != null) {
                        mOnIndexChangedListener.onIndexChanged(DEFAULT_INDEX_ITEMS[index], index);
                    }
                }
                // Returning true for the down event keeps the following move events coming to this
                // bar.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrentIndex = -1;
                if (mOverlayTextView != null) {
                    mOverlayTextView.setVisibility(GONE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
