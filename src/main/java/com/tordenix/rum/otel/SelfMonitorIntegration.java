/*
 * Public entry point for self-monitor logs. submitLog checks a LogEvent with isValid and passes
 * only valid events on to SelfMonitorSupport.submitEvent, returning that call's SubmitResult. The
 * static factories build the fixed results: accepted carries no reason, and rejected always
 * carries invalid_payload.
 */
package com.tordenix.rum.otel;

public final class SelfMonitorIntegration {

    public enum Status {
        ACCEPTED,
        IGNORED,
        REJECTED
    }

    public enum ContextBinding {
        EVENT_TIME
    }

    public static final class LogEvent {
        public final String appType;
        public final long timestamp;
        public final ContextBinding binding;
        public final String level;
        public final String type;
        public final String content;
        public final String stack;

        public LogEvent(String appType, long timestamp, ContextBinding binding, String level, String type,
                String content, String stack) {
            this.appType = appType;
            this.timestamp = timestamp;
            this.binding = binding;
            this.level = level;
            this.type = type;
            this.content = content;
            this.stack = stack;
        }
    }

    public static final class SubmitResult {
        public final Status status;
        public final String reason;

        public SubmitResult(Status status, String reason) {
            this.status = status;
            this.reason = reason;
        }

        public Status getStatus() {
            return status;
        }

        public String getReason() {
            return reason;
        }
    }

    /**
     * Invalid events never reach SelfMonitorSupport. Any Throwable, including one thrown by
     * submitEvent, becomes IGNORED with reason internal_error instead of reaching the caller.
     */
    public static SubmitResult submitLog(LogEvent event) {
        try {
            if (!isValid(event)) {
                return rejectedResult();
            }
            return SelfMonitorSupport.submitEvent(event);
        } catch (Throwable error) {
            return ignoredResult("internal_error");
        }
    }

    public static SubmitResult acceptedResult() {
        return new SubmitResult(Status.ACCEPTED, null);
    }

    public static SubmitResult ignoredResult(String reason) {
        return new SubmitResult(Status.IGNORED, reason);
    }

    public static SubmitResult rejectedResult() {
        return new SubmitResult(Status.REJECTED, "invalid_payload");
    }

    /**
     * Level must be one of five exact lowercase names, so "INFO" fails. The stack field is not
     * checked and may be null. The timestamp bounds match the Flutter adapter's, so zero or a
     * negative value is rejected in both places.
     */
    public static boolean isValid(LogEvent event) {
        return event != null
                && "flutter".equals(event.appType)
                && event.timestamp > 0
                && event.timestamp <= 9007199254740991L
                && event.binding == ContextBinding.EVENT_TIME
                && ("debug".equals(event.level) || "info".equals(event.level)
                || "warn".equals(event.level) || "error".equals(event.level)
                || "crash".equals(event.level))
                && !isNullOrEmpty(event.type)
                && !isNullOrEmpty(event.content);
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
