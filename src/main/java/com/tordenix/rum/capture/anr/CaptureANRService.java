/*
 * Detects ANRs in two ways and reports them. A main-thread heartbeat is checked by a background
 * watchdog, which asks ActivityManager to confirm the stall. A natively registered SIGQUIT handler
 * can also trigger capture. A heartbeat handler posts a timestamp to the main looper every second.
 * A single-thread scheduler compares that timestamp against a threshold and, when it has gone
 * stale, checks whether the system lists this process as NOT_RESPONDING. captureAnr snapshots
 * threads, CPU, memory, session and network state into an AnrInfo and hands it to the ANR sink. On
 * install, an ANR stored in shared preferences is re-emitted as an OpenTelemetry span and then
 * removed.
 */
package com.tordenix.rum.capture.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.anr.AnrCaptureSink;
import com.tordenix.rum.android.sdk.anr.AnrInfo;
import com.tordenix.rum.android.sdk.app.AppInfo;
import com.tordenix.rum.android.sdk.capture2.CaptureService;
import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.context.TargetTracker;
import com.tordenix.rum.android.sdk.event.CaptureConfig;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.network.NetworkMonitor;
import com.tordenix.rum.android.sdk.session.SessionHolder;
import com.tordenix.rum.android.sdk.stack.StackTraceFormatter;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.android.sdk.util.DeviceIdProvider;
import com.tordenix.rum.android.sdk.util.Utils;
import com.tordenix.rum.core.model.network.NetworkData;
import com.tordenix.rum.core.model.thread.ThreadBean;
import com.tordenix.rum.otel.OtelBridge;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class CaptureANRService extends CaptureService {

    public static final String TAG = "CaptureANRService";
    /**
     * The watchdog samples the heartbeat this often, so a stall is noticed up to one interval
     * after it crosses the threshold.
     */
    public static final long CHECK_INTERVAL_MS = 2000L;
    /**
     * The gap must be strictly greater. With a last beat at 10000 ms, a check at 15000 sees 5000
     * and does nothing, while a check at 15001 sees 5001 and triggers.
     */
    public static final long ANR_THRESHOLD_MS = 5000L;

    public static CaptureANRService getInstance() {
        return instance;
    }

    /**
     * Each constructor call overwrites this, so the most recently built service receives SIGQUIT
     * callbacks. clearInstance nulls it, and onSigQuitReceived then does nothing.
     */
    public static CaptureANRService instance;
    /**
     * Replaceable through setLibraryLoader and restored by resetLibraryLoader, so loading can be
     * swapped without touching System.loadLibrary.
     */
    public static LibraryLoader libraryLoader = new DefaultLibraryLoader();
    public static volatile boolean libraryLoaded = false;

    /**
     * Success is cached in libraryLoaded, so later calls return at once. On any Throwable,
     * including UnsatisfiedLinkError, the flag stays false and the next call tries to load again.
     */
    public static boolean loadNativeLibrary() {
        if (libraryLoaded) {
            return true;
        }

        try {
            libraryLoader.loadLibrary("anrmonitor");
            libraryLoaded = true;
            return true;
        } catch (Throwable e) {
            Logger.error(TAG, "loadLibrary anrmonitor error: " + e.getMessage(),
                    new Object[0]);
            libraryLoaded = false;
            return false;
        }
    }

    public static void clearInstance() {
        instance = null;
    }

    public static void resetLibraryLoaded() {
        libraryLoaded = false;
    }

    /**
     * Routes a SIGQUIT straight to captureAnr on the calling thread, with no heartbeat or
     * ActivityManager check.
     */
    public static void onSigQuitReceived() {
        Logger.info(TAG, "SIGQUIT signal received", new Object[0]);
        CaptureANRService service = getInstance();
        if (service != null) {
            service.captureAnr();
        }
    }

    /**
     * Returns false when the handler could not be registered, and onInstall then stops without
     * starting the heartbeat or watchdog.
     */
    private static native boolean registerSigQuitHandler();
    public static void resetLibraryLoader() {
        libraryLoader = new DefaultLibraryLoader();
    }
    public final Context appContext;
    public final Handler mainHandler;
    public final ScheduledExecutorService scheduler;
    /**
     * Latch that limits one stale-heartbeat period to a single checkAnrState call. It is cleared
     * only when a fresh heartbeat is seen.
     */
    public final AtomicBoolean anrReported = new AtomicBoolean(false);
    /**
     * Time in elapsedRealtime milliseconds. It is written on the main thread and read on the
     * scheduler thread, hence atomic.
     */
    public final AtomicLong lastHeartbeatTime = new AtomicLong(0);
    public volatile boolean installed;
    public static CaptureANRService create(Options options, OtelBridge bridge) {
        return new CaptureANRService(options, bridge);
    }

    public CaptureANRService(Options options, OtelBridge bridge) {
        super(options, bridge, new AnrCaptureSink(options, bridge));
        this.installed = false;
        this.appContext = options.getContext();
        // Bound to the main looper so the heartbeat runs only while the main thread is draining
        // messages. A blocked main thread stops the updates.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.scheduler = Executors.newScheduledThreadPool(1);
        instance = this;
    }

    @Override
    public void onInstall(CaptureConfig captureConfig) {
        Logger.verbose(TAG, "start install");
        // Cleared first so every early return leaves verifyInstall reporting false.
        this.installed = false;
        if (!loadNativeLibrary()) {
            Logger.warn(TAG, "ANR native library unavailable, ANR capture degraded");
            return;
        }

        boolean handlerInstalled = false;
        try {
            handlerInstalled = registerSigQuitHandler();
            if (!handlerInstalled) {
                Logger.warn(TAG, "registerSigQuitHandler failed, ANR capture degraded");
                return;
            }

            // Seeds the heartbeat before the watchdog starts. Otherwise the initial 0 would make
            // the first check see a huge gap and report a false ANR.
            lastHeartbeatTime.set(SystemClock.elapsedRealtime());
            startHeartbeat();
            startWatchdog();
            restoreLocalAnr();
            this.installed = true;
        } catch (Throwable t) {
            this.installed = false;
            // Undoes whatever was started before the failure: pending heartbeat posts are dropped
            // and the watchdog thread is stopped.
            mainHandler.removeCallbacksAndMessages(null);
            if (scheduler != null) {
                scheduler.shutdown();
            }
            Logger.warn(TAG, "ANR install degraded: %s", t.getMessage());
            return;
        }
        Logger.verbose(TAG, "end install");
    }

    @Override
    public void onUninstall(CaptureConfig captureConfig) {
        Logger.verbose(TAG, "start uninstall");
        this.installed = false;
        // A null token removes every pending callback on this handler, including the
        // self-reposting heartbeat, which ends the loop.
        mainHandler.removeCallbacksAndMessages(null);
        if (scheduler != null) {
            scheduler.shutdown();
        }
        Logger.verbose(TAG, "end uninstall");
    }

    @Override
    public boolean verifyInstall(CaptureConfig captureConfig) {
        return this.installed;
    }

    @Override
    public String captureName() {
        return "anr";
    }

    @Override
    public String captureType() {
        return "anr";
    }

    public final void startHeartbeat() {
        // 每秒更新一次心跳
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                lastHeartbeatTime.set(SystemClock.elapsedRealtime());
                mainHandler.postDelayed(this, 1000);
            }
        });
    }

    public final void startWatchdog() {
        // Fixed delay means each check starts 2000 ms after the previous one finishes, so a slow
        // checkAnrState pushes later checks back.
        scheduler.scheduleWithFixedDelay(this::checkHeartbeat,
                CHECK_INTERVAL_MS, CHECK_INTERVAL_MS,
                TimeUnit.MILLISECONDS);
    }

    public final void checkHeartbeat() {
        long now = SystemClock.elapsedRealtime();
        long lastBeat = lastHeartbeatTime.get();

        // Example: a heartbeat at 20000 and now at 26500 gives 6500, which is above 5000, so the
        // stall path runs.
        if (now - lastBeat > ANR_THRESHOLD_MS) {
            // 避免重复报告
            if (!anrReported.get()) {
                anrReported.set(true);
                // If the system has not marked the process as not responding, nothing is captured,
                // and the latch stays set until the heartbeat recovers.
                checkAnrState();
            }
        } else {
            // Resetting here re-arms detection once the main thread responds again, so a later,
            // separate stall can be reported.
            anrReported.set(false);
        }
    }

    public static void setLibraryLoader(LibraryLoader loader) {
        libraryLoader = loader;
    }

    /**
     * Only a record matching this process's pid with the NOT_RESPONDING condition leads to a
     * capture. The loop breaks after the first match, so one check captures at most once.
     */
    public void checkAnrState() {
        try {
            ActivityManager activityManager = 
                (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.ProcessErrorStateInfo> errorList = 
                    activityManager.getProcessesInErrorState();
            if (errorList != null) {
                for (ActivityManager.ProcessErrorStateInfo errorState : errorList) {
                    if (errorState.pid == Process.myPid() 
                        && errorState.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        Logger.error(TAG, "ANR detected in process: " + errorState.processName,
                                new Object[0]);
                        captureAnr();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Failures here are only logged; anrReported stays set for the current stall.
            Logger.error(TAG, "Error checking ANR status",e);
        }
    }

    public final void captureAnr() {
        AnrInfo anrInfo = new AnrInfo();
        // Takes the timestamp and the current target under the tracker's lock so both belong to
        // the same moment.
        synchronized (TargetTracker.LOCK) {
            anrInfo.uptimeNanos = Clock.nowNanos();
            anrInfo.target = TargetTracker.getTarget();
        }
        anrInfo.packageName = appContext.getPackageName();
        anrInfo.pid = Process.myPid();

        try {
            fillThreadInfo(anrInfo);
            anrInfo.cpuInfo = readCpuInfo();
            anrInfo.memoryInfo = buildMemoryInfo();
            anrInfo.appState = AppInfo.state;
            anrInfo.viewId = SessionHolder.getViewId();
            anrInfo.viewName = SessionHolder.viewName;
            // The user fields are filled from the project id, workspace id and extra-info JSON
            // held in the global options.
            anrInfo.userId = Options.OptionsHolder.getInstance().getProjectId();
            anrInfo.userName = Options.OptionsHolder.getInstance().getWorkspaceId();
            anrInfo.userTags = Options.OptionsHolder.getInstance().getUserExtraInfoJson();
            anrInfo.properties = Options.OptionsHolder.getInstance().getPropertiesJson();
            anrInfo.debugMeta = context.getDebugMeta();
            NetworkData networkData = NetworkMonitor.getNetworkData();
            // With no network data, the connection type and local address stay unset, and
            // reportAnr then leaves them out of the span.
            if (networkData != null) {
                anrInfo.connectionType = networkData.getConnectionType();
                anrInfo.localAddress = networkData.getLocalAddress();
            }
            anrInfo.inForeground = DeviceIdProvider.isInForeground();
            boolean viewSampled = SessionHolder.enabled;
            // Falls back to 100 percent when no config is attached. The module-sampling decision
            // is drawn afresh on each capture.
            double modulePercentage = this.config != null ? this.config.getSampleRate() : 100;
            boolean moduleRandomSampled = Utils.shouldSample(modulePercentage);
            anrInfo.viewSampled = viewSampled;
            anrInfo.moduleSampled = moduleRandomSampled;
            Logger.debug(TAG,
                    "ANR collected: viewSampled=%b, moduleSampled=%b (rate=%.2f)",
                    viewSampled, moduleRandomSampled, modulePercentage);
            ((AnrCaptureSink) pipeline).process(anrInfo);
        } catch (Exception e) {
            Logger.error(TAG, "Error collecting ANR information", e);
        }
    }

    /**
     * Returns the file's lines each ending in a newline. On an IOException it returns whatever was
     * read before the error, possibly an empty string.
     */
    public final String readCpuInfo() {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            Logger.error(TAG, "Error reading CPU info",e);
        }
        return builder.toString();
    }

    public final void restoreLocalAnr() {
        // The local shadows the inherited context field, and the preferences file name below still
        // comes from that field's channel.
        Context context = this.context.getContext();
        if (context == null) {
            Logger.warn(TAG, "getAnrJSONFile: Context is null");
            return;
        }

        // The preferences file is named after the channel plus "_rum", and the stored ANR sits
        // under the key "localAnr".
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                this.context.getChannel() + "_rum", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            String string = sharedPreferences.getString("localAnr", null);
            if (!TextUtils.isEmpty(string)) {
                try {
                    AnrInfo anrInfo = AnrInfo.fromJson(string);
                    if (anrInfo != null) {
                        reportAnr(anrInfo);
                        // The entry is removed only after a non-null parse has been reported. A
                        // parse failure keeps the entry, so each later install attempts it again.
                        sharedPreferences.edit().remove("localAnr").apply();
                    }
                } catch (Exception e) {
                    Logger.error(TAG,
                            "Error parsing ANR data: " + e.getMessage(), new Object[]{e});
                }
            }
        } else {
            Logger.error(TAG, "getAnrJSONFile error SharedPreferences is null",
                    new Object[0]);
        }
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    public AtomicBoolean getAnrReported() {
        return anrReported;
    }

    public Handler getHandler() {
        return mainHandler;
    }

    public AtomicLong getLastHeartbeat() {
        return lastHeartbeatTime;
    }

    /**
     * Builds a three-line summary for the current process, with each figure in kilobytes as
     * returned by Debug.MemoryInfo.
     */
    public final String buildMemoryInfo() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        return "Total PSS: " + memoryInfo.getTotalPss() + "KB\n" +
               "Total Private Dirty: " + memoryInfo.getTotalPrivateDirty() + "KB\n" +
               "Total Shared Dirty: " + memoryInfo.getTotalSharedDirty() + "KB\n";
    }

    /**
     * Loading goes through this interface so the static libraryLoader can be replaced.
     */
    public interface LibraryLoader {
        void loadLibrary(String name) throws UnsatisfiedLinkError;
    }

    public static class DefaultLibraryLoader implements LibraryLoader {
        @Override
        public void loadLibrary(String name) throws UnsatisfiedLinkError {
            System.loadLibrary(name);
        }
    }

    /**
     * Picks a blame string in order: the first app frame on the main thread, then the formatter's
     * top frame, then a bare message. Example: a stack topped by native
     * MessageQueue.nativePollOnce, then com.example.ui.Adapter$2.bind, yields "main thread blocked
     * at com.example.ui.Adapter". Only the class is named, never the method.
     */
    public final String describeBlockedThread(ThreadBean[] threads) {
        ThreadBean mainThread = findMainThreadBean(threads);
        if (mainThread == null) {
            return "main thread blocked";
        }

        StackTraceElement appFrame = findAppFrame(mainThread.getStackTrace());
        if (appFrame != null) {
            return "main thread blocked at " + describeFrame(appFrame);
        }

        String fallbackTop = StackTraceFormatter.topFrame(mainThread);
        return TextUtils.isEmpty(fallbackTop) ? "main thread blocked"
                : "main thread blocked (" + fallbackTop + ")";
    }

    public final void fillThreadInfo(AnrInfo anrInfo) {
        // The same thread array feeds both the formatted stacks and the blocked-thread
        // description, so the two stay consistent.
        ThreadBean[] threads = StackTraceFormatter.dumpThreads(Thread.currentThread());
        anrInfo.threadStacks = StackTraceFormatter.format(threads);
        anrInfo.blockedReason = describeBlockedThread(threads);
    }

    /**
     * A thread whose id matches the main looper's thread wins at once. Failing that, the first
     * thread named "main" is used. Null entries are skipped, and null is returned when neither
     * match exists.
     */
    public final ThreadBean findMainThreadBean(ThreadBean[] threads) {
        if (threads == null || threads.length == 0) {
            return null;
        }

        Long mainThreadId = getMainThreadId();
        ThreadBean fallbackMainThread = null;
        for (ThreadBean threadBean : threads) {
            if (threadBean == null) {
                continue;
            }
            if (mainThreadId != null && mainThreadId.equals(threadBean.getThreadId())) {
                return threadBean;
            }
            if (fallbackMainThread == null && "main".equals(threadBean.getThreadName())) {
                fallbackMainThread = threadBean;
            }
        }
        return fallbackMainThread;
    }

    /**
     * Returns a boxed Long so that null can mean the main thread could not be determined. Callers
     * then fall back to matching by name.
     */
    public final Long getMainThreadId() {
        try {
            Looper mainLooper = Looper.getMainLooper();
            Thread mainThread = mainLooper == null ? null : mainLooper.getThread();
            return mainThread == null ? null : mainThread.getId();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns the first frame that isSystemFrame rejects. If every frame is a system frame, it
     * returns the first non-native one. Example: [nativePollOnce (native), MessageQueue.next,
     * Looper.loop] returns MessageQueue.next. An array of only native or null frames gives null.
     */
    public final StackTraceElement findAppFrame(StackTraceElement[] stackTrace) {
        if (stackTrace == null || stackTrace.length == 0) {
            return null;
        }

        StackTraceElement firstRealFrame = null;
        for (StackTraceElement frame : stackTrace) {
            if (frame == null) {
                continue;
            }
            if (!frame.isNativeMethod() && firstRealFrame == null) {
                firstRealFrame = frame;
            }
            if (!isSystemFrame(frame)) {
                return frame;
            }
        }
        return firstRealFrame;
    }

    /**
     * Native frames and frames with no class name count as system frames. The Choreographer prefix
     * also covers its nested classes.
     */
    public final boolean isSystemFrame(StackTraceElement frame) {
        if (frame.isNativeMethod()) {
            return true;
        }

        String className = frame.getClassName();
        String methodName = frame.getMethodName();
        if (TextUtils.isEmpty(className)) {
            return true;
        }
        if ("java.lang.Thread".equals(className) && "getStackTrace".equals(methodName)) {
            return true;
        }
        if ("dalvik.system.VMStack".equals(className)) {
            return true;
        }
        return "android.os.MessageQueue".equals(className)
                || "android.os.Looper".equals(className)
                || "android.os.Handler".equals(className)
                || "android.app.ActivityThread".equals(className)
                || "java.lang.reflect.Method".equals(className)
                || className.startsWith("com.android.internal.os.")
                || className.startsWith("android.view.Choreographer");
    }

    public final String describeFrame(StackTraceElement frame) {
        String className = frame.getClassName();
        if (TextUtils.isEmpty(className)) {
            return "unknown";
        }
        return stripLambdaSuffix(className);
    }

    /**
     * Examples: "com.a.Foo$$ExternalSyntheticLambda0" and "com.a.Foo$1" both become "com.a.Foo",
     * and "com.a.Foo$Inner$2" becomes "com.a.Foo$Inner". A match at index 0 is not stripped
     * because the index must be positive.
     */
    public final String stripLambdaSuffix(String className) {
        int lambdaIdx = className.indexOf("$$ExternalSyntheticLambda");
        if (lambdaIdx > 0) {
            return className.substring(0, lambdaIdx);
        }

        int syntheticIdx = indexOfSyntheticDigit(className);
        if (syntheticIdx > 0) {
            return className.substring(0, syntheticIdx);
        }
        return className;
    }

    /**
     * The loop stops one character early so charAt(i + 1) stays in range. A string of zero or one
     * character returns -1.
     */
    public final int indexOfSyntheticDigit(String text) {
        for (int i = 0; i < text.length() - 1; i++) {
            if (text.charAt(i) == '$' && Character.isDigit(text.charAt(i + 1))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unsampled ANRs are still emitted, with rum.sampled set true only when both the view and the
     * module were sampled at capture time.
     */
    public final void reportAnr(AnrInfo anrInfo){
        boolean viewSampled = anrInfo.viewSampled;
        boolean moduleSampled = anrInfo.moduleSampled;
        final boolean rumSampled = viewSampled && moduleSampled;

        if (!viewSampled) {
            Logger.debug(TAG, "ANR: View not sampled at ANR time, keep for self monitor");
        }
        if (!moduleSampled) {
            Logger.debug(TAG, "ANR: Module not sampled at ANR time, keep for self monitor");
        }
        Logger.debug(TAG,
                "ANR: viewSampled=%b, moduleSampled=%b, rumSampled=%b",
                viewSampled, moduleSampled, rumSampled);

        // The double-brace map keeps insertion order. Binary images, network model, IP and
        // foreground state are added only when present, and exception.message repeats the
        // caused-by value.
        OtelBridge.createSpanWithOptions("ANR", new LinkedHashMap<String, Object>() {{
            put("session.id", anrInfo.getSessionId());
            put("timestamp", anrInfo.getTimestamp());
            put("event_type", "exception");
            put("alr.sdk_crash_internal", true);
            put("alr.event_context_internal", anrInfo.getEventContext());
            put("exception.type", "anr");
            put("exception.caused_by", anrInfo.getCausedBy());
            put("exception.name", anrInfo.getExceptionName());
            put("exception.stack", anrInfo.getStack());
            put("exception.snapshots", anrInfo.getSnapshots());
            put("view.id", anrInfo.viewId);
            put("view.name", anrInfo.viewName);
            put("user.id", anrInfo.userId);
            put("user.name", anrInfo.userName);
            put("user.tags", anrInfo.userTags);
            put("properties", anrInfo.properties);
            put("exception.message", anrInfo.getCausedBy());
            put("rum.sampled", rumSampled);
            if (!TextUtils.isEmpty(anrInfo.getBinaryImages())) {
                put("exception.binary_images", anrInfo.getBinaryImages());
            }
            if (anrInfo.connectionType != null) {
                put("net.model", anrInfo.connectionType);
            }
            if (anrInfo.localAddress != null) {
                put("net.ip", anrInfo.localAddress);
            }
            if (anrInfo.inForeground != null) {
                put("app.in_foreground", anrInfo.inForeground);
            }
        }}, true, true);
    }
}
