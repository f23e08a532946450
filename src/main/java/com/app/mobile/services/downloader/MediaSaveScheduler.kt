/*
 * Limits media saves to five running at once, with a first-in-first-out queue of up to fifty
 * waiting slots. submit either claims a running place and starts the work right away, or queues
 * the slot and reports its position; when the queue is full it returns null. Each work block
 * receives a finish callback, and calling it frees the place and starts the next queued slot that
 * isn't cancelled. lock guards pending and runningCount, and the Volatile flags let slot state be
 * read outside it.
 */
package com.app.mobile.services.downloader

object MediaSaveScheduler {
    private const val MAX_QUEUE_LENGTH = 50
    private const val MAX_CONCURRENT = 5

    private val lock = Any()
    private val pending = ArrayDeque<Slot>()
    private var runningCount = 0

    class Slot(
        internal val work: (finish: () -> Unit) -> Unit
    ) {
        @Volatile internal var isStarted: Boolean = false
        @Volatile internal var isCancelled: Boolean = false
        @Volatile internal var isFinished: Boolean = false
    }

    fun submit(
        onQueued: (position: Int) -> Unit,
        work: (finish: () -> Unit) -> Unit
    ): Slot? {
        val slot = Slot(work)
        val shouldStart: Boolean

        synchronized(lock) {
            if (runningCount < MAX_CONCURRENT) {
                runningCount += 1
                shouldStart = true
            } else {
                if (pending.size >= MAX_QUEUE_LENGTH) {
                    return null
                }
                pending.addLast(slot)
                shouldStart = false
                // Positions count from one, so the first slot to wait reports 1.
                val position = pending.size
                onQueuedLater(onQueued, position)
            }
        }

        // The work starts after the lock is released, so a work block that calls finish at once
        // runs outside the lock.
        if (shouldStart) {
            start(slot)
        }

        return slot
    }

    fun cancel(slot: Slot) {
        synchronized(lock) {
            slot.isCancelled = true
            pending.remove(slot)
        }
    }

    private fun onQueuedLater(onQueued: (Int) -> Unit, position: Int) {
        onQueued(position)
    }

    private fun start(slot: Slot) {
        synchronized(lock) {
            if (slot.isStarted) return
            if (!slot.isCancelled) {
                slot.isStarted = true
            }
        }
        // A slot cancelled before it ran still gives back its running place, so the queue keeps
        // moving.
        if (slot.isCancelled) {
            finishAndPullNext(slot)
            return
        }
        slot.work { finishAndPullNext(slot) }
    }

    // Frees the finished slot's running place and starts the next pending slot that isn't cancelled.
    private fun finishAndPullNext(slot: Slot) {
        var nextSlot: Slot? = null

        synchronized(lock) {
            // A second call to finish returns here, so one slot can't free two places.
            if (slot.isFinished) return
            slot.isFinished = true
            runningCount -= 1
            if (runningCount < 0) runningCount = 0

            while (pending.isNotEmpty()) {
                val candidate = pending.removeFirst()
                if (candidate.isCancelled) continue
                nextSlot = candidate
                runningCount += 1
                break
            }
        }

        nextSlot?.let { start(it) }
    }
}
