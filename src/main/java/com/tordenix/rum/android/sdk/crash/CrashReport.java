/*
 * Captures a crashing thread and throwable. It records the time and the current target context
 * together under TargetTracker.LOCK, then builds a one-element payload map with the thread id,
 * thread name and a formatted stack trace. Formatting walks the throwable's cause and suppressed
 * graph with an explicit stack, and an identity set guards against cycles. Output goes through
 * BoundedTextBuilder, which caps the text at MAX_STACK_TRACE_LENGTH characters, including the
 * truncation marker.
 */
package com.tordenix.rum.android.sdk.crash;

import android.util.Log;

import com.tordenix.rum.android.sdk.context.EventContext;
import com.tordenix.rum.android.sdk.context.TargetTracker;
import com.tordenix.rum.android.sdk.time.Clock;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Set;

public class CrashReport {
    /**
     * 500 * 1024 = 512000 characters; this counts StringBuilder chars, not encoded bytes.
     */
    public static final int MAX_STACK_TRACE_LENGTH = 500 * 1024;
    public static final String TRUNCATED_MARKER = "[STACK TRACE TRUNCATED]\n";

    public Thread thread;
    public Throwable throwable;
    public final long timestamp; // Timestamp of the crash
    public final EventContext sessionContext;
    public String callStackInfo;
    public Object[] payload;

    public CrashReport(Thread thread, Throwable throwable) {
        // Time and target are read under the same lock, so other code holding TargetTracker.LOCK
        // cannot change the target between the two reads.
        synchronized (TargetTracker.LOCK) {
            this.timestamp = Clock.now();
            this.sessionContext = TargetTracker.getTarget();
        }
        this.thread = thread;
        this.throwable = throwable;
        // The payload is built once here, so later setThread or setThrowable calls do not update
        // it.
        this.payload = buildPayload(thread, throwable);
    }

    public void setThread(Thread thread) {
        this.thread = thread;
    }

    public Object[] getPayload() {
        return payload;
    }

    public Thread getThread() {
        return this.thread;
    }

    public Throwable getThrowable() {
        return this.throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    /**
     * A null throwable yields "". The visited set compares by identity, so two distinct throwables
     * that are equal() both print, and only the same object seen twice is reported as circular.
     */
    public final String formatStackTrace(Thread crashingThread, Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        BoundedTextBuilder boundedTextBuilder = new BoundedTextBuilder(MAX_STACK_TRACE_LENGTH);
        Set<Throwable> newSetFromMap = Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>());
        appendThrowableChain(boundedTextBuilder, throwable, "", "", newSetFromMap);
        return boundedTextBuilder.getText();
    }

    public String getCallStackInfo() {
        return this.callStackInfo;
    }

    public void setCallStackInfo(String callStackInfo) {
        this.callStackInfo = callStackInfo;
    }

    /**
     * Any failure, such as a NullPointerException from a null thread, is caught and logged, and an
     * empty array is returned instead of the one-map array.
     */
    public final Object[] buildPayload(Thread thread, Throwable throwable) {
        try {
            Object[] result = new Object[1];
            HashMap<String, Object> map = new HashMap<>();
            result[0] = map;
            map.put("call_stack.thread.id", thread.getId());
            map.put("call_stack.thread.name", thread.getName());
            map.put("call_stack.info", this.formatStackTrace(thread, throwable));
            return result;
        } catch (Throwable e) {
            Log.e("Crash", e.getMessage(), e);
            return new Object[0];
        }
    }

