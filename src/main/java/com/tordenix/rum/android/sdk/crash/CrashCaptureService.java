/*
 * Java-crash capture service in the CaptureService framework. The constructor hands a new
 * CaptureJavaCrashPipeline to the base class and keeps a typed reference to it. Install and
 * uninstall delegate to the pipeline's installHandler and stopCapture. The most recently
 * constructed instance is published in a static field for getInstance.
 */
package com.tordenix.rum.android.sdk.crash;

import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.event.CaptureConfig;
import com.tordenix.rum.android.sdk.capture2.CaptureService;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.capture.javacrash.CaptureJavaCrashPipeline;
import com.tordenix.rum.otel.OtelBridge;

public class CrashCaptureService extends CaptureService {
    public static final String TAG3 = "CaptureCrashService";

    public static CrashCaptureService instance;

    public final CaptureJavaCrashPipeline pipeline3;

    public CrashCaptureService(Options options, OtelBridge otelBridge) {
        super(options, otelBridge, new CaptureJavaCrashPipeline(options, otelBridge));
        // The cast relies on the base class keeping the pipeline passed to super in pipeline,
        // which here is always a CaptureJavaCrashPipeline.
        this.pipeline3 = (CaptureJavaCrashPipeline) pipeline;
        // Each construction overwrites the static instance, and onUninstall does not clear it, so
        // getInstance keeps returning the last service created.
        instance = this;
    }

    public static CrashCaptureService create(Options options, OtelBridge otelBridge) {
        return new CrashCaptureService(options, otelBridge);
    }

    @Override
    public String captureName() {
        return "java_crash";
    }

    @Override
    public String captureType() {
        return "crash";
    }

    @Override
    public void onInstall(CaptureConfig captureConfig) {
        Logger.d(TAG3, "start install");
        this.pipeline3.installHandler();
        Logger.d(TAG3, "end install");
    }

    @Override
    public void onUninstall(CaptureConfig captureConfig) {
        Logger.d(TAG3, "start uninstall");
        this.pipeline3.stopCapture();
        Logger.d(TAG3, "end uninstall");
    }

    public static CrashCaptureService getInstance() {
        return instance;
    }
}
