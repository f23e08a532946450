/*
 * Implements RegionVerifyTimer by launching one coroutine per scheduled action on the given scope,
 * with time read from the elapsed-realtime clock.
 */
package com.app.mobile.pages.login.regionverify

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Schedules actions on a coroutine scope.
internal class CoroutineRegionVerifyTimer(
    private val scope: CoroutineScope,
) : RegionVerifyTimer {

    /**
     * Milliseconds since boot, including deep sleep, so changes to the wall clock do not affect
     * it.
     */
    override fun nowMs(): Long = SystemClock.elapsedRealtime()

    override fun schedule(delayMs: Long, action: () -> Unit): RegionVerifyTimer.Cancellable {
        val job = scope.launch {
            delay(delayMs)
            action()
        }

        // Cancelling before the delay ends means the action never runs.
        return RegionVerifyTimer.Cancellable { job.cancel() }
    }
}
