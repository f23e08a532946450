/*
 * Mutable crash record that round-trips through a JSON string. toJson writes the exception,
 * thread, timestamp, optional nested context, user, view, network and sampling fields. fromJson
 * rebuilds an instance from that string. getEventContext prefers an explicitly set context and
 * otherwise assembles one from the flat session and view fields.
 */
package com.tordenix.rum.android.sdk.crash;

import com.tordenix.rum.android.sdk.context.EventContext;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashEvent {
    public EventContext eventContext;
    /**
     * Defaults to true, and fromJson also falls back to true when the key is missing.
     */
    public boolean rumSampled = true;

    public String exceptionMessage;
    public String exceptionStackTrace;
    public String exceptionType;
    /**
     * Boxed so it can be null. org.json's put removes the key for a null value, so a null id is
     * left out of toJson, and fromJson then reads it back as 0.
     */
    public Long threadId;
    public String threadName;
    public long timestamp;
    public String binaryImages;

    public String userId;
    public String userName;
    public String userTags;
    public String viewName;
    public String sessionId;
    public String viewId;
    /**
     * Nullable on purpose: it is written only when non-null and read only when the key exists, so
     * null survives a round trip as null.
     */
    public Boolean inForeground;
    public String properties;
    public String netIp;
    public String netType;

    public void setThreadId(Long threadId) {
        this.threadId = threadId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public void setExceptionStackTrace(String exceptionStackTrace) {
        this.exceptionStackTrace = exceptionStackTrace;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getThreadName() {
        return this.threadName;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Reads the same field as getTimestamp with no unit conversion, and setTimestampMillis writes
     * that same field too.
     */
    public long getTimestampMillis() {
        return this.timestamp;
    }

    /**
     * When no context was set, a new EventContext is built from sessionId, viewId and viewName on
     * every call.
     */
    public EventContext getEventContext() {
        if (this.eventContext != null) {
            return this.eventContext;
        }

        return new EventContext(this.sessionId, this.viewId, this.viewName);
    }

    /**
     * Returns null if any put throws JSONException. Null string fields are dropped from the output
     * because put with a null value removes the key.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("exceptionMessage", this.exceptionMessage);
            // The key is spelled "exceptionStacktrace", and fromJson reads that same spelling;
            // both must change together.
            jsonObject.put("exceptionStacktrace", this.exceptionStackTrace);
            jsonObject.put("exceptionType", this.exceptionType);
            jsonObject.put("threadId", this.threadId);
            jsonObject.put("threadName", this.threadName);
            if (this.binaryImages != null) {
                jsonObject.put("binaryImages", this.binaryImages);
            }
            jsonObject.put("timestamp", this.timestamp);
            // The nested object stores eventName under sessionId, eventType under viewId and
            // eventDetail under viewName. fromJson passes those three keys back to the
            // EventContext constructor in that order.
            if (this.eventContext != null) {
                JSONObject eventContextObject = new JSONObject();
                eventContextObject.put("sessionId", this.eventContext.eventName);
                eventContextObject.put("viewId", this.eventContext.eventType);
                eventContextObject.put("viewName", this.eventContext.eventDetail);
                jsonObject.put("eventContext", eventContextObject);
            }
            jsonObject.put("sessionId", this.sessionId);
            jsonObject.put("viewId", this.viewId);
            jsonObject.put("viewName", this.viewName);
            jsonObject.put("userId", this.userId);
            jsonObject.put("userName", this.userName);
            jsonObject.put("userTags", this.userTags);
            jsonObject.put("properties", this.properties);
            jsonObject.put("netIp", this.netIp);
            jsonObject.put("netType", this.netType);
            jsonObject.put("rumSampled", this.rumSampled);
            if (this.inForeground != null) {
                jsonObject.put("inForeground", this.inForeground);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public String getBinaryImages() {
        return this.binaryImages;
    }

    public String getExceptionMessage() {
        return this.exceptionMessage;
    }

    public String getExceptionStackTrace() {
        return this.exceptionStackTrace;
    }

    public String getExceptionType() {
        return this.exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public Long getThreadId() {
        return this.threadId;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setTimestampMillis(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setBinaryImages(String binaryImages) {
        this.binaryImages = binaryImages;
    }

    /**
     * Null input and malformed JSON both yield null. Missing string keys become "" through
     * optString and missing numbers become 0, so JSON with no userId gives userId "" rather than
     * null.
     */
    public static CrashEvent fromJson(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            CrashEvent crashEvent = new CrashEvent();
            crashEvent.exceptionMessage = jsonObject.optString("exceptionMessage");
            crashEvent.exceptionStackTrace = jsonObject.optString("exceptionStacktrace");
            crashEvent.exceptionType = jsonObject.optString("exceptionType");
            crashEvent.threadId = jsonObject.optLong("threadId");
            crashEvent.threadName = jsonObject.optString("threadName");
            // Unlike the other strings, binaryImages stays null when the key is absent or holds
            // JSON null, which keeps it omitted on the next toJson.
            if (jsonObject.has("binaryImages") && !jsonObject.isNull("binaryImages")) {
                crashEvent.binaryImages = jsonObject.optString("binaryImages");
            }
            crashEvent.timestamp = jsonObject.optLong("timestamp");
            // If eventContext is absent, the field stays null, so getEventContext falls back to
            // the flat fields. If it is present but not an object, the context becomes
            // EventContext.EMPTY. Nested keys use a null default, so missing parts stay null.
            if (jsonObject.has("eventContext")) {
                JSONObject eventContextObject = jsonObject.optJSONObject("eventContext");
                if (eventContextObject == null) {
                    crashEvent.eventContext = EventContext.EMPTY;
                } else {
                    crashEvent.eventContext = new EventContext(eventContextObject.optString("sessionId", null), eventContextObject.optString("viewId", null), eventContextObject.optString("viewName", null));
                }
            }
            crashEvent.sessionId = jsonObject.optString("sessionId");
            crashEvent.viewId = jsonObject.optString("viewId");
            crashEvent.viewName = jsonObject.optString("viewName");
            crashEvent.userId = jsonObject.optString("userId");
            crashEvent.userName = jsonObject.optString("userName");
            crashEvent.userTags = jsonObject.optString("userTags");
            crashEvent.properties = jsonObject.optString("properties");
            crashEvent.netIp = jsonObject.optString("netIp");
            crashEvent.netType = jsonObject.optString("netType");
            // A missing key counts as sampled.
            crashEvent.rumSampled = jsonObject.optBoolean("rumSampled", true);
            if (jsonObject.has("inForeground")) {
                crashEvent.inForeground = jsonObject.optBoolean("inForeground");
            }
            return crashEvent;
        } catch (JSONException e) {
            return null;
        }
    }
}
