package com.tordenix.rum.android.sdk.capture2;

import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.event.CaptureConfig;
import com.tordenix.rum.android.sdk.event.RemoteConfig2;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.module.CaptureModule;
import com.tordenix.rum.android.sdk.session.SessionHolder;
import com.tordenix.rum.android.sdk.util.Utils;
import com.tordenix.rum.core.capture.CaptureState;
import com.tordenix.rum.core.capture.ICapturePipeline;
import com.tordenix.rum.otel.OtelBridge;

abstract public class CaptureService implements CaptureModule, ICapturePipeline.PipelineStateListener {
    public static final String TAG = "BaseCaptureService";
    public final Options context;
    public final OtelBridge telemetry;
    public ICapturePipeline<?> pipeline;
    public volatile CaptureState state;
    public volatile CaptureConfig config;
    private volatile boolean uninstallPending;

    public CaptureService(Options context, OtelBridge telemetry) {
        // Uses a default CapturePipeline. setPipeline registers this service as its state
        // listener.
        this(context, telemetry, new CapturePipeline(context, telemetry));
    }

    public CaptureService(Options context, OtelBridge telemetry,
                          ICapturePipeline<?> pipeline) {
        this.context = context;
        this.telemetry = telemetry;
        // Set default state
        state = CaptureState.UNINSTALLED;
        // Set capture pipeline
        setPipeline(pipeline);
    }

    /**
     * Override to verify initialization after onInstall; return true if OK
     *
     * @return boolean install result
     */
    public boolean verifyInstall(CaptureConfig captureConfig) {
        // The default accepts every install. A false return makes install roll back.
        return true;
    }

    /**
     * 설치 실패 시 state를 UNINSTALLED로 되돌리고 pipeline 복구
     */
    public final synchronized void rollback(String name) {
        // 모듈 상태 복귀
        state = CaptureState.UNINSTALLED;

        // pipeline.onInstalled() 해제
        if (pipeline != null) {
            // Only the state and the pipeline flag are reset; config keeps the value stored by the
            // failed install. A failing onUninstall is logged, not rethrown.
            try {
                pipeline.onUninstall();
            } catch (Throwable t) {
                Logger.e(TAG, "pipeline rollback failed for %s: %s", name, t.getMessage());
            }
        }
    }

    /**
     * Return captureConfig samplingRate, or 100.0 @ config null
     *
     * @return double sampling rate
     */
    public double getSamplingRate() {
        if (config == null) {
            // Fallback until a capture config has been received.
            return 100.0;
        }
        return config.getSamplingRate();
    }

    /**
     * Return module is enabled or not
     *
     * @return boolean @ state == INSTALLED && context.enabled
     */
    @Override
    public boolean isEnabled() {
        return state == CaptureState.INSTALLED && context.enabled;
    }

    /**
     * Return module is installed or not
     *
     * @return boolean @ state == INSTALLED
     */
    @Override
    public boolean isInstalled() {
        return state == CaptureState.INSTALLED;
    }

    /**
     * Return module is uninstalled or not
     *
     * @return boolean @ state == UNINSTALLED
     */
    @Override
    public boolean isUninstalled() {
        return state == CaptureState.UNINSTALLED;
    }

    @Override
    public void onCaptureConfigChanged(CaptureConfig captureConfig) {
        // 캡처 설정이 변경되었을 때 설정을 저장
        this.config = captureConfig;
        // The config is saved even when no pipeline is set, so getSamplingRate and
        // shouldSampleEvent still see it.
        if (this.pipeline == null) {
            return;
        }
        this.pipeline.onCaptureConfigChanged(captureConfig);
    }

    @Override
    public void onConfigChanged(RemoteConfig2 remoteConfig) {
    }

