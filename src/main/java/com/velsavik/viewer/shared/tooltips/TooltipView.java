/*
 * A base view for a timed tooltip bubble: a text box plus an arrow, styled from XML attributes and
 * driven by a TooltipTimer that calls back into this view. showTooltip moves the state from not
 * started to the delay phase, or straight to the timer phase when getDelayMillis is zero. When the
 * delay finishes, the display countdown starts, the view is shown and the subclass animation
 * begins. When the display countdown finishes, the view is hidden and marked done. Pausing cancels
 * the countdown and hides the view, and reshowTooltip restarts the countdown while the state is
 * still delay or timer.
 */
package com.velsavik.viewer.shared.tooltips;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.utils.ViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class TooltipView extends RelativeLayout implements TooltipTimer.TimerListener {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LEFT, RIGHT, CENTER, TOP_RIGHT})
    @interface ArrowAlignment {
    }

    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int CENTER = 2;
    private static final int TOP_RIGHT = 3;

    /**
     * Phases run in the order NOT_STARTED, DELAY, TIMER, DONE. DELAY is skipped when the delay is
     * zero.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NOT_STARTED_PHASE, DELAY_PHASE, TIMER_PHASE, DONE_PHASE})
    @interface TooltipTimerState {

    }

    public static final int NOT_STARTED_PHASE = 0;

    public static final int DELAY_PHASE = 1;

    public static final int TIMER_PHASE = 2;

    public static final int DONE_PHASE = 3;

    @BindView(R.id.tooltip_arrow)
    ImageView mTooltipArrow;

    @BindView(R.id.tooltip_textview)
    TextView mTextView;

    private Unbinder mUnbinder;

    protected String mText;

    protected int mTextColor;

    @ArrowAlignment
    private int mArrowAlignment = LEFT;

    private int mArrowAlignmentOffset;

    private int mTooltipColor;

    private int mTooltipCornerRadius;

    @TooltipTimerState
    protected int mCurrentState = NOT_STARTED_PHASE;

    /**
     * showTooltip and the delay's finish each call setMillisRemaining before start, which replaces
     * the countdown built in the constructor.
     */
    private TooltipTimer mTooltipTimer;

    private boolean mDisplayDelayed = true;

    /**
     * Set by pauseTooltipTimerAndHide and restoreState. reshowTooltip restarts the timer only
     * while this is true.
     */
    private boolean mIsPaused = false;

    public abstract int getDelayMillis();

    public abstract int getDurationMillis();

    public abstract void setup();

    public abstract boolean shouldShowTooltip();

    public abstract void saveTooltipViewCount();

    /**
     * This constructor reads no attributes, so mText stays null and the color fields keep their
     * default of 0.
     */
    public TooltipView(Context context) {
        super(context);
        // Calls the subclass getDurationMillis before the subclass constructor body runs, so
        // overrides must not depend on instance fields.
        mTooltipTimer = new TooltipTimer(this, getDurationMillis());
        init();
    }

    public TooltipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTooltipTimer = new TooltipTimer(this, getDurationMillis());
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TooltipView, 0, 0);
        try {
            mText = a.getString(R.styleable.TooltipView_tooltipText);
            mTextColor = a.getColor(R.styleable.TooltipView_tooltipTextColor,
                    getResources().getColor(R.color.pxWhite));
            mArrowAlignmentOffset = a.getDimensionPixelOffset(R.styleable.TooltipView_tooltipArrowAlignmentOffset,
                    0);
            mTooltipColor = a.getColor(R.styleable.TooltipView_tooltipColor,
                    getResources().getColor(R.color.pxBlue));
            mTooltipCornerRadius = a.getDimensionPixelSize(R.styleable.TooltipView_tooltipCornerRadius, 2);
            if (a.hasValue(R.styleable.TooltipView_tooltipArrowAlignment)) {
                mArrowAlignment = a.getInt(R.styleable.TooltipView_tooltipArrowAlignment, 0);
            }
        } finally {
            a.recycle();
        }
        init();
    }

    @TooltipTimerState
    public int getCurrentState() {
        return mCurrentState;
    }

    private void init() {
        inflate(getContext(), R.layout.view_tooltip, this);
        // setup runs after binding because subclasses use mTextView there, for example to set its
        // padding.
        mUnbinder = ButterKnife.bind(this);

        setup();

        mDisplayDelayed = shouldDisplayDelayed();
        mTextView.setText(mText);
        mTextView.setTextColor(mTextColor);
        ViewUtils.setShapeBackgroundColor(mTextView, mTooltipColor);
        ViewUtils.setShapeBackgroundColor(mTooltipArrow, mTooltipColor);
        ViewUtils.setCornerRadius(mTextView, mTooltipCornerRadius);
        alignArrow();
    }

    /**
     * The arrow's layout params are edited in place and set back once at the end. An unrecognised
     * alignment value leaves them unchanged.
     */
    private void alignArrow() {
        LayoutParams layoutParams = (LayoutParams) mTooltipArrow.getLayoutParams();
        switch (mArrowAlignment) {
            // TOP_RIGHT puts the arrow above the box. The text moves down by half the arrow height
            // and the arrow moves up by the same amount, so a 16 px arrow gives +8 and -8 top
            // margins. The arrow is right-aligned to the text, with the offset as its right
            // margin.
            case TOP_RIGHT:
                mTooltipArrow.setRotation(0);
                LayoutParams textLayoutParams = (LayoutParams) mTextView.getLayoutParams();
                textLayoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.tooltip_arrow_height) / 2,
                        0, 0);
                mTextView.setLayoutParams(textLayoutParams);

                layoutParams.removeRule(BELOW);
                layoutParams.removeRule(RIGHT_OF);
                layoutParams.addRule(ALIGN_RIGHT, R.id.tooltip_textview);
                layoutParams.setMargins(0, -getResources().getDimensionPixelOffset(R.dimen.tooltip_arrow_height) / 2,
                        mArrowAlignmentOffset, 0);
                break;
            case RIGHT:
                layoutParams.addRule(ALIGN_RIGHT, R.id.tooltip_textview);
                layoutParams.setMargins(0, 0, mArrowAlignmentOffset, 0);
                break;
            case LEFT:
                layoutParams.addRule(ALIGN_LEFT, R.id.tooltip_textview);
                layoutParams.setMargins(mArrowAlignmentOffset, 0, 0, 0);
                break;
            case CENTER:
                layoutParams.addRule(CENTER_HORIZONTAL);
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.tooltip_arrow_height) / 2, -1, 0, 0);
                break;
            default:
                break;
        }
        mTooltipArrow.setLayoutParams(layoutParams);
    }

    public void showTooltip() {
        //Preventing multiple tooltip timers
        if (isInProgress()) {
            return;
        }

        // saveTooltipViewCount runs as soon as the timer starts, before the tooltip becomes
        // visible.
        if (shouldShowTooltip()) {
            startInitialTimer();
            saveTooltipViewCount();
        }
    }

    private void startInitialTimer() {
        if (mDisplayDelayed) {
            mCurrentState = DELAY_PHASE;
            mTooltipTimer.setMillisRemaining(getDelayMillis());
        } else {
            mCurrentState = TIMER_PHASE;
            mTooltipTimer.setMillisRemaining(getDurationMillis());
        }

        mTooltipTimer.start();
    }

    public void reshowTooltip() {
        // NOT_STARTED and DONE are excluded, so a pause before showing or after finishing cannot
        // start a run. The existing countdown is started again rather than rebuilt.
        if (mIsPaused && mCurrentState != DONE_PHASE &&
                mCurrentState != NOT_STARTED_PHASE) {
            mIsPaused = false;
            mTooltipTimer.start();
        }
    }


    public void pauseTooltipTimerAndHide() {
        // cancel raises no finish, so the phase stays as it was and reshowTooltip can resume it.
        mTooltipTimer.pause();
        mIsPaused = true;
        setVisibility(GONE);
    }

    public void stopTooltipTimerAndHide() {
        // Forcing TIMER_PHASE makes the onFinish that stop triggers take the hide branch. The
        // tooltip therefore ends in DONE_PHASE even if the delay had not yet passed.
        mCurrentState = TIMER_PHASE;
        mTooltipTimer.stop();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows the view on ticks of the display countdown. This covers starts that skip the delay
        // and restarts after a pause.
        if (mCurrentState == TIMER_PHASE && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        // A finished delay chains straight into the display countdown. A finished display hides
        // the view, stops the animation and ends in DONE. In any other state this does nothing.
        if (mCurrentState == DELAY_PHASE) {
            mCurrentState = TIMER_PHASE;
            mTooltipTimer.setMillisRemaining(getDurationMillis());
            mTooltipTimer.start();
            setVisibility(VISIBLE);
            startAnimation();
        } else if (mCurrentState == TIMER_PHASE) {
            setVisibility(GONE);
            stopAnimation();
            mCurrentState = DONE_PHASE;
        }
    }

    public boolean shouldDisplayDelayed() {
        return getDelayMillis() != 0;
    }

    /**
     * Marks the run as paused without starting a timer, so a later reshowTooltip restarts it when
     * the restored state is DELAY or TIMER.
     */
    public void restoreState(@TooltipTimerState int state) {
        mCurrentState = state;
        mIsPaused = true;
    }

    public boolean isInProgress() {
        return mCurrentState == DELAY_PHASE || mCurrentState == TIMER_PHASE;
    }

    public void startAnimation() {
    }

    public void stopAnimation() {
    }
}
