/*
 * Draws progress as a ring. setProgress clamps the value and requests a redraw, and onDraw paints
 * a full track circle and then the progress arc over it, both in the same inset rectangle.
 */
package com.velsavik.core.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upload progress drawn as a ring: a light track and a blue arc for progress out of 100.
 */
public class CircleProgressBar extends View {

    private int mProgress;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width is 3 dp in pixels, for example 6 px at density 2, and both paints share it.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
    }

    public void setProgress(int progress) {
        // Clamps to 0..100 so the sweep never goes past a full circle or runs backwards; 150
        // becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by half the stroke because a stroke is centered on the oval's edge, so the whole
        // ring stays inside the view bounds.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(mOval, mTrackPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise 3.6 degrees per percent, so 25
        // gives a 90 degree arc.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mProgressPaint);
    }
}
