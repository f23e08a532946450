/*
 * Wraps a CountDownTimer that ticks every second, forwards ticks and the finish to one listener,
 * and tracks the milliseconds left. setMillisRemaining swaps in a new countdown of that length,
 * which start then runs. pause only cancels and leaves the last ticked value readable through
 * getMillisRemaining. stop also fires onFinish once and then mutes the listener.
 */
package com.velsavik.viewer.shared.tooltips;

import android.os.CountDownTimer;

public class TooltipTimer {
    public interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public static final int TICK_INTERVAL = 1000;

    private static final int DURATION = 21000;

    private TooltipCountDownTimer mTimer;

    private TimerListener mTimerListener;

    /**
     * A fixed copy of the constructor's listener. start restores mTimerListener from it after stop
     * has cleared it.
     */
    private final TimerListener mListener;

    private long mMillisRemaining;

    public TooltipTimer(TimerListener listener) {
        this(listener, DURATION);
    }

    public TooltipTimer(TimerListener listener, int durationMillis) {
        mTimer = new TooltipCountDownTimer(durationMillis, TICK_INTERVAL);
        mTimerListener = listener;
        mListener = listener;
        mMillisRemaining = durationMillis;
    }

    public void start() {
        mTimerListener = mListener;
        mTimer.start();
    }

    /**
     * Calls onFinish itself because cancel does not. It then drops the listener until the next
     * start so no later callback reaches it.
     */
    public void stop() {
        mTimer.cancel();
        mTimer.onFinish();
        mTimerListener = null;
    }

    public void pause() {
        mTimer.cancel();
    }

    public long getMillisRemaining() {
        return mMillisRemaining;
    }

    public void setMillisRemaining(long millisRemaining) {
        mMillisRemaining = millisRemaining;
        // Replaces the countdown, so any later start, pause or stop acts on this new one. The long
        // is cast to int for the constructor.
        mTimer = new TooltipCountDownTimer((int) millisRemaining, TICK_INTERVAL);
    }

    private class TooltipCountDownTimer extends CountDownTimer {

        public TooltipCountDownTimer(int millisInFuture, int countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Recorded before the listener is notified, so getMillisRemaining agrees with the
            // value the listener receives.
            mMillisRemaining = millisUntilFinished;
            if (mTimerListener != null) {
                mTimerListener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            mMillisRemaining = 0;
            if (mTimerListener != null) {
                mTimerListener.onFinish();
            }
        }
    }
}
