/*
 * Captures uncaught Java exceptions by installing itself as both the default
 * UncaughtExceptionHandler and the main thread's handler, keeping the handlers it replaced. On a
 * crash it stores one CrashEvent as JSON in SharedPreferences, then passes the crash to the saved
 * handler, so the process ends as it would have without capture. sendStoredCrash reads that JSON
 * back whenever installHandler succeeds or flushStoredCrash is called, sends it as a "JavaCrash"
 * span and deletes it. A lock and a per-thread flag stop concurrent or recursive crashes from
 * being captured twice or looping.
 */
package com.tordenix.rum.capture.javacrash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tordenix.rum.android.sdk.app.AppInfo;
import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.crash.CrashCaptureService;
import com.tordenix.rum.android.sdk.crash.CrashEvent;
import com.tordenix.rum.android.sdk.crash.CrashReport;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.network.NetworkMonitor;
import com.tordenix.rum.android.sdk.capture2.CapturePipeline;
import com.tordenix.rum.android.sdk.capture2.CaptureService;
import com.tordenix.rum.android.sdk.session.SessionHolder;
import com.tordenix.rum.android.sdk.util.DeviceIdProvider;
import com.tordenix.rum.otel.OtelBridge;
import com.tordenix.rum.core.model.network.NetworkData;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;

public class CaptureJavaCrashPipeline extends CapturePipeline<CrashReport> implements Thread.UncaughtExceptionHandler {
    public static String TAG = "javaCrash";

    public CaptureJavaCrashPipeline(Options options, OtelBridge otelBridge) {
        super(options, otelBridge);
    }

    /**
     * These are read in installHandler while originalGlobalHandler is still null, so the first
     * non-null global handler seen is kept. uncaughtException forwards to them, and removeHandler
     * puts them back.
     */
    public Thread.UncaughtExceptionHandler originalGlobalHandler;
    public Thread.UncaughtExceptionHandler originalMainThreadHandler;
    /**
     * A ReentrantLock lets the thread holding it lock it again, so the lock cannot detect a crash
     * raised on a thread that is already handling one. This flag, which starts false on each
     * thread, detects that case instead.
     */
    public final ThreadLocal<Boolean> reentrancyGuard = new ThreadLocal<Boolean>() {
        @Override
        public Boolean initialValue() {
            return false;
        }
    };
    public final Lock crashLock = new ReentrantLock();
    /**
     * True from a completed installHandler until removeHandler runs; removeHandler does nothing
     * while it is false.
     */
    public volatile boolean installed2 = false;
    /**
     * Read once at construction and compared by identity to choose the main-thread forwarding path
     * and the exit in defaultCrashHandling.
     */
    public final Thread mainThread = Looper.getMainLooper().getThread();
    /**
     * Fallback crash handling – called when the original handler is unavailable
     * or throws. Prints the stack trace and terminates the process if the crash
     * happened on the main thread.
     */
    public final void defaultCrashHandling(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        // Only a main-thread crash ends the process here; a crash on any other thread is only
        // printed.
        if (thread == mainThread) {
            System.exit(10);
        }
    }

    public void forwardCrashData(final CrashEvent crashData) {
        sendCrashEvent(crashData);
    }