    /**
     * pipeline IDLE + 모듈 비활성 시 일치하는 config로 onUninstall 호출
     */
    @Override
    public void onPipelineStateChanged(ICapturePipeline.PipelineState state) {
        // Acts only when the pipeline drains to IDLE on an installed module while isEnabled() is
        // false or an uninstall is deferred. It calls the onUninstall hook directly and marks the
        // module UNINSTALLED, so a later IDLE does not call the hook again.
        if (ICapturePipeline.PipelineState.IDLE == state && this.state == CaptureState.INSTALLED
                && (!isEnabled() || uninstallPending)) {
            // 모듈 uninstall
            String type = captureType();
            String name = captureName();
            CaptureConfig captureConfig = null;
            // The first config whose name matches the type or the name, ignoring case, wins. With
            // the default null captureType and captureName, equalsIgnoreCase never matches and
            // nothing is uninstalled.
            for (CaptureConfig config : context.resourceConfig.getCaptureConfigs()) {
                if (config.getName().equalsIgnoreCase(type) ||
                        config.getName().equalsIgnoreCase(name)) {
                    captureConfig = config;
                    break;
                }
            }
            if (captureConfig == null) {
                return;
            }
            this.onUninstall(captureConfig);
            this.state = CaptureState.UNINSTALLED;
            uninstallPending = false;
        }
    }

    @Override
    public <T> void setPipeline(ICapturePipeline<T> pipeline) {
        // A null pipeline is ignored. The previous one is kept, or none when this is called from
        // the constructor.
        if (pipeline == null) {
            return;
        }
        this.pipeline = pipeline;
        pipeline.registerPipelineStateChanged(this);
    }

    /**
     * View 단위로 결정된 sampling 결과를 체크
     */
    public boolean shouldSampleEvent() {
        // Check if View sampled
        if (!SessionHolder.isEnabled()) {
            // An unsampled view drops the event before the module rate is consulted.
            Logger.verbose(TAG,
                    "[%s] View not sampled, skip event", captureName());
            return false;
        }
        // Check sampling result
        if (config == null) {
            Logger.e(TAG, "[%s] Config is null, use default sampling", captureName());
            return true; // Default: sample
        }
        // The module rate is applied per call, on top of the view-level decision.
        double samplingRate = config.getSamplingRate();
        boolean shouldSampleResult = Utils.shouldSample(samplingRate);
        Logger.verbose(TAG,
                "[%s] View sampled=true, module samplingRate=%.2f, result=%b",
                captureName(), samplingRate, shouldSampleResult); // 샘플링 변수 로그
        return shouldSampleResult;
    }

    /**
     * Install this module
     */
    @Override
    public synchronized void install(CaptureConfig captureConfig) {
        String name = captureName();
        Logger.d(TAG, "start install: " + name);
        // Check of processing state of this module
        if (state != CaptureState.UNINSTALLED) {
            // Only an UNINSTALLED module installs, so repeated calls and calls on an installed
            // module return here.
            return;
        }
        // Check null config
        if (captureConfig == null) {
            return;
        }
        // Check enabled config
        if (!captureConfig.isEnabled()) {
            Logger.d(TAG, "disabled, stop install " + name);
            return;
        }
        // 설정 저장
        config = captureConfig;
        // pipeline 활성화
        if (pipeline != null) {
            // The pipeline is enabled before onInstall runs. rollback reverts it on failure.
            pipeline.onInstalled();
        }
        // Any Throwable from onInstall or verifyInstall triggers rollback. The state becomes
        // INSTALLED only after both succeed.
        try {
            onInstall(captureConfig);
            if (!verifyInstall(captureConfig)) {
                rollback(name);
                return;
            }
            // Change processed state
            state = CaptureState.INSTALLED;
        } catch (Throwable e) {
            Logger.e(TAG, "install failed for %s: %s", name, e.getMessage());
            rollback(name);
            return;
        }
        Logger.d(TAG, "end install: " + name);
    }

    @Override
    public synchronized void uninstall(CaptureConfig captureConfig) {
        String name = captureName();
        Logger.d(TAG, "start uninstall: " + name);
        // Check of processing state of this module
        if (state != CaptureState.INSTALLED) {
            // alreadyUninstalled or alreadyCallUninstalled
            return;
        }
        // uninstall principal: stop accepting new data if pipeline exists
        if (pipeline != null) {
            // Not accepting new data but data processing
            pipeline.onUninstall();
            // If data is still in flight, state stays INSTALLED and onUninstall is not called
            // here; it runs once the pipeline drains to IDLE.
            if (pipeline.isProcessingData()) {
                // Is not finished.
                uninstallPending = true;
                return;
            }
        }
        // uninstall proxy entry points for the module
        onUninstall(captureConfig);
        // Change processed state: All completed.
        state = CaptureState.UNINSTALLED;
        uninstallPending = false;
        Logger.d(TAG, "end uninstall: " + name);
    }

    @Override
    public String captureName() {
        return null;
    }

    @Override
    public String captureType() {
        return null;
    }
}
