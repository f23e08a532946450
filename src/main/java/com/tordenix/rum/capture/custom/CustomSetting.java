/*
 * Provides entry points that turn custom events, custom logs and several kinds of exception report
 * into spans sent through OtelBridge, each span named by a caller-supplied value. Custom events
 * and logs are gated by their feature service. They copy the caller's extra info through
 * takeExtraInfoSnapshot, drop the report if that copy fails, and pass the copy to
 * serializeProperties for the "properties" attribute. The try-prefixed wrappers catch every
 * Throwable, so a reporting failure does not reach the caller. Exception reports fill the
 * exception.* attributes, and putNonEmpty and putNonNegativeInt leave out blank or invalid
 * optional values.
 */
package com.tordenix.rum.capture.custom;

import android.text.TextUtils;

import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.feature.CustomCrashService;
import com.tordenix.rum.android.sdk.feature.CustomEventService;
import com.tordenix.rum.android.sdk.feature.CustomLogService;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.android.sdk.util.Utils;
import com.tordenix.rum.otel.OtelBridge;

import java.util.HashMap;
import java.util.Map;

public class CustomSetting {

    public static String TAG = "CustomSetting";

    /**
     * Any Throwable from setCustomEvent, Errors included, is swallowed here and logged only by its
     * class's simple name.
     */
    public static void trySetCustomEvent(String customEventName, String customEventContent, String customEventindicator, String snapshots, Map<String, Object> customExtraInfo) {
        try {
            setCustomEvent(customEventName, customEventContent, customEventindicator, snapshots, customExtraInfo);
        } catch (Throwable t) {
            logSetterFailure("setCustomEvent", t);
        }
    }

    public static void setCustomEvent(String customEventName, String customEventContent, String customEventindicator, String snapshots, Map<String, Object> customExtraInfo ) {
        if (!CustomEventService.isEnabled()) {
            Logger.debug("AlibabaCloudRUM", "<setCustomEvent> feature is disabled");
            return;
        }
        // A null map passes through. Only a non-null map whose snapshot comes back null stops the
        // event, so a failed copy drops the event instead of sending partial extra info.
        Map<String, Object> safeCustomExtraInfo = takeExtraInfoSnapshot(customExtraInfo);
        if (customExtraInfo != null && safeCustomExtraInfo == null) {
            return;
        }
        // Null or empty extra info falls back to the global properties JSON from Options. If
        // serialization fails, the result is null and the event is still sent with that value.
        final String finalCustomExtraInfoJsonStr = serializeProperties(Options.OptionsHolder.getInstance(), safeCustomExtraInfo);
        OtelBridge.startSpan(customEventName, new HashMap<String, Object>() {{
            put("timestamp", Clock.currentTimestamp());
            put("event_type", "custom");
            put("custom.name", customEventName);
            put("custom.value", customEventContent);
            put("custom.group", customEventindicator);
            put("custom.snapshots", snapshots);
            put("custom.parent_type", "event");
            put("custom.type", "event");
            put("properties", finalCustomExtraInfoJsonStr);

        }});
        Logger.info("AlibabaCloudRUM", "<setCustomEvent> end");
    }

    public static void trySetCustomLog(String customLogContent, String customName, String customLogLevel, String snapshots, Map<String, Object> extraInfo) {
        try {
            setCustomLog(customLogContent, customName, customLogLevel, snapshots, extraInfo);
        } catch (Throwable t) {
            logSetterFailure("setCustomLog", t);
        }
    }

    /**
     * 自定义log，上报CustomType 为log类型的数据
     */

    public static void setCustomLog(String customLogContent, String customName, String customLogLevel, String snapshots, Map<String, Object> extraInfo) {
        // Unlike setCustomEvent, a disabled feature here returns without logging anything.
        if (!CustomLogService.isEnabled()) {
            return;
        }

        // A null or empty name or level gets a default, so a null level is sent as "info". The
        // name default "default" also becomes the span name.
        final String finalCustomName = TextUtils.isEmpty(customName) ? "default" : customName;
        final String finalCustomLogLevel = TextUtils.isEmpty(customLogLevel) ? "info" : customLogLevel;
        Map<String, Object> safeExtraInfo = takeExtraInfoSnapshot(extraInfo);
        if (extraInfo != null && safeExtraInfo == null) {
            return;
        }
        final String finalCustomExtraInfoJsonStr = serializeProperties(Options.OptionsHolder.getInstance(), safeExtraInfo);
        OtelBridge.startSpan(finalCustomName, new HashMap<String, Object>() {
            {
                put("timestamp", Clock.currentTimestamp());
                put("event_type", "custom");
                put("custom.name", finalCustomName);
                put("custom.snapshots", snapshots);
                put("custom.parent_type", "log");
                put("custom.type", "log");
                put("custom.log_level", finalCustomLogLevel);
                put("custom.log_content", customLogContent);
                put("properties", finalCustomExtraInfoJsonStr);
            }
        });
    }

