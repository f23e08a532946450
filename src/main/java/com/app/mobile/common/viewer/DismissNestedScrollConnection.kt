/*
 * Turns vertical nested scrolling into a dismiss offset stored in verticalOffset, which stays at
 * or above zero. Upward deltas shrink a positive offset before the child scrolls, leftover user
 * drag moves it afterwards, and a fling first runs the current settle callback.
 */
package com.app.mobile.common.viewer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlin.math.max

private class DismissNestedScrollConnection(
    private val verticalOffset: MutableFloatState,
    private val latestSettleVerticalOffset: State<() -> Unit>
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Upward scroll first pulls the dismiss offset back toward zero.
        val consumedY = available.y.coerceIn(-verticalOffset.floatValue, 0f)
        verticalOffset.floatValue += consumedY
        return Offset(0f, consumedY)
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        // Leftovers from flings are returned unconsumed.
        if (source != NestedScrollSource.UserInput) return Offset.Zero

        // Leftover user drag moves the offset, but never below zero.
        val consumedY = max(available.y, -verticalOffset.floatValue)
        verticalOffset.floatValue += consumedY
        return Offset(0f, consumedY)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        // Reading the State here calls whichever settle lambda is current, and all velocity stays
        // available to others.
        latestSettleVerticalOffset.value()
        return Velocity.Zero
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return super.onPostFling(consumed, available)
    }
}
