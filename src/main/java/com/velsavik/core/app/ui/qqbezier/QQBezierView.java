/*
 * Draws a filled circle in a fixed red, centred in the view, with a radius of half the view's
 * shorter side, so the dot fits whatever size the layout gives it.
 */
package com.velsavik.core.app.ui.qqbezier;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The red dot on a tab that has something new.
 */
public class QQBezierView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QQBezierView(Context context) {
        this(context, null);
    }

    public QQBezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(0xF4, 0x43, 0x36));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 20 by 16 view, the circle is centred at (10, 8) with radius 8.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
    }
}
