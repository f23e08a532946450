/*
 * Turns repeated playback snapshots of one content id into start, quarter-step progress and end
 * events. Each update call opens a session on first play and sums playing time. finish closes the
 * session with the summed time, then resets all state so a later play starts a new session.
 */
package com.app.mobile.common.video

import android.os.SystemClock
import com.app.mobile.services.tracker.PXTracker

/** Reports play start, 25% progress steps and play end of one video to [PXTracker]. */
internal class VideoPlaybackTracker(
    private val contentID: String,
    private val context: PXTracker.BusinessEventContext
) {
    private var started = false
    private var nextProgress = 25
    private var playedMs = 0L
    /**
     * Holds the elapsed-realtime mark when the current playing stretch began. It is null while
     * paused, so each stretch is counted once.
     */
    private var activeSinceMs: Long? = null

    fun update(isPlaying: Boolean, positionMs: Long, durationMs: Long, isComplete: Boolean) {
        if (isPlaying) {
            if (!started) {
                started = true
                PXTracker.addPlayStartEvent(context, contentID)
            }
            if (activeSinceMs == null) activeSinceMs = SystemClock.elapsedRealtime()
        } else {
            accumulate(durationMs)
        }
        if (started && durationMs > 0L) {
            val progress = (positionMs * 100 / durationMs).coerceIn(0L, 100L).toInt()
            // For example, at 60% with nextProgress 25, events 25 and 50 fire and nextProgress
            // becomes 75. A seek past several steps still emits each skipped step once.
            while (nextProgress <= progress && nextProgress <= 100) {
                PXTracker.addPlayProgressEvent(context, contentID, nextProgress)
                nextProgress += 25
            }
        }
        // Completion ends the session here, so a later finish call returns early.
        if (isComplete) {
            finish(positionMs, durationMs, isComplete = true)
        }
    }

    fun finish(positionMs: Long, durationMs: Long, isComplete: Boolean) {
        // No end event is sent without a matching start.
        if (!started) return
        accumulate(durationMs)
        val progress = if (isComplete) 100 else if (durationMs > 0L) {
            (positionMs * 100 / durationMs).coerceIn(0L, 100L).toInt()
        } else 0
        PXTracker.addPlayEndEvent(context, contentID, playedMs.toInt(), progress, isComplete)
        started = false
        activeSinceMs = null
        playedMs = 0L
        nextProgress = 25
    }

    /**
     * Returns early while paused, so repeated paused snapshots add no time.
     */
    private fun accumulate(durationMs: Long) {
        val sinceMs = activeSinceMs ?: return
        playedMs += SystemClock.elapsedRealtime() - sinceMs
        // Played time is capped at three times the video duration.
        if (durationMs > 0L) playedMs = playedMs.coerceAtMost(durationMs * 3)
        activeSinceMs = null
    }
}
