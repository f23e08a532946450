package com.tordenix.rum.android.sdk.context;

import java.util.ArrayDeque;

/** Recent time intervals, each carrying an event context, bounded in count and age. */
public final class TimeWindow {
    public static final long WINDOW_MILLIS = 10L * 60 * 1000;
    public static final int MAX_ENTRIES = 128;

    public final ArrayDeque<Entry> entries = new ArrayDeque<>();
    public Entry lastEntry;
    public long latestTime = Long.MIN_VALUE;
    public long floor = Long.MIN_VALUE;

    /**
     * Closes the most recently opened interval at the given time.
     */
    public void advance(long atMillis) {
        // Checking the clock first means a backwards jump drops lastEntry before it could be
        // closed with an earlier time.
        checkTime(atMillis);
        if (lastEntry != null) {
            lastEntry.end = atMillis;
            lastEntry = null;
        }
        evictOld(atMillis);
    }

    public int size() {
        return entries.size();
    }

    public final void evictOld(long now) {
        // Only the head is tested, so removal stops at the first recent entry. Still-open entries
        // (end = MAX_VALUE) leave only by count.
        while (!entries.isEmpty()
                && (entries.size() > MAX_ENTRIES
                        || entries.peekFirst().end < now - WINDOW_MILLIS)) {
            entries.removeFirst();
        }
    }

    /**
     * When the clock goes backwards, drops all intervals and ignores times up to
     * the latest one seen so far. Returns whether the time is past that floor.
     */
    public final boolean checkTime(long now) {
        if (now < latestTime) {
            // For example, with latestTime 1000 and now 900, floor becomes 1000, so add and query
            // ignore times up to 1000 even after the clock catches up.
            floor = Math.max(floor, latestTime);
            entries.clear();
            lastEntry = null;
            latestTime = now;
            return false;
        }
        latestTime = now;
        return now > floor;
    }

    /**
     * Opens a new interval starting at the given time, unless that time is not past the floor.
     */
    public void add(long atMillis, EventContext value) {
        checkTime(atMillis);
        // This also rejects the time that just triggered a backwards jump, since it is below the
        // new floor.
        if (atMillis <= floor) {
            return;
        }
        lastEntry = new Entry(atMillis, value);
        entries.addLast(lastEntry);
        evictOld(atMillis);
    }

    /**
     * Returns a value only when exactly one interval strictly covers the
     * timestamp before [now]; otherwise returns EMPTY.
     */
    public EventContext query(long eventTime, long now) {
        if (!checkTime(now)) {
            return EventContext.EMPTY;
        }
        evictOld(now);
        // The window is (floor, now) and no older than 10 minutes. With now 700000, an eventTime
        // of 99999 returns EMPTY.
        if (eventTime <= floor || eventTime >= now || eventTime < now - WINDOW_MILLIS) {
            return EventContext.EMPTY;
        }
        EventContext match = null;
        for (Entry entry : entries) {
            // The interval is open, (start, min(end, now)), so an event exactly on a boundary
            // between two intervals matches neither.
            if (eventTime <= entry.start
                    || eventTime >= Math.min(entry.end, now)) {
                continue;
            }
            // Overlapping intervals make the answer ambiguous, so none is returned.
            if (match != null) {
                return EventContext.EMPTY;
            }
            match = entry.value;
        }
        return match == null ? EventContext.EMPTY : match;
    }

    public void reset() {
        entries.clear();
        lastEntry = null;
        latestTime = Long.MIN_VALUE;
        floor = Long.MIN_VALUE;
    }

    public static final class Entry {
        public final long start;
        public final EventContext value;
        public long end = Long.MAX_VALUE;

        public Entry(long start, EventContext value) {
            this.start = start;
            this.value = value;
        }
    }
}
