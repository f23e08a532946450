/*
 * Writes one value onto a span after OtelBridge.isValidAttribute accepts it. Integers, longs,
 * doubles, booleans and strings are stored as typed values, JSONObject and BigDecimal as text, and
 * other non-null types are logged and dropped. Any Throwable is caught and logged, so a bad
 * attribute never interrupts the caller's remaining writes.
 */
package com.tordenix.rum.android.sdk.span;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.spanapi.AttributeSink;
import com.tordenix.rum.android.sdk.telemetry.Span;
import com.tordenix.rum.otel.OtelBridge;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * Processes and sets attributes on spans
 */
public class AttributeProcessor implements AttributeSink {

    private static final String TAG = "WebView [AttributeProcessor]";

    @Override
    public void setAttribute(Span span, String key, Object value) {
        try {
            if (!OtelBridge.isValidAttribute(span, key, value)) {
                return;
            }

            if (value instanceof Integer) {
                int intValue = (Integer) value;
                span.setAttribute(key, intValue);
            } else if (value instanceof Long) {
                long longValue = (Long) value;
                span.setAttribute(key, longValue);
            } else if (value instanceof Double) {
                double doubleValue = (Double) value;
                span.setAttribute(key, doubleValue);
            } else if (value instanceof Boolean) {
                boolean boolValue = (Boolean) value;
                span.setAttribute(key, boolValue);
            } else if (value instanceof String) {
                span.setAttribute(key, (String) value);
            } else if (value instanceof JSONObject) {
                span.setAttribute(key, value.toString());
            } else if (value instanceof BigDecimal) {
                // toPlainString avoids exponent notation; for example 1E+3 is stored as 1000.
                span.setAttribute(key, ((BigDecimal) value).toPlainString());
            } else if (value != null) {
                Logger.e(TAG, "<setAttribute> unsupported attribute type: %s, value: %s", 
                    value.getClass().getSimpleName(), value);
            }
        } catch (Throwable e) {
            Logger.e(TAG, "<setAttribute> error setting attribute %s: %s", key, e.getMessage());
        }
    }
}
