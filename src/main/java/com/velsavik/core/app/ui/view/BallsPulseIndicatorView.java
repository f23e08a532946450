/*
 * Runs a repeating 750 ms animation from 0 to 1 while the view is attached, redrawing on every
 * step. It draws three balls whose sizes follow that phase, each a third of a cycle behind the one
 * before.
 */
package com.velsavik.core.app.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator: three balls that grow and shrink one after another while the view is
 * shown.
 */
public class BallsPulseIndicatorView extends View {

    private static final int BALLS = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mPhase;

    public BallsPulseIndicatorView(Context context) {
        this(context, null);
    }

    public BallsPulseIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(0xBD, 0xBD, 0xBD));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(750);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mPhase = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelled and dropped on detach, so the update listener stops invalidating a view
            // that is off screen. A new animator is made on the next attach.
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) BALLS;
        // Each ball gets a third of the width. For a 300 by 60 px view, the slot is 100 and the
        // largest radius is 24.
        float maxRadius = Math.min(slot, getHeight()) / 2f * 0.8f;
        for (int i = 0; i < BALLS; i++) {
            float phase = (mPhase + i / (float) BALLS) % 1f;
            // The scale is 1 at phase 0, falls to 0.4 at 0.5 and rises back to 1. At mPhase 0.2,
            // the three balls scale to 0.76, 0.44 and 0.84.
            float scale = 0.4f + 0.6f * Math.abs(1f - 2f * phase);
            canvas.drawCircle(slot * (i + 0.5f), getHeight() / 2f, maxRadius * scale, mPaint);
        }
    }
}
