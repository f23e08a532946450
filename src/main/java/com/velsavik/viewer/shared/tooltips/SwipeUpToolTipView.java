/*
 * A tooltip shown every time showTooltip is called while none is running. It stays visible for
 * five seconds and bounces the same way as the swipe-up detail tooltip. It keeps no record of
 * being shown, because saveTooltipViewCount is empty and shouldShowTooltip always returns true.
 */
package com.velsavik.viewer.shared.tooltips;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.velsavik.core.app.utils.MeasUtils;

public class SwipeUpToolTipView extends TooltipView {
    private ObjectAnimator mObjectAnimator;
    private boolean isStartAnimationing;
    private static final int DELAYED_MILLIS_UNTIL_FINISHED = 1000;
    private static final int DURATION_IN_MILLISECONDS = 5000;

    public SwipeUpToolTipView(Context context) {
        super(context);
    }

    public SwipeUpToolTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean shouldShowTooltip() {
        return true;
    }

    @Override
    public int getDelayMillis() {
        // One millisecond rather than zero keeps the delay phase. That phase's onFinish in
        // TooltipView is the path that shows the view at once and calls startAnimation.
        return 1;
    }

    @Override
    public int getDurationMillis() {
        return DURATION_IN_MILLISECONDS;
    }

    @Override
    public void setup() {
        int horizontalPadding = MeasUtils.dpToPx(8, getContext());
        int verticalPadding = MeasUtils.dpToPx(8, getContext());
        mTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    public void startAnimation() {
        super.startAnimation();
        if (isStartAnimationing) {
            return;
        }
        isStartAnimationing = true;
        mObjectAnimator = ObjectAnimator.ofFloat(SwipeUpToolTipView.this, "translationY", -50, 0);
        mObjectAnimator.setDuration(1000);
        mObjectAnimator.setRepeatCount(3);
        mObjectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        mObjectAnimator.start();
    }

    @Override
    public void stopAnimation() {
        super.stopAnimation();
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
        // Clearing the flag lets the next showing run the bounce again.
        isStartAnimationing = false;
    }

    @Override
    public void saveTooltipViewCount() {

    }
}
