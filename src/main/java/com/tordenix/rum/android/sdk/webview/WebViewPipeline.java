/*
 * Concrete CapturePipeline for WebView capture with nothing beyond the base constructor;
 * WebViewCaptureService.create supplies it and casts back to it.
 */
package com.tordenix.rum.android.sdk.webview;

import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.capture2.CapturePipeline;
import com.tordenix.rum.otel.OtelBridge;

public class WebViewPipeline extends CapturePipeline {
    public WebViewPipeline(Options options, OtelBridge otelBridge) {
        super(options, otelBridge);
    }
}
