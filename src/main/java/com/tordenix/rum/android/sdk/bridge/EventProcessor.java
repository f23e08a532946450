/*
 * Turns events from the WebView bridge into telemetry spans. Each handle method goes through
 * processEvent with an event type label and a writer for that type's attributes. processEvent asks
 * the validator whether the data is valid and what the span should be named, creates the span
 * through the span handler, writes the common attributes and then the type-specific ones through
 * the attribute sink, and ends the span. Errors are logged and never rethrown to the bridge
 * caller.
 */
package com.tordenix.rum.android.sdk.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.app.AppInfo;
import com.tordenix.rum.android.sdk.bridgeapi.EventHandler;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.span.AttributeProcessor;
import com.tordenix.rum.android.sdk.span.DefaultEventValidator;
import com.tordenix.rum.android.sdk.span.SpanManager;
import com.tordenix.rum.android.sdk.spanapi.AttributeSink;
import com.tordenix.rum.android.sdk.spanapi.EventValidator;
import com.tordenix.rum.android.sdk.spanapi.SpanHandler;
import com.tordenix.rum.android.sdk.spanapi.ValidationResult;
import com.tordenix.rum.android.sdk.telemetry.Span;
import com.tordenix.rum.android.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event processor using span-based architecture
 */
public class EventProcessor implements EventHandler {
    private static final String TAG = "WebView [EventProcessor]";

    /**
     * The three collaborators are injected. The no-argument constructor supplies SpanManager,
     * AttributeProcessor and DefaultEventValidator.
     */
    private final SpanHandler spanHandler;
    private final AttributeSink attributeSink;
    private final EventValidator validator;

    public EventProcessor() {
        this(new SpanManager(), new AttributeProcessor(), new DefaultEventValidator());
    }

    public EventProcessor(SpanHandler spanHandler, AttributeSink attributeSink, 
                         EventValidator validator) {
        this.spanHandler = spanHandler;
        this.attributeSink = attributeSink;
        this.validator = validator;
    }

    @Override
    public void handleAction(Map<String, Object> data, Map<String, String> viewInfo) {
        processAction(data, viewInfo);
    }

    @Override
    public void handleResource(Map<String, Object> data, Map<String, String> viewInfo) {
        processResource(data, viewInfo);
    }

    @Override
    public void handleException(Map<String, Object> data, Map<String, String> viewInfo) {
        processException(data, viewInfo);
    }

    @Override
    public void handleLongTask(Map<String, Object> data, Map<String, String> viewInfo) {
        processLongTask(data, viewInfo);
    }

    @Override
    public void handleView(Map<String, Object> data, Map<String, String> viewInfo) {
        processView(data, viewInfo);
    }

    /**
     * A per-type strategy; each inner writer class just forwards to one add method, so
     * processEvent stays the same for every event type.
     */
    private interface AttributeWriter {
        void addAttributes(Span span, Map<String, Object> data);
    }

    private void processAction(Map<String, Object> data, Map<String, String> viewInfo) {
        processEvent(data, viewInfo, "action", new ActionWriter());
    }

    private void processResource(Map<String, Object> data, Map<String, String> viewInfo) {
        processEvent(data, viewInfo, "resource", new ResourceWriter());
    }

    private void processException(Map<String, Object> data, Map<String, String> viewInfo) {
        processEvent(data, viewInfo, "exception", new ExceptionWriter());
    }

    private void processLongTask(Map<String, Object> data, Map<String, String> viewInfo) {
        processEvent(data, viewInfo, "longTask", new LongTaskWriter());
    }

    private void processView(Map<String, Object> data, Map<String, String> viewInfo) {
        processEvent(data, viewInfo, "view", new ViewWriter());
    }

    /**
     * Nothing is created when validation fails. Once a span exists it is ended in the finally
     * block even if writing attributes throws; that exception then reaches the outer catch and is
     * only logged, so the span is still sent with whatever attributes were set before the failure.
     */
    private void processEvent(Map<String, Object> data, Map<String, String> viewInfo, String eventType, AttributeWriter attributeWriter) {
        try {
            // Validate and build span name
            ValidationResult result = validator.validate(data, viewInfo);
            if (!result.isValid()) {
                Logger.e(TAG, "<processEvent> validation failed: %s", result.getError());
                return;
            }
            String spanName = result.getSpanName();

            // Create span
            Span span = spanHandler.createSpan(spanName);
            if (span != null) {
                try {
                    // Add all attributes
                    addCommonAttributes(span, data, viewInfo, eventType);
                    attributeWriter.addAttributes(span, data);
                } finally {
                    // Always end the span
                    spanHandler.endSpan(span);
                }
            } else {
                Logger.e(TAG, "<processEvent> failed to create span for: %s", spanName);
            }
        } catch (Exception e) {
            Logger.e(TAG, "<processEvent> error processing %s event: %s", eventType, e.getMessage());
        }
    }

