/*
 * Captures native crashes by replaying dump files left by a previous run. Install work runs on one
 * background thread: it makes sure the channel's crash directory exists, starts native capture
 * there, turns each stored dump into a NativeCrash span, deletes the dumps and then stores this
 * run's module sampling draw. The draw lives in SharedPreferences named after the channel, where
 * replayCrash reads it together with the view sampling flag to set rum.sampled on each span. File
 * access and native calls go through the replaceable NativeCrashCallbacks, whose default delegates
 * to BreakpadInit.
 */
package com.tordenix.rum.capture.nativecrash;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.context.EventContext;
import com.tordenix.rum.android.sdk.event.CaptureConfig;
import com.tordenix.rum.android.sdk.capture2.CaptureService;
import com.tordenix.rum.android.sdk.logging.Logger;
import com.tordenix.rum.android.sdk.session.SessionHolder;
import com.tordenix.rum.android.sdk.util.Utils;
import com.tordenix.rum.otel.OtelBridge;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class CaptureNativeCrashService extends CaptureService {

    public static final String LOG_TAG = "CaptureNativeCrashService";

    /**
     * Indirection over the dump work: loadCrashInfo reads dumps, deleteCrashDumps removes them and
     * reports success, and initBreakpadAt starts capture in a directory.
     */
    public interface NativeCrashCallbacks {
        List<NativeCrashInfo> loadCrashInfo(String rootPath);

        boolean deleteCrashDumps(String rootPath);

        void initBreakpadAt(String rootPath);
    }

    public static final NativeCrashCallbacks DEFAULT_CALLBACKS = new NativeCrashCallbacks() {
        @Override
        public List<NativeCrashInfo> loadCrashInfo(String rootPath) {
            return BreakpadInit.getNativeCrashInfoList(rootPath);
        }

        @Override
        public boolean deleteCrashDumps(String rootPath) {
            return BreakpadInit.deleteCrashFiles(rootPath);
        }

        @Override
        public void initBreakpadAt(String rootPath) {
            BreakpadInit.initBreakpad(rootPath);
        }
    };

    /**
     * A single worker thread, so install tasks run one at a time in submission order. Its threads
     * log a fixed message for any uncaught throwable.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread t = new Thread(runnable);
        t.setUncaughtExceptionHandler((thread, throwable) ->
            Logger.log(LOG_TAG, "Uncaught exception in native crash service"));
        return t;
    });

    public NativeCrashCallbacks crashCallbacks = DEFAULT_CALLBACKS;

    public final Context appContext;

    public CaptureNativeCrashService(Options context, OtelBridge otelBridge) {
        super(context, otelBridge);
        this.appContext = context.getContext();
    }

    @Override
    public String captureName() {
        return "native_crash";
    }

    @Override
    public String captureType() {
        return "crash";
    }

    /**
     * Every config change draws and stores a new module sampling decision.
     */
    @Override
    public void onCaptureConfigChanged(CaptureConfig captureConfig) {
        super.onCaptureConfigChanged(captureConfig);
        saveModuleSampling(captureConfig);
    }

    /**
     * Install work is queued rather than run on the caller's thread. If scheduling fails, for
     * example after onUninstall has shut the executor down, the error is only logged.
     */
    @Override
    public void onInstall(CaptureConfig captureConfig) {
        Logger.debug(LOG_TAG, "start install");
        try {
            executor.execute(() -> runInstall(captureConfig));
        } catch (Throwable t) {
            Logger.log(LOG_TAG, "Failed to schedule native crash install task: %s", t.getMessage());
        }
        Logger.debug(LOG_TAG, "end install");
    }

    @Override
    public void onUninstall(CaptureConfig captureConfig) {
        Logger.debug(LOG_TAG, "start uninstall");
        if (executor != null) {
            // shutdown rejects new tasks but lets an install that is already queued finish.
            executor.shutdown();
        }

        Logger.debug(LOG_TAG, "end uninstall");
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Without a config the rate defaults to 100.0. The draw is written with apply(), which saves
     * asynchronously, under the key that replayCrash reads; any failure is logged, not thrown.
     */
    public final void saveModuleSampling(CaptureConfig captureConfig) {
        try {
            double sampleRate = captureConfig != null ? captureConfig.getSampleRate() : 100.0;
            boolean moduleSampled = Utils.shouldSample(sampleRate);

            String channel = context.getChannel();
            appContext.getSharedPreferences(channel + "_rum", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("last_native_crash_module_sampled", moduleSampled)
                    .apply();

            Logger.info(LOG_TAG, "Native crash module sampling saved: rate=%.2f, sampled=%b", sampleRate, moduleSampled);
        } catch (Throwable e) {
            Logger.log(LOG_TAG, "Failed to save native crash module sampling: %s", e.getMessage());
        }
    }

    private void runInstall(CaptureConfig captureConfig) {
        try {
            // Dumps live under files/<channel>/crash, with the channel taken from the
            // OptionsHolder singleton.
            File channelCrashDir = new File(appContext.getFilesDir(), Options.OptionsHolder.getInstance().getChannel() + "/crash");

            // mkdirs returns false for a directory that already exists, so creation is tried only
            // when it is missing. If it still cannot be created, the install stops before native
            // capture starts.
            if (!channelCrashDir.exists()) {
                if (!createCrashDirectory(channelCrashDir, 3)) {
                    Logger.log(LOG_TAG, "Failed to create crash directory after max retries");
                    return;
                }
            }

            String channelCrashDirPath = channelCrashDir.getAbsolutePath();

            // Capture is started before the old dumps are read and deleted.
            crashCallbacks.initBreakpadAt(channelCrashDirPath);

            // Three retries with 500 ms pauses allow up to four deletion attempts. A final failure
            // is only logged, and the install still goes on.
            if (!processCrashFiles(channelCrashDirPath, 3, 500)) {
                Logger.log(LOG_TAG, "Failed to process native crash after max retries.");
            }

            // Saved only after the old dumps are replayed, so replayCrash reads the decision the
            // crashed run stored rather than this fresh draw.
            saveModuleSampling(captureConfig);
        } catch (Throwable e) {
            Logger.log(LOG_TAG, "Native crash install task failed: %s", e.getMessage());
        }
    }

    /**
     * maxRetries counts extra attempts, so 3 gives up to four mkdirs calls, each failure followed
     * by a one-second sleep, the last one included. An interrupt restores the interrupt flag and
     * gives up at once; other throwables are logged and retried.
     */
    public final boolean createCrashDirectory(File dir, int maxRetries) {
        for (int i = 0; i <= maxRetries; i++) {
            try {
                if (dir.mkdirs()) {
                    return true;
                }

                Logger.log(LOG_TAG, "create crash dir failed");

                Thread.sleep(1000);
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
                Logger.log(LOG_TAG, "Interrupted while creating directory");
                return false;
            } catch (Throwable t) {
                Logger.log(LOG_TAG, "Error creating crash directory: %s", t.getMessage());
            }
        }

        return false;
    }

    public final boolean processCrashFiles(String crashFilePath, int maxRetries, long delayMs) {
        // Records whether the dumps were already turned into spans, so a retry caused by a failed
        // delete does not replay them twice.
        boolean replayed = false;

        for (int i = 0; i <= maxRetries; i++) {
            try {
                if (!replayed) {
                    // If loading throws, replayed stays false and the next attempt loads again.
                    List<NativeCrashInfo> nativeCrashInfoList = crashCallbacks.loadCrashInfo(crashFilePath);

                    if (nativeCrashInfoList != null && !nativeCrashInfoList.isEmpty()) {
                        for (NativeCrashInfo crashInfo : nativeCrashInfoList) {
                            try {
                                // One bad crash record does not stop the others from being
                                // replayed.
                                replayCrash(crashInfo);
                            } catch (Throwable t) {
                                Logger.log(LOG_TAG, "Failed to replay native crash event: %s", t.getMessage());
                            }
                        }
                    }

                    replayed = true;
                }

                // Success means the dumps were deleted. Example with maxRetries 3 and delayMs 500:
                // replay plus a failed delete at i=0, sleep, another failure at i=1, sleep, then
                // success at i=2 returns true after about one second of waiting.
                boolean deleted = crashCallbacks.deleteCrashDumps(crashFilePath);
                if (!deleted) {
                    Logger.log(LOG_TAG, "Failed to delete crash files: " + crashFilePath);
                } else {
                    return true;
                }
            } catch (Throwable t) {
                Logger.log(LOG_TAG, "Error occurred during async native crash handling, retrying: %d, error: %s", i, t.getMessage());
            }

            try {
                // No sleep after the final attempt; an interrupt restores the flag and returns
                // false.
                if (i < maxRetries) {
                    Thread.sleep(delayMs);
                }
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    public static CaptureNativeCrashService create(Options context, OtelBridge otelBridge) {
        return new CaptureNativeCrashService(context, otelBridge);
    }

    /**
     * A null executor is ignored and the current one is kept.
     */
    public void setExecutor(ExecutorService executor) {
        if (executor != null) {
            this.executor = executor;
        }
    }

    public void setCrashCallbacks(NativeCrashCallbacks callbacks) {
        // null falls back to DEFAULT_CALLBACKS.
        this.crashCallbacks = callbacks != null ? callbacks : DEFAULT_CALLBACKS;
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * All eleven accessors return the same Options object, self.context. replayCrash reads its
     * attributes through them from inside an anonymous map subclass.
     */
    public static Options getViewConfig(CaptureNativeCrashService self) { return self.context; }
    public static Options getViewNameConfig(CaptureNativeCrashService self) { return self.context; }
    public static Options getForegroundConfig(CaptureNativeCrashService self) { return self.context; }
    public static Options getSessionConfig(CaptureNativeCrashService self) { return self.context; }
    public static Options getUserIdConfig(CaptureNativeCrashService self) { return self.context; }
    public static Options getUserNameConfig(CaptureNativeCrashService self) { return self.context; }
    public static Options getUserTagsConfig(CaptureNativeCrashService self) { return self.context; }
    public static Options getPropertiesConfig(CaptureNativeCrashService self) { return self.context; }
    public static Options getNetIpConfig(CaptureNativeCrashService self) { return self.context; }
    public static Options getNetModelConfig(CaptureNativeCrashService self) { return self.context; }
    public static Options getAppStateConfig(CaptureNativeCrashService self) { return self.context; }

    public void replayCrash(NativeCrashInfo nativeCrashInfo) {
        String channel = context.getChannel();
        // Same preferences file that saveModuleSampling writes. A missing key counts as sampled,
        // because both reads default to true.
        SharedPreferences prefs = appContext.getSharedPreferences(channel + "_rum", Context.MODE_PRIVATE);

        boolean viewSampled = prefs.getBoolean("last_view_sampled", true);
        if (!viewSampled) {
            Logger.info(LOG_TAG, "NativeCrash: View not sampled at crash time, keep for self monitor");
        }

        boolean moduleSampled = prefs.getBoolean("last_native_crash_module_sampled", true);
        if (!moduleSampled) {
            Logger.info(LOG_TAG, "NativeCrash: Module not sampled at crash time, keep for self monitor");
        }

        // The crash is reported whether or not it was sampled. rum.sampled is true only when both
        // flags are, so viewSampled true and moduleSampled false give false.
        boolean rumSampled = viewSampled && moduleSampled;
        String binaryImagesJson = nativeCrashInfo.getBinaryImagesJson();
        Logger.info(LOG_TAG, "NativeCrash: viewSampled=%b, moduleSampled=%b, rumSampled=%b", viewSampled, moduleSampled, rumSampled);

        // LinkedHashMap keeps the attributes in insertion order. The double-brace initializer is
        // an anonymous subclass, which is why the outer instance is passed as
        // CaptureNativeCrashService.this.
        OtelBridge.createSpanWithOptions("NativeCrash", new LinkedHashMap<String, Object>(){{
            // basic information
            put("timestamp", nativeCrashInfo.getTimeDateStamp() * 1000L);
            put("event_type", "exception");
            put("alr.sdk_crash_internal", Boolean.TRUE);
            put("alr.event_context_internal", EventContext.EMPTY);

            // exception information
            put("exception.escaped", Boolean.FALSE);
            put("exception.type", "crash");
            put("exception.subtype", "native");
            put("exception.caused_by", nativeCrashInfo.getCrashReason());
            put("exception.name", nativeCrashInfo.getCrashReason());
            // The stack traces are serialized into a JSON array string.
            put("exception.stack", new JSONArray(nativeCrashInfo.getStackTraces()).toString());
            put("exception.thread_id", nativeCrashInfo.getRequestingThread());
            put("exception.message", nativeCrashInfo.getCrashReason());
            put("thread.name", nativeCrashInfo.getRequestingThread());

            // Debug symbol mapping information (JSON format)
            if (binaryImagesJson != null && !binaryImagesJson.isEmpty()) {
                // Binary image data is attached only when it is present and non-empty.
                put("exception.binary_images", binaryImagesJson);
            }

            // Page ID
            put("view.id", SessionHolder.getSessionId());
            put("view.name", SessionHolder.viewId);

            // Session information
            put("session.id", getSessionConfig(CaptureNativeCrashService.this).getSessionId());

            // User information
            put("user.id", getUserIdConfig(CaptureNativeCrashService.this).getProjectId());
            put("user.name", getUserNameConfig(CaptureNativeCrashService.this).getWorkspaceId());
            put("user.tags", getUserTagsConfig(CaptureNativeCrashService.this).getUserExtraInfoJson());

            // User-defined attributes
            put("properties", getPropertiesConfig(CaptureNativeCrashService.this).getPropertiesJson());

            // Network Information
            put("net.ip", getNetIpConfig(CaptureNativeCrashService.this).getAppKey());
            put("net.model", getNetModelConfig(CaptureNativeCrashService.this).getAppVersion());

            // Device State
            if (getAppStateConfig(CaptureNativeCrashService.this).getDebugEnabled() != null) {
                // app.in_foreground is set only when getDebugEnabled() returns non-null; otherwise
                // the key is left out of the span.
                put("app.in_foreground", getForegroundConfig(CaptureNativeCrashService.this).getDebugEnabled());
            }

            // Sampling status for this crash
            put("rum.sampled", rumSampled);
        }}, true, true);
    }
}
