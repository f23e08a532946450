/*
 * Builds size-capped self-monitoring log payloads. buildLogBody assembles a
 * level/type/content/stack map with per-field length caps and sanitized extra fields.
 * buildEventBody encodes that map to JSON and wraps it with runtime attributes and event context.
 * encodeWithinLimit fits the JSON under a character budget: it shortens the stack first, then
 * drops it, then removes the FIELDS_TO_TRIM keys in order, and returns null if nothing fits.
 * sanitizeValue and truncateMap recurse through nested values, capping string lengths, collection
 * sizes and depth, and dropping non-finite numbers and unsupported types.
 */
package com.tordenix.rum.otel;

import com.tordenix.rum.android.sdk.attributes.AttributeSet;
import com.tordenix.rum.android.sdk.context.EventContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class SelfMonitorLogBuilder {
	/**
	 * Budget for the encoded log JSON in buildEventBody; it is compared with String.length(), so
	 * it counts UTF-16 chars.
	 */
	public static final int MAX_BODY_BYTES = 12288;
	/**
	 * The only optional keys buildLogBody copies from extra, and also the order in which
	 * encodeWithinLimit removes them when the JSON is still too long.
	 */
	public static final String[] FIELDS_TO_TRIM = {
			"top_sdk_frame",
			"sdk_frame_count",
			"crash_reason",
			"crash_type",
			"capture_type"
	};

	/**
	 * Keys of extra outside FIELDS_TO_TRIM are ignored. A present key with a null value becomes
	 * JSONObject.NULL through sanitizeValue, so it is kept as a JSON null rather than dropped.
	 */
	public static Map<String, Object> buildLogBody(String level, String type, String event, String stack,
											  Map<String, ?> extra) {
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("level", level);
		body.put("type", truncateString(type, 512));
		body.put("content", truncateString(event, 512));
		// A null or empty stack leaves no "stack" key at all, so encodeWithinLimit skips stack
		// shortening for such bodies.
		if (stack != null && !stack.isEmpty()) {
			body.put("stack", truncateString(stack, 10240));
		}
		if (extra != null) {
			for (String field : FIELDS_TO_TRIM) {
				if (extra.containsKey(field)) {
					Object value = sanitizeValue(extra.get(field), 3);
					if (value != null) {
						body.put(field, value);
					}
				}
			}
		}
		return body;
	}

	/**
	 * Keys that are not Strings, and entries whose sanitized value is null, are skipped and do not
	 * count toward the 32-entry cap. Keys are cut to 128 chars, so two long keys with the same
	 * prefix collapse into one, and the later entry wins.
	 */
	public static Map<String, Object> truncateMap(Map<?, ?> source, int remainingDepth) {
		Map<String, Object> result = new LinkedHashMap<>();
		for (Map.Entry<?, ?> entry : source.entrySet()) {
			if (result.size() >= 32) {
				break;
			}
			if (!(entry.getKey() instanceof String)) {
				continue;
			}

			Object value = sanitizeValue(entry.getValue(), remainingDepth);
			if (value != null) {
				result.put(truncateString((String) entry.getKey(), 128), value);
			}
		}
		return result;
	}

	/**
	 * Passes a null extra, so bodies built this way never carry trimmable fields.
	 */
	public static Map<String, Object> fromEvent(SelfMonitorIntegration.LogEvent event) {
		return buildLogBody(
				event.level,
				event.type,
				event.content,
				event.stack,
				null
		);
	}

	/**
	 * Returns null when the log cannot fit MAX_BODY_BYTES even after trimming. The runtime
	 * attributes are copied first, so the fixed keys put afterwards override any runtime attribute
	 * with the same name.
	 */
	public static Map<String, Object> buildEventBody(AttributeSet runtime, String appType, long timestamp,
											  EventContext eventContext, Map<String, Object> logBody) {
		String encoded = encodeWithinLimit(logBody, MAX_BODY_BYTES);
		if (encoded == null) {
			return null;
		}

		Map<String, Object> body = new LinkedHashMap<>(runtime.attributes);
		body.put("app.type", appType == null ? "android" : appType);
		body.put("event_type", "log");
		body.put("timestamp", timestamp);
		body.put("session.id", eventContext.eventName);
		if (eventContext.eventType != null) {
			body.put("view.id", eventContext.eventType);
		}
		if (eventContext.eventDetail != null) {
			body.put("view.name", eventContext.eventDetail);
		}
		body.put("log", encoded);
		return body;
	}

	/**
	 * Works on a copy, so the caller's map is left unchanged.
	 */
	public static String encodeWithinLimit(Map<String, Object> logBody, int limit) {
		Map<String, Object> trimmed = new LinkedHashMap<>(logBody);
		String full = toJson(trimmed);
		if (full.length() <= limit) {
			return full;
		}

		Object rawStack = trimmed.get("stack");
		if (rawStack instanceof String) {
			String stack = (String) rawStack;
			trimmed.put("stack", "");
			String empty = toJson(trimmed);
			// Example: limit 12288, JSON with an empty stack of 300 chars, stack of 20000 chars.
			// The search probes prefix lengths and measures the real JSON each time, because
			// escaping makes the encoded length differ from the prefix length.
			if (empty.length() <= limit) {
				// Binary search for the longest stack prefix that still fits
				int low = 0;
				int high = stack.length();
				int fit = 0;
				while (low <= high) {
					// The unsigned shift keeps the midpoint correct even if low + high overflows
					// int.
					int middle = (low + high) >>> 1;
					trimmed.put("stack", truncateString(stack, middle));
					if (toJson(trimmed).length() <= limit) {
						fit = middle;
						low = middle + 1;
					} else {
						high = middle - 1;
					}
				}
				// Re-applies the best fit because the last probe may have failed and left a
				// too-long prefix in the map.
				trimmed.put("stack", truncateString(stack, fit));
				return toJson(trimmed);
			}

			// Even an empty stack string is too long here, so the key is removed entirely before
			// the other fields are tried.
			trimmed.remove("stack");
			if (toJson(trimmed).length() <= limit) {
				return toJson(trimmed);
			}
		}

		// Removals accumulate: each field stays removed while the next is tried. If the fixed
		// fields alone still exceed the limit, the method returns null.
		for (String field : FIELDS_TO_TRIM) {
			trimmed.remove(field);
			if (toJson(trimmed).length() <= limit) {
				return toJson(trimmed);
			}
		}
		return null;
	}

	/**
	 * maxLength counts chars and must be non-negative. If the cut would split a surrogate pair,
	 * the end moves back one char. Example: "ab" followed by one emoji (4 chars) with maxLength 3
	 * returns "ab".
	 */
	public static String truncateString(String value, int maxLength) {
		if (value == null || value.length() <= maxLength) {
			return value;
		}
		int end = maxLength;
		if (end > 0
				&& Character.isHighSurrogate(value.charAt(end - 1))
				&& Character.isLowSurrogate(value.charAt(end))) {
			end--;
		}
		return value.substring(0, end);
	}

	public static String toJson(Map<String, Object> value) {
		String encoded = new JSONObject(value).toString();
		// Turns a null result from JSONObject.toString into an exception instead of returning
		// null.
		if (encoded == null) {
			throw new IllegalStateException("Self Monitor encoding failed");
		}
		return encoded;
	}

	/**
	 * A null return means "drop this value", while JSON null comes back as JSONObject.NULL.
	 * Scalars survive at any depth, but maps and lists need a remaining depth above zero. With
	 * depth 3 from buildLogBody, three nested container levels are kept and the fourth is dropped.
	 */
	public static Object sanitizeValue(Object value, int remainingDepth) {
		if (value == null || value == JSONObject.NULL) {
			return JSONObject.NULL;
		}
		if (value instanceof String) {
			return truncateString((String) value, 1024);
		}
		if (value instanceof Boolean) {
			return value;
		}
		if (value instanceof Number) {
			double number = ((Number) value).doubleValue();
			// NaN and infinities cannot be written as JSON numbers, so they are dropped.
			return Double.isNaN(number) || Double.isInfinite(number) ? null : value;
		}
		if (remainingDepth == 0) {
			return null;
		}
		if (value instanceof Map<?, ?>) {
			return truncateMap((Map<?, ?>) value, remainingDepth - 1);
		}
		if (value instanceof List<?>) {
			List<Object> items = new ArrayList<>();
			for (Object item : (List<?>) value) {
				// The 32-item cap counts kept items only; items that sanitize to null do not use a
				// slot.
				if (items.size() >= 32) {
					break;
				}
				Object sanitized = sanitizeValue(item, remainingDepth - 1);
				if (sanitized != null) {
					items.add(sanitized);
				}
			}
			return items;
		}
		return null;
	}
}