    /**
     * Builds the event from the report plus the current session, view, user and network state. It
     * writes under a single key, so a newer crash replaces any earlier one that has not been sent.
     */
    public final void persistCrash(CrashReport crashReport, boolean rumSampled) {
        long timestamp = crashReport.timestamp;
        CrashEvent event = new CrashEvent();
        event.exceptionMessage = crashReport.getThrowable().getMessage();
        // The payload items are turned into one JSON array string for the stack trace field.
        event.exceptionStackTrace =  new JSONArray(Arrays.asList(crashReport.getPayload())).toString();
        event.exceptionType = crashReport.getThrowable().getClass().getName();
        event.threadId = crashReport.getThread().getId();
        event.threadName = crashReport.getThread().getName();
        event.binaryImages = CrashReport.getBinaryImages();
        event.timestamp = timestamp;
        event.eventContext = crashReport.sessionContext;
        event.sessionId = AppInfo.sessionId;
        event.viewId = SessionHolder.getSessionId();
        event.viewName = SessionHolder.viewId;
        event.userId = Options.OptionsHolder.getInstance().getProjectId();
        event.userName = Options.OptionsHolder.getInstance().getWorkspaceId();
        event.userTags = Options.OptionsHolder.getInstance().getUserExtraInfoJson();
        event.properties = Options.OptionsHolder.getInstance().getPropertiesJson();
        event.rumSampled = rumSampled;
        NetworkData networkData = NetworkMonitor.getNetworkData();
        if (networkData != null) {
            event.netType = networkData.getConnectionType();
            event.netIp = networkData.getLocalAddress();
        }
        event.inForeground = DeviceIdProvider.isAppInForeground();
        String jsonStr = event.toJson();
        Context context = CrashReport.getContext();
        // Without a Context nothing is stored, and this crash is not kept for a later send.
        if (context == null) {
            Logger.warn(TAG,"addCrashJSONFile: Context is null");
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(CrashReport.getStoragePrefix() +
                "_rum", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("localJavaCrash",jsonStr);
            // commit writes before it returns, unlike the apply used in sendStoredCrash. This
            // matters because the next step hands the crash on and may end the process.
            editor.commit();
        } else {
            Logger.error(TAG,"save local javaCrash failed", new Object[0]);
        }
    }


    /**
     * The handlers being replaced are saved before installation, and stored crash data is sent
     * only after this object is installed in both slots.
     */
    public void installHandler() {
        if (originalGlobalHandler == null) {
            originalGlobalHandler = Thread.getDefaultUncaughtExceptionHandler();
            originalMainThreadHandler = mainThread.getUncaughtExceptionHandler();
        }

        // Returns when the handler read as the original is this object, so the object never
        // records itself as the handler to forward to.
        if (originalGlobalHandler == this) {
            Logger.warn(TAG, "Already installed as global handler, skipping re-installation");
            return;
        }

        Logger.info(TAG, "Saved original global handler: " +
                (originalGlobalHandler != null ? originalGlobalHandler.getClass().getName() : "null"));
        Logger.info(TAG, "Saved original main thread handler: " +
                (originalMainThreadHandler != null ? originalMainThreadHandler.getClass().getName() : "null"));

        // Another instance of this class already in the default slot keeps capturing. Installing
        // over it would capture each crash twice through the chain.
        if (originalGlobalHandler != null && originalGlobalHandler.getClass() == getClass()) {
            Logger.warn(TAG, "Detected another CaptureJavaCrashPipeline in handler chain. " +
                    "The existing handler will continue to work. Skipping installation to avoid duplicate crash capture.");
            return;
        }

        Thread.setDefaultUncaughtExceptionHandler(this);
        Logger.info(TAG, "Global UncaughtExceptionHandler set");

        // A failure to set the main thread's handler is logged, and installation still completes.
        try {
            mainThread.setUncaughtExceptionHandler(this);
            Logger.info(TAG, "Main thread UncaughtExceptionHandler set");
        } catch (Exception e) {
            Logger.error(TAG, "Failed to set main thread handler: " + e.getMessage());
        }
        installed2 = true;
        // Sends any crash stored earlier, now that capture is active.
        sendStoredCrash();
    }

    /**
     * Restores each slot only if it still holds this object, so a handler installed later keeps
     * its place. A null original leaves its slot unchanged, and installed2 is cleared in every
     * case that reaches the end.
     */
    public final void removeHandler() {
        if (!installed2) {
            Logger.debug(TAG, "Handler not installed, nothing to remove");
            return;
        }
        try {
            if (originalGlobalHandler != null) {
                Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();

                if (currentHandler == this) {
                    Logger.info(TAG, "Restoring original global handler: " +
                            originalGlobalHandler.getClass().getName());
                    Thread.setDefaultUncaughtExceptionHandler(originalGlobalHandler);
                } else {
                    final String warnMsg = "Current global handler is not this instance " +
                            "(expected: " + this.getClass().getName() +
                            ", actual: " + (currentHandler != null ? currentHandler.getClass().getName() : "null") + "). " +
                            "Another handler may have been installed after us. Not restoring to avoid breaking the chain.";
                    Logger.warn(TAG, warnMsg);
                }
            } else {
                Logger.warn(TAG, "Original global handler is null, cannot restore");
            }

            if (originalMainThreadHandler != null) {
                try {
                    Thread.UncaughtExceptionHandler currentMainHandler = mainThread.getUncaughtExceptionHandler();
                    if (currentMainHandler == this) {
                        Logger.info(TAG, "Restoring original main thread handler: " +
                                originalMainThreadHandler.getClass().getName());
                        mainThread.setUncaughtExceptionHandler(originalMainThreadHandler);
                    } else {
                        Logger.warn(TAG, "Current main thread handler is not this instance. Another handler may have been installed. Not restoring.");
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "Failed to restore main thread handler: " + e.getMessage());
                }
            } else {
                Logger.debug(TAG, "Original main thread handler is null, nothing to restore");
            }

            installed2 = false;
            Logger.info(TAG, "Handler removal completed");

        } catch (Throwable e) {
            Logger.error(TAG, "Error during handler removal: " + e.getMessage());
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // tryLock does not wait. A second thread that crashes while the first is being handled is
        // forwarded at once and not stored.
        if (!crashLock.tryLock()) {
            Log.w(TAG, "Another thread is handling crash, forwarding to original handler");
            if (originalGlobalHandler != null && originalGlobalHandler != this) {
                originalGlobalHandler.uncaughtException(t, e);
            } else {
                defaultCrashHandling(t, e);
            }
            return;
        }

        try {
            // The flag is set only while this thread is inside the handler. True here means
            // forwarding below raised a crash on the same thread and re-entered, which the
            // reentrant lock let through.
            if (reentrancyGuard.get()) {
                Log.w(TAG, "Reentrant call detected! Breaking circular reference and terminating process.");
                defaultCrashHandling(t, e);
                return;
            }
            reentrancyGuard.set(true);

            try {
                // Sampling only sets the rumSampled value on the event, so an unsampled crash is
                // still stored. A missing CrashCaptureService or an error during the sampling
                // check counts as unsampled.
                boolean shouldCapture = enabled();
                Logger.debug(TAG,"enabled : " + shouldCapture);
                boolean sampled = true;
                if (shouldCapture) {
                    try {
                        CaptureService captureService = CrashCaptureService.instance;
                        if (captureService == null || !captureService.shouldSampleEvent()) {
                            sampled = false;
                        }
                    } catch (Throwable samplingThrowable) {
                        Log.e(TAG, "Error checking JavaCrash sampling: " + samplingThrowable.getMessage(), samplingThrowable);
                        sampled = false;
                    }
                }
                if (shouldCapture) {
                    try {
                        persistCrash(new CrashReport(t, e), sampled);
                    } catch (Throwable captureThrowable) {
                        Log.e(TAG, "Error capturing crash: " + captureThrowable.getMessage(), captureThrowable);
                    }
                } else {
                    Log.d(TAG, "Crash capture disabled or not sampled, forwarding to original handler");
                }

                try {
                    // 根据线程类型调用原始处理器
                    if (t == mainThread) {
                        if (originalMainThreadHandler != null && originalMainThreadHandler != this) {
                            Log.d(TAG, "Calling original main thread handler");
                            originalMainThreadHandler.uncaughtException(t, e);
                        } else if (originalGlobalHandler != null && originalGlobalHandler != this) {
                            Log.d(TAG, "Main thread handler is null, calling global handler");
                            originalGlobalHandler.uncaughtException(t, e);
                        } else {
                            Log.d(TAG, "No original handler available, using system default");
                            defaultCrashHandling(t, e);
                        }
                    } else {
                        if (originalGlobalHandler != null && originalGlobalHandler != this) {
                            Log.d(TAG, "Calling original global handler");
                            originalGlobalHandler.uncaughtException(t, e);
                        } else {
                            Log.d(TAG, "No original handler available, using system default");
                            defaultCrashHandling(t, e);
                        }
                    }

                    // 转发后移除handler，恢复原始处理器
                    try {
                        // Reached only when the original handler returns; a handler that ends the
                        // process never gets here.
                        removeHandler();
                        Log.d(TAG, "Handler removed before calling original handler");
                    } catch (Throwable removeThrowable) {
                        Log.e(TAG, "Error removing handler: " + removeThrowable.getMessage(), removeThrowable);
                    }

                } catch (Throwable innerThrowable) {
                    Log.e(TAG, "Error in original handler: " + innerThrowable.getMessage(), innerThrowable);
                    // If forwarding throws, the fallback still ends the process when the crash is
                    // on the main thread.
                    defaultCrashHandling(t, e);
                }
            } finally {
                // remove drops this thread's entry, so the flag reads its initial false again for
                // any later crash on the thread.
                reentrancyGuard.remove();
            }

        } finally {
            try {
                // Runs on every path after a successful tryLock, so crashes on other threads can
                // be captured again afterwards.
                crashLock.unlock();
            } catch (IllegalMonitorStateException illegalMonitorExceptions) {
                Log.w(TAG, "Failed to unlock crash lock: " + illegalMonitorExceptions.getMessage());
            }
        }
    }


    /**
     * Detaches by restoring the previous handlers and always reports success.
     */
    @Override
    public boolean stopCapture() {
        Logger.info(TAG, "Crash capture stopped. Removing handler from exception handler chain.");
        removeHandler();
        return true;
    }


    public void flushStoredCrash() {
        sendStoredCrash();
    }


    /**
     * LinkedHashMap keeps attributes in insertion order. Network and foreground keys are added
     * only when known, and an empty binary-images string is sent as null.
     */
    public final void sendCrashEvent(CrashEvent crashData) {
        OtelBridge.createSpanWithOptions("JavaCrash", new LinkedHashMap<String, Object>() {
            {
                put("session.id", crashData.getSessionId());
                put("timestamp", crashData.getTimestamp());
                put("event_type", "exception");
                put("alr.sdk_crash_internal", true);
                put("alr.event_context_internal", crashData.getEventContext());
                put("exception.escaped", false);
                put("exception.type", "crash");
                put("exception.subtype", "java");
                put("exception.caused_by", crashData.getExceptionMessage());
                put("exception.name", crashData.getExceptionType());
                put("exception.stack", crashData.getExceptionStackTrace());
                put("exception.thread_id", crashData.getThreadId());
                put("thread.name", crashData.getThreadName());
                put("view.id", crashData.viewId);
                put("view.name", crashData.viewName);
                put("user.id", crashData.userId);
                put("user.name", crashData.userName);
                put("user.tags", crashData.userTags);
                put("properties", crashData.properties);
                put("exception.message", crashData.getExceptionMessage());
                put("rum.sampled", crashData.rumSampled);
                put("exception.binary_images", TextUtils.isEmpty(crashData.getBinaryImages()) ? null : crashData.getBinaryImages());
                if (crashData.netType != null) {
                    put("net.model", crashData.netType);
                }
                if (crashData.netIp != null) {
                    put("net.ip", crashData.netIp);
                }
                if (crashData.inForeground != null) {
                    put("app.in_foreground", crashData.inForeground);
                }
            }
        }, true, true);
    }

    /**
     * The entry is deleted only after a non-null parse and the send. A parse exception is logged
     * and a null parse is skipped, and both leave the JSON in place for the next call. apply is
     * enough here because no crash is pending.
     */
    public final void sendStoredCrash() {
        Context context = CrashReport.getContext();
        if (context == null) {
            Logger.warn(TAG,"getCrashJSONFile: Context is null");
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(CrashReport.getStoragePrefix() +
                "_rum",Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            String jsonStr = sharedPreferences.getString("localJavaCrash", null);
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    CrashEvent crashEvent = CrashEvent.fromJson(jsonStr);
                    if (crashEvent != null) {
                        sendCrashEvent(crashEvent);
                        sharedPreferences.edit().remove("localJavaCrash").apply();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "Error parsing javaCrash data: " + e.getMessage(), e);
                }
            }
        } else {
            Logger.error(TAG, "getCrashJSONFile error SharedPreferences is null", new Object[0]);
        }
    }

    /**
     * Stores the report directly, marked as sampled, without the lock, forwarding or sampling
     * check used in uncaughtException.
     */
    @Override
    public void captureCrash(CrashReport event) {
        persistCrash(event, true);
    }

}