    /**
     * Delegates with the fixed subtype "flutter". The error type becomes the span name and
     * exception.name, the message fills exception.message and exception.caused_by, and the stack
     * fills exception.stack.
     */
    public static void reportFlutterError(String flutterErrorType, String flutterErrorMessage, String flutterErrorStack) {
        reportCrashException(flutterErrorType, "flutter", flutterErrorMessage, flutterErrorStack);
    }

    /**
     * No feature service gates this method. Parameters map by position: the first goes to the span
     * name and exception.name, the second to exception.subtype, the third to message and
     * caused_by, and the fourth to stack.
     */
    public static void reportCrashException(String crashLogFilePath, String sdkCrash, String crashName, String crashMessage) {
        OtelBridge.startSpan(crashLogFilePath, new HashMap<String, Object>() {
            {
                put("timestamp", Clock.currentTimestamp());
                put("event_type", "exception");
                put("exception.escaped", false);
                put("exception.type", "crash");
                put("exception.subtype", sdkCrash);
                put("exception.name", crashLogFilePath);
                put("exception.message", crashName);
                put("exception.caused_by", crashName);
                put("exception.stack", crashMessage);
            }
        });
    }

    /**
     * Fills a plain map so that optional keys can be left out. Required keys are put even when
     * their values are null, and exception.times is always 1.
     */
    public static void reportErrorException(String exceptionName, String exceptionSubType, String exceptionMessage, String exceptionStack, String exceptionSource, String exceptionFile, Integer exceptionLine, Integer exceptionColumn) {
        Map<String, Object> props = new HashMap<>();
        props.put("timestamp", Clock.currentTimestamp());
        props.put("event_type", "exception");
        props.put("exception.escaped", false);
        props.put("exception.type", "error");
        putNonEmpty(props, "exception.subtype", exceptionSubType);
        props.put("exception.name", exceptionName);
        props.put("exception.message", exceptionMessage);
        props.put("exception.caused_by", exceptionMessage);
        props.put("exception.stack", exceptionStack);
        putNonEmpty(props, "exception.source", exceptionSource);
        putNonEmpty(props, "exception.file", exceptionFile);
        putNonNegativeInt(props, "exception.line", exceptionLine);
        putNonNegativeInt(props, "exception.column", exceptionColumn);
        props.put("exception.times", 1);
        OtelBridge.startSpan(exceptionName, props);
    }

    public static void putNonEmpty(Map<String, Object> props, String key, Object value) {
        // Whitespace-only strings such as "  " count as absent. Non-string values are kept
        // whenever they are not null, so an Integer 0 is stored.
        if (value instanceof String && ((String) value).trim().isEmpty()) {
            return;
        }
        if (value != null) {
            props.put(key, value);
        }
    }

    public static void reportCustomException(String exceptionType, String exceptionName, String exceptionMessage) {
        // Runs only while CustomCrashService is enabled. exceptionType goes to exception.name,
        // exceptionName to exception.message and caused_by, and exceptionMessage to
        // exception.stack.
        if (!CustomCrashService.isEnabled()) {
            return;
        }

        OtelBridge.startSpan(exceptionName, new HashMap<String, Object>() {
            {
                put("timestamp", Clock.currentTimestamp());
                put("event_type", "exception");
                put("custom.type", "exception");
                put("exception.escaped", false);
                put("exception.type", "custom");
                put("exception.name", exceptionType);
                put("exception.message", exceptionName);
                put("exception.caused_by", exceptionName);
                put("exception.stack", exceptionMessage);
            }
        });
    }

    public static void putNonNegativeInt(Map<String, Object> props, String key, Integer value) {
        // Zero is kept and negatives are dropped, so a line of -1 leaves exception.line out
        // entirely.
        if (value != null && value >= 0) {
            props.put(key, value);
        }
    }

    public static Map<String, Object> takeExtraInfoSnapshot(Map<String, Object> extraInfo) {
        // Returns whatever Utils.sanitizeMap gives. The error is logged only when a non-null input
        // produced no snapshot, and the logging is wrapped so that a logger failure cannot change
        // the return value.
        Map<String, Object> snapshot = Utils.sanitizeMap(extraInfo);
        if (extraInfo != null && snapshot == null) {
            try {
                Logger.error("AlibabaCloudRUM","customExtraInfo snapshot failed; event dropped");
            } catch (Throwable ignored) {
            }
        }
        return snapshot;
    }

    public static String serializeProperties(Options options, Map<String, Object> safeCustomExtraInfo) {
        try {
            // An empty map counts as no extra info and takes the global-properties path.
            if (safeCustomExtraInfo != null && !safeCustomExtraInfo.isEmpty()) {
                return options.serializePropertiesWithSnapshot(safeCustomExtraInfo);
            }
            return options.getPropertiesJson();
        } catch (Throwable t) {
            try {
                Logger.warn("AlibabaCloudRUM","properties serialization failed; reporting event without properties");
            } catch (Throwable ignored) {
            }
            return null;
        }
    }

    public static void logSetterFailure(String setterName, Throwable t) {
        try {
            // Only the throwable's simple class name is logged, not its message or stack.
            Logger.error(TAG,"%s failed; event dropped: %s", setterName, t.getClass().getSimpleName());
        } catch (Throwable ignored) {
        }
    }
}