    private class ExceptionWriter implements AttributeWriter {
        @Override
        public void addAttributes(Span span, Map<String, Object> data) {
            addExceptionAttributes(span, data);
        }
    }

    private class LongTaskWriter implements AttributeWriter {
        @Override
        public void addAttributes(Span span, Map<String, Object> data) {
            addLongTaskAttributes(span, data);
        }
    }

    private class ViewWriter implements AttributeWriter {
        @Override
        public void addAttributes(Span span, Map<String, Object> data) {
            addViewAttributes(span, data);
        }
    }

    private class ActionWriter implements AttributeWriter {
        @Override
        public void addAttributes(Span span, Map<String, Object> data) {
            addActionAttributes(span, data);
        }
    }

    private class ResourceWriter implements AttributeWriter {
        @Override
        public void addAttributes(Span span, Map<String, Object> data) {
            addResourceAttributes(span, data);
        }
    }

    /**
     * The event's message is stored as exception.caused_by, and exception.escaped is always false.
     */
    private void addExceptionAttributes(Span span, Map<String, Object> data) {
        attributeSink.setAttribute(span, "exception.escaped", false);
        attributeSink.setAttribute(span, "exception.type", data.get("type"));
        attributeSink.setAttribute(span, "exception.name", data.get("name"));
        attributeSink.setAttribute(span, "exception.caused_by",  data.get("message"));
        attributeSink.setAttribute(span, "exception.stack", data.get("stack"));
        attributeSink.setAttribute(span, "exception.file", data.get("file"));
        attributeSink.setAttribute(span, "exception.line", data.get("line"));
        attributeSink.setAttribute(span, "exception.column", data.get("column"));
    }

    private void addLongTaskAttributes(Span span, Map<String, Object> data) {
        attributeSink.setAttribute(span, "longtask.binary_images", data.get("binary_images"));
        attributeSink.setAttribute(span, "longtask.stack", data.get("stack"));
        attributeSink.setAttribute(span, "longtask.source", data.get("source"));
        attributeSink.setAttribute(span, "longtask.type", data.get("type"));
        attributeSink.setAttribute(span, "longtask.message", data.get("message"));
    }

    /**
     * URL-derived attributes are set only when url is a String. Host parsing failures are logged
     * without stopping the remaining attributes, and trace attributes are added last.
     */
    private void addResourceAttributes(Span span, Map<String, Object> data) {
        attributeSink.setAttribute(span, "resource.type", data.get("type"));

        if (data.get("url") != null && data.get("url") instanceof String) {
            String url = (String) data.get("url");
            attributeSink.setAttribute(span, "resource.url", url);
            attributeSink.setAttribute(span, "url.scheme", Utils.getUrlScheme(url));
            try {
                Uri uri = Uri.parse(url);
                attributeSink.setAttribute(span, "resource.domain", uri.getHost());
            } catch (Exception e) {
                Logger.warn(TAG, "parse url error: %s", url);
            }
        }

        attributeSink.setAttribute(span, "resource.name", data.get("name"));
        attributeSink.setAttribute(span, "resource.method", data.get("method"));
        attributeSink.setAttribute(span, "resource.message",  data.get("message"));
        attributeSink.setAttribute(span, "resource.status_code", data.get("status_code"));
        attributeSink.setAttribute(span, "resource.timing_data", data.get("timing_data"));
        attributeSink.setAttribute(span, "resource.success", data.get("success"));
        attributeSink.setAttribute(span, "resource.duration", data.get("duration"));
        attributeSink.setAttribute(span, "resource.size", data.get("size"));
        attributeSink.setAttribute(span, "resource.first_byte_duration", data.get("first_byte_duration"));

        addTraceAttributes(span, data);
    }

