/*
 * A tooltip that appears one second after showTooltip, stays up for six seconds and bounces
 * vertically while shown. It appears only while a config preference flag is true. Showing it
 * clears that flag through saveTooltipViewCount, so later showTooltip calls find shouldShowTooltip
 * false and do nothing.
 */
package com.velsavik.viewer.shared.tooltips;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.app.mobile.App;
import com.velsavik.core.app.utils.MeasUtils;

public class SwipeUpDetailToolTipView extends TooltipView {

    private ObjectAnimator mObjectAnimator;
    private boolean isStartAnimationing;
    /**
     * Returned by getDelayMillis as the wait before the tooltip appears. Because it is non-zero,
     * TooltipView starts in the delay phase.
     */
    private static final int DELAYED_MILLIS_UNTIL_FINISHED = 1000;
    private static final int DURATION_IN_MILLISECONDS = 6000;

    public SwipeUpDetailToolTipView(Context context) {
        super(context);
    }

    public SwipeUpDetailToolTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean shouldShowTooltip() {
        return App.getInstance().getConfigPreferences().isSwipeUpDetailTooltipDisplay();
    }

    @Override
    public int getDelayMillis() {
        return DELAYED_MILLIS_UNTIL_FINISHED;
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
    public void saveTooltipViewCount() {
        App.getInstance().getConfigPreferences().setSwipeUpDetailTooltipDisplay(false);
    }

    @Override
    public void startAnimation() {
        super.startAnimation();
        // The flag is never cleared in this class, so the bounce runs at most once per view
        // instance.
        if (isStartAnimationing) {
            return;
        }
        isStartAnimationing = true;
        // Moves the view from 50 px above its place down to it. With REVERSE and three repeats
        // that makes four one-second passes, about 4 s within the 6 s display, ending back at -50.
        mObjectAnimator = ObjectAnimator.ofFloat(SwipeUpDetailToolTipView.this, "translationY", -50, 0);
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
    }
}
