/*
 * Declares the pipeline type for URLConnection capture; it adds no behaviour and passes options
 * and bridge straight to CapturePipeline.
 */
package com.tordenix.rum.android.sdk.urlconnection;

import com.tordenix.rum.android.sdk.capture2.CapturePipeline;
import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.otel.OtelBridge;

public class UrlConnectionPipeline extends CapturePipeline {
    // =============================================================
    // Constructor
    // =============================================================

    public UrlConnectionPipeline(Options options, OtelBridge bridge) {
        super(options, bridge);
    }
}
