/*
 * Decides whether a crash or ANR event points into the SDK itself, and if so reports it as a
 * compact log through a lazily created LogProducerClient; direct log submissions use the same
 * sender. recordMonitorLog checks the markers, the options, the crash heuristics and a generation
 * counter, builds a body via buildMinimalBody and SelfMonitorLogBuilder, and hands it to sendLog.
 * The shared state is the static client reference, the closed flag, the generation counter and the
 * init-failure flag, all written under the Options.class lock. resetClient bumps the generation
 * and detaches the client, and re-enabling bumps it again, so events captured under an older
 * generation are dropped. The snapshot's skip reason is rechecked around each unlocked step,
 * because monitoring can stop meanwhile.
 */
package com.tordenix.rum.otel;

import android.text.TextUtils;

import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.context.EventContext;
import com.tordenix.rum.android.sdk.context.TargetTracker;
import com.tordenix.rum.android.sdk.logging.Logger;
import com.tordenix.rum.producer.Log;
import com.tordenix.rum.producer.LogProducerClient;
import com.tordenix.rum.producer.LogProducerConfig;
import com.tordenix.rum.producer.LogProducerResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SelfMonitorSupport {
	public static final String TAG = "AlibabaCloudOTelSelfMonitor";
	/**
	 * containsSdkPackage looks for this prefix anywhere in a frame or stack to decide that it
	 * belongs to the SDK.
	 */
	public static final String PACKAGE_PREFIX = "com.tordenix.rum.";
	/**
	 * A native crash counts as an SDK crash only if the crashing thread's stack text names one of
	 * these libraries.
	 */
	public static final String[] NATIVE_LIBRARIES = {
			"librum-native-core.so",
			"libproducer.so",
			"libanrmonitor.so",
			"liblng_config.so",
			"libconfig-sdk.so",
	};
	/**
	 * The one client shared by all senders. It is null until getOrCreateClient installs one and
	 * again after resetClient detaches it.
	 */
	public static final AtomicReference<LogProducerClient> clientRef = new AtomicReference<>();
	/**
	 * Set by resetClient. setEnabled(false) skips the reset when it is already set, and
	 * setEnabled(true) clears it and bumps the generation.
	 */
	public static final AtomicBoolean closed = new AtomicBoolean(false);
	/**
	 * Callers capture currentGeneration when an event is taken; recordMonitorLog drops the event
	 * once this value has moved on.
	 */
	public static final AtomicLong generation = new AtomicLong(0L);
	/**
	 * Once set, getOrCreateClient returns null without retrying until setEnabled(true) clears it.
	 */
	public static volatile boolean clientInitFailed = false;

	public static boolean isDisabled(Options options) {
		return options == null || options.isDisabled();
	}

	public static long currentGeneration() {
		return generation.get();
	}

	/**
	 * Both internal marker keys are removed from the caller's map before any check, so they never
	 * reach the log even when the event is dropped.
	 */
	public static void recordMonitorLog(Map<String, Object> eventData, long capturedGeneration,
								 Options capturedOptions, StackSource exceptionSource) {
		if (eventData == null) {
			return;
		}
		Object sdkCrashMarker = eventData.remove("alr.sdk_crash_internal");
		Object eventContextMarker = eventData.remove("alr.event_context_internal");
		// Events captured before the last reset or re-enable are dropped
		if (!Boolean.TRUE.equals(sdkCrashMarker)
				|| isDisabled(capturedOptions)
				|| !isSdkCrash(eventData)
				|| capturedGeneration != generation.get()) {
			return;
		}
		try {
			SelfMonitorRuntimeSnapshot snapshot = OtelBridge.getSelfMonitorSnapshot();
			// The snapshot carries its own generation, so an event is also dropped when the
			// snapshot reflects a different reset cycle than the one it was captured in.
			if (snapshot.readiness != SelfMonitorRuntimeSnapshot.Readiness.READY
					|| capturedGeneration != snapshot.generation) {
				return;
			}

			// A missing, non-numeric or non-positive timestamp drops the event; fractional values
			// are truncated by longValue.
			long timestamp = eventData.get("timestamp") instanceof Number
					? ((Number) eventData.get("timestamp")).longValue()
					: 0L;
			if (timestamp <= 0L) {
				return;
			}

			// Falls back to EventContext.EMPTY when the marker is absent or of another type.
			EventContext eventContext = eventContextMarker instanceof EventContext
					? (EventContext) eventContextMarker
					: EventContext.EMPTY;
			Map<String, Object> body = SelfMonitorLogBuilder.buildEventBody(
					snapshot.runtime,
					"android",
					timestamp,
					eventContext,
					buildMinimalBody(eventData)
			);
			if (body == null) {
				// A null body means the log JSON could not be brought under MAX_BODY_BYTES.
				Logger.e(TAG, "Skip monitor log because the minimal body cannot be encoded");
				return;
			}

			SelfMonitorIntegration.SubmitResult result = sendLog(snapshot, body);
			if (result.getStatus() != SelfMonitorIntegration.Status.ACCEPTED) {
				Logger.e(TAG, "Monitor log was not admitted: %s", result.getReason());
			}
		} catch (Throwable e) {
			// Every failure, from the snapshot to the send, is logged and swallowed, so recording
			// never throws to its caller.
			Logger.e(TAG, "Failed to add monitor log: %s", e.getMessage());
		}
	}

	/**
	 * The test depends on the capture kind, and "anr" is checked before the native subtype. ANR:
	 * the main thread's stack is searched for the SDK package. Native: the crashing thread's stack
	 * is searched for SDK library names. Otherwise: the first non-system frame of each cause is
	 * checked. A non-String stack is never an SDK crash.
	 */
	public static boolean isSdkCrash(Map<String, Object> eventData) {
		if (eventData == null) {
			return false;
		}
		Object stackValue = eventData.get("exception.stack");
		if (!(stackValue instanceof String)) {
			return false;
		}

		String stack = (String) stackValue;
		if ("anr".equals(eventData.get("exception.type"))) {
			return isSdkAnr(stack);
		}
		if ("native".equals(eventData.get("exception.subtype"))) {
			return containsSdkLibrary(findThreadStack(stack, eventData.get("exception.thread_id")));
		}
		return isSdkCrashText(stack);
	}

	/**
	 * eventData must be non-null. For an ANR, this returns the main thread's call_stack.info from
	 * the JSON dump, or "" when no main thread is listed.
	 */
	public static String extractStack(Map<String, Object> eventData) {
		String rawStack = toStringOrEmpty(eventData.get("exception.stack"));
		if (TextUtils.isEmpty(rawStack)) {
			return "";
		}
		if ("anr".equals(eventData.get("exception.type"))) {
			try {
				JSONArray threadDumps = new JSONArray(rawStack);
				for (int i = 0; i < threadDumps.length(); i++) {
					JSONObject threadDump = threadDumps.optJSONObject(i);
					if (threadDump != null && "main".equals(threadDump.optString("call_stack.thread.name"))) {
						return threadDump.optString("call_stack.info", "");
					}
				}
				return "";
			} catch (Throwable ignored) {
				String mainStack = extractMainThreadBlock(rawStack);
				// Example: a plain stack with no blank lines has no main block and does not look
				// like a dump, so the raw text is kept. A multi-thread dump without a main thread
				// yields "".
				return !mainStack.isEmpty() || isThreadDump(rawStack) ? mainStack : rawStack;
			}
		}
		if ("native".equals(eventData.get("exception.subtype"))) {
			return findThreadStack(rawStack, eventData.get("exception.thread_id"));
		}
		if ("crash".equals(eventData.get("exception.type"))) {
			return extractCrashStack(rawStack);
		}
		// Reached only when the type is neither anr nor crash; a java subtype loses its "Caused
		// by:" chain.
		if ("java".equals(eventData.get("exception.subtype"))) {
			return stripCausedBy(rawStack);
		}
		return rawStack;
	}

	public static String exceptionName(Map<String, Object> eventData) {
		String exceptionName = toStringOrEmpty(eventData.get("exception.name"));
		return TextUtils.isEmpty(exceptionName) ? "suspected_sdk_crash" : exceptionName;
	}

	/**
	 * Unlike recordMonitorLog, this path applies no generation check, and it looks up the view
	 * context by the event's own timestamp.
	 */
	public static SelfMonitorIntegration.SubmitResult submitEvent(SelfMonitorIntegration.LogEvent event) {
		SelfMonitorRuntimeSnapshot snapshot = OtelBridge.getSelfMonitorSnapshot();
		if (snapshot.readiness != SelfMonitorRuntimeSnapshot.Readiness.READY) {
			return SelfMonitorIntegration.ignoredResult(
					snapshot.readiness == SelfMonitorRuntimeSnapshot.Readiness.DISABLED ? "disabled" : "not_ready"
			);
		}

		EventContext eventContext = TargetTracker.queryTarget(event.timestamp);
		Map<String, Object> body = SelfMonitorLogBuilder.buildEventBody(
				snapshot.runtime,
				event.appType,
				event.timestamp,
				eventContext,
				SelfMonitorLogBuilder.fromEvent(event)
		);
		return body == null
				? SelfMonitorIntegration.ignoredResult("internal_error")
				: sendLog(snapshot, body);
	}

	/**
	 * The skip reason is checked under the lock before creating the client, after a failed
	 * creation, and just before addLog, because creation and fillLog run without the lock.
	 */
	public static SelfMonitorIntegration.SubmitResult sendLog(SelfMonitorRuntimeSnapshot snapshot, Map<String, Object> body) {
		synchronized (Options.class) {
			String skipReason = OtelBridge.getSkipReason(snapshot);
			if (skipReason != null) {
				return SelfMonitorIntegration.ignoredResult(skipReason);
			}
		}

		LogProducerClient client = getOrCreateClient(snapshot);
		if (client == null) {
			// Reports the current skip reason if there is one; otherwise the null came from an
			// init failure and is reported as internal_error.
			synchronized (Options.class) {
				String skipReason = OtelBridge.getSkipReason(snapshot);
				return SelfMonitorIntegration.ignoredResult(skipReason == null ? "internal_error" : skipReason);
			}
		}

		Log log = new Log();
		fillLog(log, body);
		synchronized (Options.class) {
			String skipReason = OtelBridge.getSkipReason(snapshot);
			if (skipReason != null) {
				return SelfMonitorIntegration.ignoredResult(skipReason);
			}
			// The client was replaced or detached by resetClient after it was fetched, so the log
			// is not added to it.
			if (clientRef.get() != client) {
				return SelfMonitorIntegration.ignoredResult("not_ready");
			}

			// The check above and addLog run under the same lock, so resetClient cannot detach
			// this client between them.
			LogProducerResult result = client.addLog(log);
			if (result == LogProducerResult.LOG_PRODUCER_OK) {
				return SelfMonitorIntegration.acceptedResult();
			}
			if (result == LogProducerResult.LOG_PRODUCER_DROP_ERROR) {
				return SelfMonitorIntegration.ignoredResult("queue_full");
			}
			if (result == LogProducerResult.LOG_PRODUCER_INVALID) {
				return SelfMonitorIntegration.ignoredResult("not_ready");
			}
			return SelfMonitorIntegration.ignoredResult("internal_error");
		}
	}

	/**
	 * Disabling resets only when not already closed. Enabling clears the init failure so the next
	 * send retries creation, and bumps the generation only on a closed-to-open transition, so
	 * repeated enables keep pending events valid.
	 */
	public static void setEnabled(boolean enabled) {
		if (!enabled) {
			if (!closed.get()) {
				resetClient();
			}
			return;
		}

		synchronized (Options.class) {
			clientInitFailed = false;
			if (closed.compareAndSet(true, false)) {
				generation.incrementAndGet();
			}
		}
	}

	/**
	 * The fast path runs under the lock. Construction runs outside it, and the new client is
	 * installed with compareAndSet. A thread that loses the race destroys its own client and
	 * returns the winner's.
	 */
	public static LogProducerClient getOrCreateClient(SelfMonitorRuntimeSnapshot snapshot) {
		synchronized (Options.class) {
			if (OtelBridge.getSkipReason(snapshot) != null) {
				return null;
			}
			LogProducerClient existing = clientRef.get();
			if (existing != null) {
				return existing;
			}
			if (clientInitFailed) {
				return null;
			}
		}

		LogProducerClient created = null;
		try {
			// The configuration is keyed by the snapshot's app key, with batches capped at 131072
			// bytes or 64 logs and sent by one thread.
			LogProducerConfig config = new LogProducerConfig(
					snapshot.runtime.appKey,
					"project",
					"logstore",
					"ak",
					"sk",
					"RUM"
			);
			config.setPacketLogBytes(131072);
			config.setPacketLogCount(64);
			config.setSendThreadCount(1);
			// Rechecked just before construction, so no client is built if monitoring stopped
			// while the config was prepared.
			synchronized (Options.class) {
				if (OtelBridge.getSkipReason(snapshot) != null) {
					return null;
				}
			}
			created = new LogProducerClient(config);
			synchronized (Options.class) {
				if (OtelBridge.getSkipReason(snapshot) == null && clientRef.compareAndSet(null, created)) {
					return created;
				}
			}
			// Another thread installed a client first, or monitoring was stopped meanwhile
			created.destroyLogProducerSync();
			// Returns the winner's client, which can be null if a reset cleared it in the
			// meantime.
			synchronized (Options.class) {
				return OtelBridge.getSkipReason(snapshot) != null ? null : clientRef.get();
			}
		} catch (Throwable e) {
			// The failure is made sticky only while monitoring is still active, so a failure
			// during a concurrent stop does not block later creation.
			synchronized (Options.class) {
				if (OtelBridge.getSkipReason(snapshot) == null) {
					clientInitFailed = true;
				}
			}
			if (created != null) {
				try {
					created.destroyLogProducerSync();
				} catch (Throwable ignored) {
				}
			}
			Logger.e(TAG, "Init monitor client failed: %s", e.getMessage());
			return null;
		}
	}

	/**
	 * Setting the flag, bumping the generation and detaching the client happen together under the
	 * lock; destruction runs after the lock is released.
	 */
	public static void resetClient() {
		LogProducerClient client;
		synchronized (Options.class) {
			closed.set(true);
			generation.incrementAndGet();
			client = clientRef.getAndSet(null);
		}
		if (client != null) {
			try {
				client.destroyLogProducerSync();
			} catch (Throwable ignored) {
			}
		}
	}

	/**
	 * Values are stringified with String.valueOf, so the timestamp becomes decimal text and "log"
	 * stays a JSON string. Empty or null keys are skipped, and null values become the text "null".
	 */
	public static void fillLog(Log log, Map<String, Object> body) {
		for (Map.Entry<String, Object> entry : body.entrySet()) {
			String key = entry.getKey();
			if (TextUtils.isEmpty(key)) {
				continue;
			}
			Object value = entry.getValue();
			if (value == null) {
				log.putContent(key, "null");
			} else {
				log.putContent(key, String.valueOf(value));
			}
		}
	}

	/**
	 * capture_type is set only for crash or anr types, and crash_type only for a non-empty
	 * subtype. An empty extracted stack is replaced by the default label so the log always has a
	 * stack.
	 */
	public static Map<String, Object> buildMinimalBody(Map<String, Object> eventData) {
		Map<String, Object> extra = new LinkedHashMap<>();
		Object captureType = eventData.get("exception.type");
		if ("crash".equals(captureType) || "anr".equals(captureType)) {
			extra.put("capture_type", captureType);
		}
		String crashType = toStringOrEmpty(eventData.get("exception.subtype"));
		if (!crashType.isEmpty()) {
			extra.put("crash_type", crashType);
		}

		String stack = extractStack(eventData);
		return SelfMonitorLogBuilder.buildLogBody(
				"crash",
				exceptionName(eventData),
				describeException(eventData),
				stack.isEmpty() ? "suspected_sdk_crash" : stack,
				extra
		);
	}

	/**
	 * After CRLF normalization, blocks split at blank or whitespace-only lines. Example: a dump
	 * whose first block starts with a quoted "main" header and a prio=5 tid=1 line returns that
	 * first block.
	 */
	public static String extractMainThreadBlock(String rawStack) {
		if (TextUtils.isEmpty(rawStack)) {
			return "";
		}
		String[] blocks = rawStack.replace("\r\n", "\n").split("\\n\\s*\\n");
		for (String block : blocks) {
			if (isMainThreadHeader(firstNonBlankLine(block))) {
				return block;
			}
		}
		return "";
	}

	/**
	 * With JSON input, only the first entry named main decides, and no main entry means false. If
	 * parsing fails, the text heuristics in isSdkStackDump are used.
	 */
	public static boolean isSdkAnr(String rawStack) {
		if (TextUtils.isEmpty(rawStack)) {
			return false;
		}
		try {
			JSONArray threadDumps = new JSONArray(rawStack);
			for (int i = 0; i < threadDumps.length(); i++) {
				Object item = threadDumps.opt(i);
				if (!(item instanceof JSONObject)) {
					continue;
				}
				JSONObject threadDump = (JSONObject) item;
				if ("main".equals(threadDump.optString("call_stack.thread.name", ""))) {
					return containsSdkPackage(threadDump.optString("call_stack.info", ""));
				}
			}
			return false;
		} catch (Throwable e) {
			Logger.e(TAG, "Failed to parse ANR thread dump for monitor filtering: %s", e.getMessage());
			return isSdkStackDump(rawStack);
		}
	}

	/**
	 * When no main block exists, the whole text is considered only if it does not look like a
	 * multi-thread dump, so SDK frames on other threads do not count.
	 */
	public static boolean isSdkStackDump(String rawStack) {
		String mainStack = extractMainThreadBlock(rawStack);
		if (!TextUtils.isEmpty(mainStack)) {
			return containsSdkPackage(mainStack);
		}
		return !isThreadDump(rawStack) && containsSdkPackage(rawStack);
	}

	/**
	 * Fallback chain: message, then name, then "type/subtype", then type or subtype alone, then
	 * the extracted stack, then the label. Example: no message or name, type crash, subtype java
	 * gives "crash/java".
	 */
	public static String describeException(Map<String, Object> eventData) {
		String message = toStringOrEmpty(eventData.get("exception.message"));
		if (!TextUtils.isEmpty(message)) {
			return message;
		}
		String name = toStringOrEmpty(eventData.get("exception.name"));
		if (!TextUtils.isEmpty(name)) {
			return name;
		}
		String type = toStringOrEmpty(eventData.get("exception.type"));
		String subtype = toStringOrEmpty(eventData.get("exception.subtype"));
		if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(subtype)) {
			return type + "/" + subtype;
		}
		if (!TextUtils.isEmpty(type)) {
			return type;
		}
		if (!TextUtils.isEmpty(subtype)) {
			return subtype;
		}
		String stack = extractStack(eventData);
		return TextUtils.isEmpty(stack) ? "suspected_sdk_crash" : stack;
	}

	/**
	 * An empty JSON array gives ""; text that is not JSON is returned with its cause chain
	 * stripped.
	 */
	public static String extractCrashStack(String rawStack) {
		try {
			JSONArray stacks = new JSONArray(rawStack);
			return stacks.length() == 0 ? "" : stackFromJsonOrString(stacks.opt(0));
		} catch (Throwable ignored) {
			return stripCausedBy(rawStack);
		}
	}

	/**
	 * Each cause is judged by its own first non-system line. Example: top frame in app code but a
	 * cause whose first such line starts with the SDK prefix gives true.
	 */
	public static boolean isSdkCrashText(String text) {
		String info = firstCallStackInfo(text);
		if (TextUtils.isEmpty(info)) {
			return false;
		}
		String[] segments = info.split("\\nCaused by:");
		for (String segment : segments) {
			String appFrame = firstAppFrame(segment);
			if (appFrame != null && containsSdkPackage(appFrame)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Text that is not a JSON array is returned whole, and an entry without call_stack.info is
	 * returned as its JSON text.
	 */
	public static String firstCallStackInfo(String rawStack) {
		try {
			JSONArray stacks = new JSONArray(rawStack);
			if (stacks.length() == 0) {
				return "";
			}
			Object first = stacks.opt(0);
			if (first instanceof JSONObject) {
				JSONObject stack = (JSONObject) first;
				String info = stack.optString("call_stack.info", "");
				return TextUtils.isEmpty(info) ? stack.toString() : info;
			}
			return first == null ? "" : String.valueOf(first);
		} catch (Throwable ignored) {
			return rawStack;
		}
	}

	/**
	 * Ids are compared as strings, so an Integer 123 matches "123". No id, no match or a parse
	 * error falls back to the first entry via extractCrashStack.
	 */
	public static String findThreadStack(String rawStack, Object threadId) {
		String targetThreadId = toStringOrEmpty(threadId);
		if (!TextUtils.isEmpty(targetThreadId)) {
			try {
				JSONArray stacks = new JSONArray(rawStack);
				for (int i = 0; i < stacks.length(); i++) {
					Object item = stacks.opt(i);
					if (!(item instanceof JSONObject)) {
						continue;
					}
					JSONObject stack = (JSONObject) item;
					if (targetThreadId.equals(stack.optString("call_stack.thread.id", ""))) {
						return stackFromJsonOrString(stack);
					}
				}
			} catch (Throwable ignored) {
			}
		}
		return extractCrashStack(rawStack);
	}

	public static String stackFromJsonOrString(Object item) {
		if (item instanceof JSONObject) {
			JSONObject stack = (JSONObject) item;
			String info = stack.optString("call_stack.info", "");
			return TextUtils.isEmpty(info) ? stack.toString() : info;
		}
		return item == null ? "" : String.valueOf(item);
	}

	public static String stripCausedBy(String text) {
		int index = text.indexOf("\nCaused by:");
		// Requires index > 0, so a text that begins with the marker is returned unchanged.
		return index > 0 ? text.substring(0, index) : text;
	}

	/**
	 * Non-frame lines count too. An exception header starting with "java." is skipped as system,
	 * while any other header line is returned as the first frame.
	 */
	public static String firstAppFrame(String text) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		String[] lines = text.split("\\r?\\n");
		for (String line : lines) {
			String frame = trimFrame(line);
			if (!TextUtils.isEmpty(frame) && !isSystemFrame(frame)) {
				return frame;
			}
		}
		return null;
	}

	public static String firstNonBlankLine(String text) {
		if (text == null) {
			return "";
		}
		for (String line : text.split("\\n")) {
			String trimmed = line.trim();
			if (!TextUtils.isEmpty(trimmed)) {
				return trimmed;
			}
		}
		return "";
	}

	/**
	 * Treated as a dump only when it has a blank line and one of prio=, tid= or a double quote.
	 */
	public static boolean isThreadDump(String rawStack) {
		if (TextUtils.isEmpty(rawStack)) {
			return false;
		}
		String normalized = rawStack.replace("\r\n", "\n");
		return normalized.contains("\n\n")
				&& (normalized.contains("prio=") || normalized.contains("tid=") || normalized.contains("\""));
	}

	public static boolean isMainThreadHeader(String headerLine) {
		if (TextUtils.isEmpty(headerLine)) {
			return false;
		}
		// The comparison is case-insensitive, so "Main" and "MAIN" headers match as well.
		String normalized = headerLine.toLowerCase();
		return "main".equals(normalized)
				|| normalized.startsWith("main ")
				|| normalized.contains("\"main\"")
				|| normalized.contains("thread.name=main")
				|| normalized.contains("name=main");
	}

	public static String trimFrame(String frame) {
		if (frame == null) {
			return "";
		}
		String trimmed = frame.trim();
		return trimmed.startsWith("at ") ? trimmed.substring(3) : trimmed;
	}

	/**
	 * A frame is system when it starts with one of these prefixes; with the "at " already removed,
	 * this tests the class name.
	 */
	public static boolean isSystemFrame(String frame) {
		return frame.startsWith("java.")
				|| frame.startsWith("javax.")
				|| frame.startsWith("android.")
				|| frame.startsWith("androidx.")
				|| frame.startsWith("dalvik.")
				|| frame.startsWith("kotlin.")
				|| frame.startsWith("sun.")
				|| frame.startsWith("com.android.")
				|| frame.startsWith("libcore.");
	}

	public static String toStringOrEmpty(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	public static boolean containsSdkPackage(String text) {
		return text != null && text.contains(PACKAGE_PREFIX);
	}

	public static boolean containsSdkLibrary(String text) {
		if (text == null) {
			return false;
		}
		for (String library : NATIVE_LIBRARIES) {
			if (text.contains(library)) {
				return true;
			}
		}
		return false;
	}

	public interface StackSource {
		String stack();
	}
}
