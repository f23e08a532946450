/*
 * Detects a blocked main thread with a heartbeat. A background thread posts a reset task to the
 * main looper, adds its sleep interval to a shared counter, sleeps, and then checks whether the
 * main thread ran the task and zeroed the counter. A non-zero counter after the sleep means the
 * main thread was busy for at least that long, and the accumulated milliseconds go to the listener
 * once per blocked episode, guarded by the reported flag. An optional interceptor can extend the
 * wait, and an attached debugger can suppress reports. The default listener records the event as a
 * span through reportLongtask.
 */
package com.tordenix.rum.capture.longtask;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tordenix.rum.android.sdk.text.StringBuilders;
import com.tordenix.rum.android.sdk.stack.StackTraceFormatter;
import com.tordenix.rum.android.sdk.logging.Logger;
import com.tordenix.rum.android.sdk.longtask.LongtaskInfo;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.core.model.thread.ThreadScopeEnum;
import com.tordenix.rum.otel.OtelBridge;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class LongtaskWatchDog extends Thread {

    /**
     * Used by the no-argument constructor. It is both the first sleep interval and the interval
     * restored after each report or interceptor failure.
     */
    public static final int DEFAULT_THRESHOLD_MS = 5_000;
    /**
     * Default listener: it logs the info and forwards it to reportLongtask, and any throwable from
     * reporting is caught and logged here.
     */
    public static final LongtaskListener NO_OP_LISTENER = new LongtaskListener() {
        @Override
        public void onLongtask(LongtaskInfo longtaskInfo) {
            Logger.log("Longtask", longtaskInfo.toString());
            try {
                reportLongtask(longtaskInfo);
            } catch (Throwable e) {
                Log.e("Longtask", e.getMessage(), e);
            }
        }
    };
    /**
     * Returning 0, or any value not above 0, tells the loop to report at once instead of waiting
     * longer.
     */
    public static final ThresholdInterceptor NO_OP_INTERCEPTOR = new ThresholdInterceptor() {
        @Override
        public long intercept(long elapsedMs) {
            return 0;
        }
    };
    /**
     * Default interruption handler only logs; the watchdog thread ends after it returns either
     * way.
     */
    public static final InterruptionListener NO_OP_INTERRUPTION_LISTENER = new InterruptionListener() {
        @Override
        public void onInterrupted(InterruptedException e) {
            Logger.error("LongtaskWatchdog", StringBuilders.create("Interrupted: ")
                .append(e.getMessage())
                .toString());
        }
    };
    public final int thresholdMs;

    public LongtaskListener longtaskListener = NO_OP_LISTENER;
    public ThresholdInterceptor thresholdInterceptor = NO_OP_INTERCEPTOR;
    public InterruptionListener interruptionListener = NO_OP_INTERRUPTION_LISTENER;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public ThreadScopeEnum scope = ThreadScopeEnum.ALL;
    public boolean ignoreDebugger = false;

    /**
     * Milliseconds the main thread has gone without running a reset. Each loop pass adds the
     * current interval, and the reset task on the main thread sets it back to 0.
     */
    public final AtomicLong counter = new AtomicLong(0);

    /**
     * Set once a blocked episode has been reported, or skipped for the debugger, so the same
     * episode is not reported again. Only resetTask clears it, and it is volatile because both the
     * watchdog thread and the main thread write it.
     */
    public volatile boolean reported = false;

    /**
     * Runs on the main thread through handler. If it executes, the main thread was responsive, so
     * both the counter and the reported flag start over.
     */
    public final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            counter.set(0);
            reported = false;
        }
    };

    public LongtaskWatchDog() {
        this(DEFAULT_THRESHOLD_MS);
    }

    public LongtaskWatchDog(int intervalMs) {
        this.thresholdMs = intervalMs;
    }

    public int getThresholdMs() {
        return thresholdMs;
    }

    @Override
    public void run() {
        setName("RUM-Longtask-WatchDog");

        // Current sleep length. It starts at thresholdMs and is replaced by an interceptor's value
        // while the interceptor asks for more time.
        long interval = thresholdMs;

        while (!isInterrupted()) {
            // A reset is posted only when the previous one has already run, so a blocked main
            // thread makes the counter grow instead of queuing more reset tasks. Example with 5000
            // ms: pass one posts and sets 5000; if the main thread never runs the task, pass two
            // adds another 5000 to make 10000 without posting.
            final boolean needToPost = counter.get() == 0;
            counter.addAndGet(interval);

            if (needToPost) {
                handler.post(resetTask);
            }

            // An interruption during the sleep ends the thread: the listener is called, its own
            // failures are only logged, and run returns.
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                try {
                    interruptionListener.onInterrupted(e);
                } catch (Throwable t) {
                    Logger.error("LongtaskWatchdog", "Interruption listener failed: %s", t.getMessage());
                }
                return;
            }

            // A counter still non-zero means the posted reset did not run within the sleep, so the
            // main thread was blocked for at least counter milliseconds.
            if (counter.get() != 0 && !reported) {
                // With a debugger attached the episode is marked reported, so the warning is
                // logged once per episode unless ignoreDebugger is true.
                if (!ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                    Log.w("Longtask", "An LongTask was detected but ignored because the debugger is connected (you can prevent this with setIgnoreDebugger(true))");
                    reported = true;
                    continue;
                }
                try {
                    // The interceptor sees the total blocked time so far, and a positive return
                    // becomes the next sleep while the report waits. For example, intercept(5000)
                    // returning 2000 means checking again at 7000 ms. A failing interceptor also
                    // defers the report but falls back to thresholdMs.
                    long threshold = thresholdInterceptor.intercept(counter.get());
                    if (threshold > 0) {
                        interval = threshold;
                        continue;
                    }
                } catch (Throwable e) {
                    Logger.error("LongtaskWatchdog", "Longtask interceptor failed: %s", e.getMessage());
                    interval = thresholdMs;
                    continue;
                }

                //The UI thread has been blocked
                final LongtaskInfo lockedMainThread;
                // For ONLY_MAIN the info holds only the main looper's thread. Any other scope,
                // including null, passes Thread.currentThread() to the single-thread constructor.
                if (ThreadScopeEnum.ONLY_MAIN.equals(scope)) {
                    lockedMainThread = new LongtaskInfo(new Thread[]{Looper.getMainLooper().getThread()}, counter.get());
                } else {
                    lockedMainThread = new LongtaskInfo(Thread.currentThread(), counter.get());
                }

                try {
                    longtaskListener.onLongtask(lockedMainThread);
                } catch (Throwable e) {
                    Logger.error("LongtaskWatchdog", "Longtask listener failed: %s", e.getMessage());
                }

                // Back to the normal interval after reporting; no further report happens until the
                // main thread runs resetTask.
                interval = thresholdMs;
                reported = true;
            }
        }
    }

    /**
     * Passing null restores the default, so the loop never calls a null listener; the interceptor
     * and interruption setters below follow the same rule.
     */
    public LongtaskWatchDog setLongtaskListener(LongtaskListener longtaskListener) {
        if (longtaskListener == null) {
            this.longtaskListener = NO_OP_LISTENER;
        } else {
            this.longtaskListener = longtaskListener;
        }
        return this;
    }

    public LongtaskWatchDog setThresholdInterceptor(ThresholdInterceptor thresholdInterceptor) {
        if (thresholdInterceptor == null) {
            this.thresholdInterceptor = NO_OP_INTERCEPTOR;
        } else {
            this.thresholdInterceptor = thresholdInterceptor;
        }
        return this;
    }

    public LongtaskWatchDog setInterruptionListener(InterruptionListener interruptionListener) {
        if (interruptionListener == null) {
            this.interruptionListener = NO_OP_INTERRUPTION_LISTENER;
        } else {
            this.interruptionListener = interruptionListener;
        }
        return this;
    }

    public LongtaskWatchDog setIgnoreDebugger(boolean ignoreDebugger) {
        this.ignoreDebugger = ignoreDebugger;
        return this;
    }

    public ThreadScopeEnum getScope() {
        return scope;
    }

    /**
     * A null scope is accepted and then handled like any scope other than ONLY_MAIN.
     */
    public LongtaskWatchDog setScope(ThreadScopeEnum scope) {
        this.scope = scope;
        return this;
    }

    /**
     * Starts a span named Longtask. Its attributes carry the current time, fixed type labels, the
     * formatted stacks of the info's threads and its snapshots.
     */
    public static void reportLongtask(LongtaskInfo longtaskInfo) {
        OtelBridge.startSpan("Longtask", new HashMap<String, Object>(){{
            put("timestamp", Clock.now());
            put("event_type", "longTask");
            put("longtask.type", "main");
            put("longtask.message", "main");
            put("longtask.source", "EVENT");
            put("longtask.stack", StackTraceFormatter.format(longtaskInfo.getThreads()));
            put("longtask.snapshots", longtaskInfo.getSnapshots());
        }});
    }

    public interface LongtaskListener {
        void onLongtask(LongtaskInfo mainThread);
    }

    public interface ThresholdInterceptor {
        long intercept(long delayMs);
    }

    public interface InterruptionListener {
        void onInterrupted(InterruptedException exception);
    }
}