    private void addViewAttributes(Span span, Map<String, Object> data) {

        // The cast throws if type is present but not a String. processEvent then ends the span
        // with only the common attributes and logs the error.
        String screenType = (String) data.get("type");
        attributeSink.setAttribute(span, "view.view_type", "h5");
        attributeSink.setAttribute(span, "view.url", data.get("url"));
        attributeSink.setAttribute(span, "view.referrer", data.get("referrer"));
        attributeSink.setAttribute(span, "screen.is_custom", false);

        Logger.info(TAG, "addViewSpecificAttributes: screenType: %s", screenType);
        // The type chooses which extra fields are copied: loading type for pv, page timing for
        // perf, and vitals for webvitals. Any other value gets only the base view fields.
        if ("pv".equals(screenType)) {
            attributeSink.setAttribute(span, "view.loading_type", data.get("loading_type"));
        } else if ("perf".equals(screenType)) {
            attributeSink.setAttribute(span, "view.dom_complete", data.get("dom_complete"));
            attributeSink.setAttribute(span, "view.dom_content_loaded", data.get("dom_content_loaded"));
            attributeSink.setAttribute(span, "view.dom_interactive", data.get("dom_interactive"));
            attributeSink.setAttribute(span, "view.first_contentful_paint", data.get("first_contentful_paint"));
            attributeSink.setAttribute(span, "view.first_paint", data.get("first_paint"));
            attributeSink.setAttribute(span, "view.load_event", data.get("load_event"));
            attributeSink.setAttribute(span, "view.snapshots", data.get("snapshots"));
        } else if ("webvitals".equals(screenType)) {
            attributeSink.setAttribute(span, "view.largest_contentful_paint", data.get("largest_contentful_paint"));
            attributeSink.setAttribute(span, "view.first_input_delay", data.get("first_input_delay"));
            attributeSink.setAttribute(span, "view.first_input_time", data.get("first_input_time"));
            attributeSink.setAttribute(span, "view.cumulative_layout_shift", data.get("cumulative_layout_shift"));
        }
    }

    /**
     * trace_data must be a non-empty JSON string with a headers entry whose text is itself a JSON
     * object. That object is wrapped again, so {"headers":"{\"k\":\"v\"}"} is stored as
     * {"headers":{"k":"v"}}. resource.trace_id is set only in that case, and JSON errors are
     * logged as warnings.
     */
    private void addTraceAttributes(Span span, Map<String, Object> data) {
        try {
            if (data.get("trace_data") instanceof String) {
                String traceData = (String) data.get("trace_data");
                if (!TextUtils.isEmpty(traceData)) {
                    try {
                        JSONObject traceDataInfo = new JSONObject(traceData);
                        if (traceDataInfo.has("headers")) {
                            Map<String, Object> traceData2Map = new HashMap<>();
                            String headerMap = traceDataInfo.getString("headers");

                            if (!TextUtils.isEmpty(headerMap)) {
                                traceData2Map.put("headers", new JSONObject(headerMap));
                                Logger.info(TAG, "handleResourceEvent: traceHeaders: " + traceData);
                                attributeSink.setAttribute(span, "resource.trace_id", data.get("trace_id"));
                                attributeSink.setAttribute(span, "resource.trace_data", Utils.mapToJson(traceData2Map).toString());
                            }
                        }
                    } catch (JSONException e) {
                        Logger.warn(TAG, "handleResourceEvent error: %s", e.getMessage());
                    }
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "<handleTraceData> error parsing trace data: %s", e.getMessage());
        }
    }


    /**
     * Add common attributes to all spans
     */
    private void addCommonAttributes(Span span, Map<String, Object> data, Map<String, String> viewInfo, String eventType) {
        attributeSink.setAttribute(span, "event_type", eventType);
        attributeSink.setAttribute(span, "session.id", AppInfo.sessionId);
        attributeSink.setAttribute(span, "timestamp", data.get("timestamp"));

        attributeSink.setAttribute(span, "view.id", viewInfo.get("id"));
        attributeSink.setAttribute(span, "view.name", viewInfo.get("name"));
        attributeSink.setAttribute(span, "times", data.get("times"));
    }

    /**
     * Web actions are always marked as not custom.
     */
    private void addActionAttributes(Span span, Map<String, Object> data) {
        attributeSink.setAttribute(span, "action.type", data.get("type"));
        attributeSink.setAttribute(span, "action.name", data.get("name"));
        attributeSink.setAttribute(span, "action.is_custom", false);

        attributeSink.setAttribute(span, "action.method_info", data.get("method_info"));
        attributeSink.setAttribute(span, "action.target_name", data.get("target_name"));

        attributeSink.setAttribute(span, "action.duration", data.get("duration"));
        attributeSink.setAttribute(span, "action.snapshots", data.get("snapshots"));
    }
}
