/*
 * Immutable event name, type and detail, where each later field is kept only if the one before it
 * is present.
 */
package com.tordenix.rum.android.sdk.context;

public final class EventContext {

    public static final String INTERNAL_KEY = "alr.event_context_internal";
    public static final EventContext EMPTY = new EventContext(null, null, null);
    public final String eventName;
    public final String eventType;
    public final String eventDetail;

    /**
     * A blank name becomes "unknown", which also drops type and detail, so ("", "tap", "x") yields
     * ("unknown", null, null).
     */
    public EventContext(String eventName, String eventType, String eventDetail) {
        this.eventName = isBlank(eventName) ? "unknown" : eventName;
        this.eventType =
                ("unknown".equals(this.eventName) || isBlank(eventType)) ? null : eventType;
        this.eventDetail =
                (this.eventType == null || isBlank(eventDetail)) ? null : eventDetail;
    }

    /**
     * Only null or empty counts; whitespace-only text is kept.
     */
    public static boolean isBlank(String value) {
        return value == null || value.length() == 0;
    }
}
