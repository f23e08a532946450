/*
 * Tracks the data items a capture module still has in flight, plus an installed flag and a set of
 * state listeners. Adding the first item notifies listeners with PROCESSING, and removing the last
 * one notifies them with IDLE. Listeners can use IDLE to finish work that had to wait for
 * in-flight data.
 */
package com.tordenix.rum.android.sdk.capture2;

import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.event.CaptureConfig;
import com.tordenix.rum.android.sdk.event.RemoteConfig2;
import com.tordenix.rum.core.capture.ICapturePipeline;
import com.tordenix.rum.otel.OtelBridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class CapturePipeline<T> implements ICapturePipeline<T> {

    public final Options context;
    public final OtelBridge tracer;
    /**
     * Copy-on-write lists let isProcessingData and the listener loop read without taking the
     * monitor that guards adds and removes.
     */
    public final List<T> processingData;
    public final List<PipelineStateListener> stateListeners;
    public final AtomicBoolean installed;

    public CapturePipeline(Options context, OtelBridge tracer) {
        this.context = context;
        this.tracer = tracer;
        this.processingData = new CopyOnWriteArrayList<>();
        this.stateListeners = new CopyOnWriteArrayList<>();
        this.installed = new AtomicBoolean();
    }


    @Override
    public synchronized void addProcessingData(T data) {
        // Duplicate items are ignored, so adding the same item twice sends no second PROCESSING,
        // and one remove clears it.
        if (processingData.contains(data)) {
            return;
        }
        processingData.add(data);
        // A size of 1 right after an add means the list went from empty to non-empty; listeners
        // run while the monitor is held.
        if (processingData.size() == 1) {
            // DataQueue not empty
            notifyPipelineStateChanged(PipelineState.PROCESSING);
        }
    }

    /**
     * Return true if pipeline enabled
     *
     * @return boolean
     */
    @Override
    public boolean enabled() {
        // Reflects only onInstalled and onUninstall calls, not whether data is in flight.
        return installed.get();
    }

    /**
     * Is there any data being processed in the process or not
     *
     * @return boolean
     */
    @Override
    public boolean isProcessingData() {
        return !processingData.isEmpty();
    }

    @Override
    public void notifyPipelineStateChanged(PipelineState state) {
        // Listeners run synchronously on the caller's thread, over a snapshot, so registering or
        // unregistering during a callback does not throw.
        for (PipelineStateListener stateListener : stateListeners) {
            stateListener.onPipelineStateChanged(state);
        }
    }

    @Override
    public void onInstalled() {
        installed.set(true);
    }

    @Override
    public void onUninstall() {
        installed.set(false);
    }

    @Override
    public void onCaptureConfigChanged(CaptureConfig captureConfig) {

    }

    @Override
    public void onConfigChanged(RemoteConfig2 remoteConfig) {

    }

    @Override
    public void registerPipelineStateChanged(PipelineStateListener stateChanged) {
        stateListeners.add(stateChanged);
    }

    @Override
    public synchronized void removeProcessingData(T data) {
        // Removing an unknown item does nothing; IDLE fires only when the last tracked item
        // leaves.
        if (processingData.contains(data)) {
            processingData.remove(data);
            if (processingData.isEmpty()) {
                notifyPipelineStateChanged(PipelineState.IDLE);
            }
        }
    }

    @Override
    public void unregisterPipelineStateChanged(PipelineStateListener stateChanged) {
        stateListeners.remove(stateChanged);
    }

}
