/*
 * Holds the screen and target of the latest interaction in static state and records each change as
 * an open interval in a shared TimeWindow. Later events can then be matched by time to the target
 * that was current when they happened. setScreenName and setTarget open intervals, recordTap
 * closes the open one, and queryTarget looks up an event time. Every public entry point except
 * currentTarget and recordCurrent takes LOCK. pause hides the current target and stops recording
 * until setTarget is called again.
 */
package com.tordenix.rum.android.sdk.context;

import com.tordenix.rum.android.sdk.constants.Options;

public final class TargetTracker {
    public static final Object LOCK = new Object();
    public static final TimeWindow window = new TimeWindow();
    public static String targetType;
    public static String targetName;
    public static String screenName;
    public static boolean paused;

    public static void recordTap() {
        synchronized (LOCK) {
            if (Options.OptionsHolder.getInstance().getDebugMode()) {
                // In debug mode a tap wipes every recorded interval and the window's clock state
                // instead of closing the open interval.
                window.reset();
            } else {
                window.advance(System.currentTimeMillis());
            }
        }
    }

    public static void pause() {
        synchronized (LOCK) {
            paused = true;
        }
    }

    public static void reset() {
        synchronized (LOCK) {
            window.reset();
            targetType = null;
            targetName = null;
            screenName = null;
            paused = false;
        }
    }

    /**
     * Reads the three fields without taking LOCK; inside this class it is only called while LOCK
     * is held.
     */
    public static EventContext currentTarget() {
        return new EventContext(screenName, targetName, targetType);
    }

    public static void recordCurrent() {
        // The caller must hold LOCK, as both setters do. While paused or in debug mode the fields
        // still change but no interval is opened.
        if (paused || Options.OptionsHolder.getInstance().getDebugMode()) {
            return;
        }
        window.add(System.currentTimeMillis(), currentTarget());
    }

    /**
     * Returns the current target, or EMPTY while paused or in debug mode.
     */
    public static EventContext getTarget() {
        synchronized (LOCK) {
            return paused || Options.OptionsHolder.getInstance().getDebugMode()
                    ? EventContext.EMPTY
                    : currentTarget();
        }
    }

    public static void setScreenName(String screenName) {
        synchronized (LOCK) {
            TargetTracker.screenName = screenName;
            recordCurrent();
        }
    }

    public static void setTarget(String targetName, String targetType) {
        synchronized (LOCK) {
            TargetTracker.targetName = targetName;
            TargetTracker.targetType = targetType;
            // Setting a target resumes tracking after pause, so the new target is both returned by
            // getTarget and recorded.
            paused = false;
            recordCurrent();
        }
    }

    /**
     * Returns the target recorded for the single interval covering the event
     * time, or EMPTY when none or several do.
     */
    public static EventContext queryTarget(long eventTimeMillis) {
        synchronized (LOCK) {
            // Passing the current wall-clock time lets the window evict stale intervals and reject
            // event times at or after now.
            return window.query(eventTimeMillis, System.currentTimeMillis());
        }
    }
}
