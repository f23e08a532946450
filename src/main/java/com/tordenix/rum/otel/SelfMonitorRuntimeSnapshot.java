/*
 * Holds one immutable snapshot of self-monitor state and derives its readiness once, in the
 * constructor.
 */
package com.tordenix.rum.otel;

import com.tordenix.rum.android.sdk.attributes.AttributeSet;

/**
 * Self-monitor runtime state.
 */
public final class SelfMonitorRuntimeSnapshot {

    public enum Readiness {
        READY,
        NOT_READY,
        DISABLED
    }

    public final boolean enabled;
    public final long timeMillis;
    public final AttributeSet runtime;
    public final Readiness readiness;

    /**
     * An internal error or a null or invalid runtime gives NOT_READY whatever enabled is; for
     * example, enabled true with internalError true is NOT_READY. Only a valid runtime lets
     * enabled choose between READY and DISABLED.
     */
    public SelfMonitorRuntimeSnapshot(AttributeSet runtime, long timeMillis, boolean enabled, boolean internalError) {
        this.runtime = runtime;
        this.enabled = enabled;
        this.timeMillis = timeMillis;
        if (internalError || runtime == null || !runtime.isValid()) {
            this.readiness = Readiness.NOT_READY;
        } else {
            this.readiness = enabled ? Readiness.READY : Readiness.DISABLED;
        }
    }
}
