/*
 * Creates and ends spans through OtelBridge and turns failures into log entries. createSpan
 * returns null when creation throws, which EventProcessor treats as no span for that event.
 */
package com.tordenix.rum.android.sdk.span;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.spanapi.SpanHandler;
import com.tordenix.rum.android.sdk.telemetry.Span;
import com.tordenix.rum.otel.OtelBridge;

import java.util.HashMap;

/**
 * Manages span creation and lifecycle
 */
public class SpanManager implements SpanHandler {
    private static final String TAG = "WebView [SpanManager]";

    @Override
    public Span createSpan(String spanName) {
        try {
            // Each span starts with an empty attribute map; attributes are added afterwards
            // through the attribute sink.
            return OtelBridge.createSpanOptional(spanName, new HashMap<>(), false);
        } catch (Exception e) {
            Logger.e(TAG, "<createSpan> error creating span: %s", e.getMessage());
            return null;
        }
    }

    @Override
    public void endSpan(Span span) {
        try {
            OtelBridge.finishSpan(span);
        } catch (Exception e) {
            Logger.e(TAG, "<endSpan> error ending span: %s",  e.getMessage());
        }
    }
}
