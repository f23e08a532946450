/*
 * Collects periodic performance snapshots for the perf capture from a timing collector and a
 * memory collector. onInstall starts a daemon Timer that first runs every collector's prepare step
 * once, then about every 30 seconds fills a new PerformanceSnapshot through each collector and
 * publishes it to the snapshot field and SnapshotStore.latestSnapshot. onUninstall cancels the
 * timer and clears the snapshot under the same lock, and a task finishing after that drops its
 * result.
 */
package com.tordenix.rum.android.sdk.performance;

import com.tordenix.rum.android.sdk.capture2.CaptureService;
import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.constants.PerformanceCollector;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.metrics.PerformanceSnapshot;
import com.tordenix.rum.android.sdk.event.CaptureConfig;
import com.tordenix.rum.android.sdk.store.SnapshotStore;
import com.tordenix.rum.otel.OtelBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PerformanceCapture extends CaptureService {

    public final static String TAG4 = "PerformanceCapture";
    private static final long PERIOD_MS = 30000; // 30 seconds
    private static final long INITIAL_DELAY_MS = 100; // Initial delay for the periodic snapshot task

    public static PerformanceCapture instance;

    private final List<PerformanceCollector> collectors = new ArrayList<>();
    private final Object lock = new Object();
    private volatile Timer timer = null;
    public volatile PerformanceSnapshot snapshot;
    /**
     * Touched only by finalizer tasks on the timer thread. It stops a second pair of tasks,
     * scheduled by a repeated install on the same timer, from publishing twice within 10 ms.
     */
    long lastSnapshotTime = 0;
    
    public PerformanceCapture(Options config, OtelBridge otelBridge) {
        super(config, otelBridge);
        
        collectors.add(new TimingCollector());
        collectors.add(new MemoryCollector());
    }

    public PerformanceSnapshot getSnapshot() {
        return snapshot;
    }

    public static PerformanceCapture create(Options config, OtelBridge otelBridge) {
        return new PerformanceCapture(config, otelBridge);
    }

    @Override
    public String captureName() {
        return "perf";
    }

    @Override
    public String captureType() {
        return "perf";
    }

    private void startCollecting() {
        if (collectors.isEmpty()) {
            Logger.e(TAG4, "Performance collector is empty.");
            return;
        }

        // Holding the lock keeps timer creation and scheduling from interleaving with onUninstall
        // cancelling and nulling the timer.
        synchronized (lock) {
            // Reuse the running daemon timer, or create one
            if (timer == null) {
                timer = new Timer(true);
            }
            // Captured so a task can tell whether its timer is still the active one when it
            // publishes.
            final Timer owner = timer;

            // Runs each collector's one-time setup
            final TimerTask fastTask = new TimerTask() {
                @Override
                public void run() {
                    for (PerformanceCollector collector : collectors) {
                        collector.prepare();
                    }
                }
            };

            // Periodically builds a fresh snapshot from all collectors
            final TimerTask finalizerTask = new TimerTask() {
                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    // Skip if a snapshot was taken less than 10 ms ago
                    if (now - lastSnapshotTime < 10) {
                        return;
                    }
                    lastSnapshotTime = now;
                    PerformanceSnapshot snapshotTem = new PerformanceSnapshot();
                    for (PerformanceCollector collector : collectors) {
                        collector.collect(snapshotTem);
                    }
                    synchronized (lock) {
                        // After uninstall the field is null, or after reinstall it holds a
                        // different timer, so a stale snapshot is discarded instead of overwriting
                        // the cleared state.
                        if (timer != owner) {
                            return;
                        }
                        snapshot = snapshotTem;
                        SnapshotStore.latestSnapshot = snapshotTem;
                    }
                }
            };

            // A Timer runs its tasks one at a time on a single thread in scheduled order, so every
            // prepare runs before the first collect 100 ms later.
            timer.schedule(fastTask, 0);
            timer.schedule(finalizerTask, INITIAL_DELAY_MS, PERIOD_MS);
        }
    }

    @Override
    public void onUninstall(CaptureConfig config) {
        Logger.d(TAG4, "start uninstall");
        synchronized (lock) {
            if (timer != null) {
                // cancel drops pending tasks but lets a running one finish. Nulling the field
                // makes the next install create a fresh Timer, because a cancelled Timer cannot
                // schedule again.
                timer.cancel();
                timer = null;
            }
            snapshot = null;
        }
        Logger.d(TAG4, "end uninstall");
    }

    @Override
    public void onInstall(CaptureConfig config) {
        Logger.d(TAG4, "start install");
        startCollecting();
        Logger.d(TAG4, "end install");
    }
}
