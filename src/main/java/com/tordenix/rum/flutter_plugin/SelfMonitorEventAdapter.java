/*
 * Checks a self-monitor event map arriving from Flutter against a fixed shape, builds a
 * SelfMonitorIntegration.LogEvent from it, and converts the outcome into a status/reason map.
 * Shape errors become rejected/invalid_payload here, while allowed level values are left to
 * SelfMonitorIntegration.isValid. Any Throwable becomes ignored/internal_error instead of
 * propagating.
 */
package com.tordenix.rum.flutter_plugin;

import com.tordenix.rum.otel.SelfMonitorIntegration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Flutter self-monitor event adapter. Validates and forwards to the strict Java public API.
 */
final class SelfMonitorEventAdapter {

    private SelfMonitorEventAdapter() {
    }

    static Map<String, Object> submit(Object payload) {
        try {
            if (!(payload instanceof Map)) {
                return result("rejected", "invalid_payload");
            }
            Map<?, ?> event = (Map<?, ?>) payload;
            if (!keys(event, "app.type","event_type", "timestamp", "event_context", "log", "measure")) {
                return result("rejected", "invalid_payload");
            }
            // This check runs before the stricter ones, so a measure event whose top-level keys
            // are allowed is reported as ignored/unsupported even if its other fields are
            // malformed.
            if ("measure".equals(event.get("event_type"))) {
                return result("ignored", "unsupported");
            }
            if (!"log".equals(event.get("event_type"))
                    || !"flutter".equals(event.get("app.type"))
                    || event.containsKey("measure")
                    || !(event.get("event_context") instanceof Map)
                    || !(event.get("log") instanceof Map)) {
                return result("rejected", "invalid_payload");
            }
            Object timestamp = event.get("timestamp");
            // Only a boxed Long or Integer passes; a Double such as 1.0 is rejected even though it
            // is whole.
            if (!(timestamp instanceof Long) && !(timestamp instanceof Integer)) {
                return result("rejected", "invalid_payload");
            }
            long timestampValue = ((Number) timestamp).longValue();
            if (timestampValue <= 0 || timestampValue > 9007199254740991L) {
                return result("rejected", "invalid_payload");
            }
            Map<?, ?> context = (Map<?, ?>) event.get("event_context");
            // A size of one plus a binding of "event_time" means the context map is exactly
            // {binding: event_time}.
            if (context.size() != 1 || !"event_time".equals(context.get("binding"))) {
                return result("rejected", "invalid_payload");
            }
            Map<?, ?> log = (Map<?, ?>) event.get("log");
            // The stack field is optional but must be a string when present. Level, type and
            // content must be non-empty strings.
            if (!keys(log, "level", "type", "content", "stack")
                    || !requiredString(log.get("level"))
                    || !requiredString(log.get("type"))
                    || !requiredString(log.get("content"))
                    || (log.containsKey("stack") && !(log.get("stack") instanceof String))) {
                return result("rejected", "invalid_payload");
            }
            SelfMonitorIntegration.SubmitResult submitResult = SelfMonitorIntegration.submitLog(new SelfMonitorIntegration.LogEvent(
                    "flutter", timestampValue, SelfMonitorIntegration.ContextBinding.EVENT_TIME,
                    (String) log.get("level"), (String) log.get("type"), (String) log.get("content"),
                    (String) log.get("stack")));
            switch (submitResult.getStatus()) {
                case ACCEPTED:    return result("accepted", null);
                case REJECTED:    return result("rejected", submitResult.getReason());
                case IGNORED: default: return result("ignored", submitResult.getReason());
            }
        } catch (Throwable error) {
            return result("ignored", "internal_error");
        }
    }

    private static boolean requiredString(Object value) {
        return value instanceof String && !((String) value).isEmpty();
    }

    /**
     * Checks only that no key falls outside the allowed names. Required keys are not enforced, so
     * an empty map passes.
     */
    private static boolean keys(Map<?, ?> value, String... allowed) {
        if (value.size() > allowed.length) {
            return false;
        }
        for (Object key : value.keySet()) {
            if (!Arrays.asList(allowed).contains(key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepted results carry no reason key.
     */
    private static Map<String, Object> result(String status, String reason) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("status", status);
        if (reason != null) {
            result.put("reason", reason);
        }
        return result;
    }
}