    public final void appendThrowableChain(
            BoundedTextBuilder builder,
            Throwable root,
            String rootPrefix,
            String rootCaption,
            Set<Throwable> visited) {
        // The ArrayDeque is used as a stack so that long cause chains need no recursion. Output
        // order for each throwable is: its header, its frames, each suppressed throwable in full
        // (with a deeper tab prefix), then its cause at the same prefix.
        ArrayDeque<ThrowableFrame> queue = new ArrayDeque<>();
        queue.push(new ThrowableFrame(root, rootPrefix, rootCaption));
        while (!queue.isEmpty() && !builder.isTruncated()) {
            ThrowableFrame frame = queue.peek();
            Throwable current = frame.throwable;
            if (!frame.stackTraceAppended) {
                // A throwable already printed gets a single circular-reference line and is popped
                // without its frames, suppressed list or cause.
                if (visited.contains(current)) {
                    builder.appendLine(frame.prefix, frame.caption + "[CIRCULAR REFERENCE: ", String.valueOf(current), "]");
                    queue.pop();
                    continue;
                }
                visited.add(current);
                // A false return means the line did not fit and the marker was written, so
                // formatting stops.
                if (!builder.appendLine(frame.prefix, frame.caption, String.valueOf(current), "")) {
                    return;
                }
                StackTraceElement[] stackTrace = current.getStackTrace();
                if (stackTrace != null) {
                    for (StackTraceElement element : stackTrace) {
                        if (!builder.appendLine(frame.prefix, "\tat ", String.valueOf(element), "")) {
                            // Stops at the first frame that does not fit. The truncation check
                            // below then ends the walk.
                            break;
                        }
                    }
                }
                if (builder.isTruncated()) {
                    return;
                }
                // The suppressed array is read once and kept on the frame, so suppressedIdx can
                // resume across loop iterations while this frame stays on top.
                frame.suppressed = current.getSuppressed();
                frame.stackTraceAppended = true;
            }
            Throwable[] sup = frame.suppressed;
            if (sup != null && frame.suppressedIdx < sup.length) {
                // The index advances even for null entries, which are skipped without pushing a
                // frame.
                Throwable s = sup[frame.suppressedIdx++];
                if (s != null) {
                    queue.push(new ThrowableFrame(s,
                            frame.prefix + "\t",
                            "Suppressed: "));
                }
                continue;
            }
            Throwable cause = current.getCause();
            queue.pop();
            if (cause != null) {
                queue.push(new ThrowableFrame(cause, frame.prefix, "Caused by: "));
            }
        }
    }

    /**
     * Appends whole lines until the next line would pass the limit, then writes the marker once
     * and refuses all further lines.
     */
    public static final class BoundedTextBuilder {
        public final StringBuilder buffer = new StringBuilder();
        public final int limit;
        public boolean truncated;

        public BoundedTextBuilder(int maxLength) {
            // Room is reserved for the 24-character marker, so with the default 512000 the limit
            // is 511976 and the final text stays at most 512000. Math.max keeps the limit from
            // going negative.
            this.limit = Math.max(0, maxLength - TRUNCATED_MARKER.length());
        }

        public final boolean appendLine(String before, String delimiter, String value, String extra) {
            if (truncated) {
                return false;
            }

            // The sum is done in long to avoid int overflow, and the +1 covers the newline. A line
            // that does not fit entirely is dropped, never written partly.
            long required = (long) before.length() + delimiter.length() + value.length() + extra.length() + 1L;
            long remaining = (long) limit - buffer.length();
            if (required > remaining) {
                markTruncated();
                return false;
            }

            buffer.append(before)
                    .append(delimiter)
                    .append(value)
                    .append(extra)
                    .append('\n');
            return true;
        }

        /**
         * Safe to call repeatedly: only the first call appends the marker.
         */
        public final void markTruncated() {
            if (truncated) {
                return;
            }
            buffer.append(TRUNCATED_MARKER);
            truncated = true;
        }

        public final boolean isTruncated() {
            return truncated;
        }

        public final String getText() {
            return buffer.toString();
        }
    }

    /**
     * Traversal state for one throwable on the stack: whether its header and frames are written,
     * and how far through its suppressed list the walk has got.
     */
    public static final class ThrowableFrame {
        public final Throwable throwable;
        public final String prefix;
        public final String caption;
        public boolean stackTraceAppended;
        public Throwable[] suppressed;
        public int suppressedIdx;

        public ThrowableFrame(Throwable throwable, String prefix, String caption) {
            this.throwable = throwable;
            this.prefix = prefix;
            this.caption = caption;
        }
    }
}
