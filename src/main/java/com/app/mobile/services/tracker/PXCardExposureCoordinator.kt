/*
 * Reports each card exposure after the card has stayed at least half visible for 300 ms.
 * updateVisibility adds or refreshes candidates under a key built from page, module, content type
 * and id. A ticker on the main looper checks every 100 ms, moves qualified keys into seen and
 * sends a one-item batch to PXTracker. pause drops pending candidates, dispose stops the ticker,
 * and seen is never cleared, so each key is reported at most once per coordinator.
 */
package com.app.mobile.services.tracker

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

class PXCardExposureCoordinator(
    private val pageId: PXTracker.PageId,
    private val moduleId: String
) {
    /**
     * visibleSinceMs is set only when the candidate is created, so later updates replace
     * visibility without restarting the 300 ms timer.
     */
    private data class Candidate(
        var visibility: Visibility,
        val visibleSinceMs: Long
    )

    data class Visibility(
        val contentId: String,
        val contentType: PXTracker.ContentType,
        val position: Int,
        val visibleAreaRatio: Double,
        val visibleViewportHeightRatio: Double
    ) {
        /**
         * At a ratio of 0.49 the card counts as hidden, and its candidate is dropped.
         */
        val isEffectivelyVisible: Boolean
            get() = visibleAreaRatio >= 0.5
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Insertion order makes qualified cards report in the order they first became visible.
     */
    private val candidates = linkedMapOf<String, Candidate>()
    private val seen = linkedSetOf<String>()
    private var disposed = false
    private var paused = false
    /**
     * The ticker keeps polling while paused; collectQualified returns early then.
     */
    private val ticker = object : Runnable {
        override fun run() {
            collectQualified()
            if (!disposed) {
                handler.postDelayed(this, CHECK_INTERVAL_MS)
            }
        }
    }

    init {
        // Throws IllegalArgumentException for a blank moduleId or one that contains a comma.
        require(moduleId.isNotBlank() && ',' !in moduleId)
        handler.post(ticker)
    }

    fun updateVisibility(visibility: Visibility) {
        if (disposed || paused) return
        val key = key(visibility.contentId, visibility.contentType)
        if (key in seen) return
        // Hiding a card discards its timer, so the 300 ms must be continuous.
        if (!visibility.isEffectivelyVisible) {
            candidates.remove(key)
            return
        }
        val current = candidates[key]
        if (current == null) {
            val now = SystemClock.elapsedRealtime()
            candidates[key] = Candidate(visibility, now)
        } else {
            current.visibility = visibility
        }
    }

    fun removeCandidate(contentId: String, contentType: PXTracker.ContentType) {
        candidates.remove(key(contentId, contentType))
    }

    /**
     * Clearing the candidates means paused time never counts, and cards need fresh
     * updateVisibility calls after resume.
     */
    fun pause() {
        if (disposed || paused) return
        paused = true
        candidates.clear()
    }

    fun resume() {
        if (disposed) return
        paused = false
    }

    fun flush() {
        // Intentionally a no-op; exposures are reported as soon as they qualify.
    }

    fun dispose() {
        if (disposed) return
        disposed = true
        candidates.clear()
        handler.removeCallbacks(ticker)
    }

    private fun collectQualified() {
        if (disposed || paused || candidates.isEmpty()) return
        val now = SystemClock.elapsedRealtime()
        // For example, a card first seen at 1000 ms qualifies on the first tick with now ≥ 1300.
        val qualifiedKeys = candidates
            .filterValues { (now - it.visibleSinceMs) >= MINIMUM_VISIBLE_MS }
            .keys
            .toList()

        qualifiedKeys.forEach { key ->
            val candidate = candidates.remove(key) ?: return@forEach
            // This is false only if the key has already been reported, which prevents a duplicate
            // exposure.
            if (!seen.add(key)) return@forEach

            PXTracker.trackCardExposureBatch(
                PXTracker.CardExposureBatch(
                    pageId = pageId,
                    moduleId = moduleId,
                    items = listOf(
                        PXTracker.CardExposureItem(
                            contentId = candidate.visibility.contentId,
                            contentType = candidate.visibility.contentType,
                            position = candidate.visibility.position
                        )
                    )
                )
            )
        }
    }

    private fun key(contentId: String, contentType: PXTracker.ContentType): String =
        "${pageId.value}|${PXTracker.ElementId.CARD_BODY.value}|$moduleId|${contentType.value}|$contentId"

    private companion object {
        const val CHECK_INTERVAL_MS = 100L
        const val MINIMUM_VISIBLE_MS = 300L
    }
}
